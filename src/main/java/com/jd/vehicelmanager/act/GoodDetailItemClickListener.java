/*
 * Opens the product detail screen for the tapped entry of goods, using its getTime value as a long
 * for productId, with FromFlag 2.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GoodDetailItemClickListener implements AdapterView.OnItemClickListener {

      final GoodDetailActivity activity;

      GoodDetailItemClickListener(GoodDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            Bundle data = new Bundle();
            // The position indexes goods directly, with no header offset.
            data.putLong("productId", Long.valueOf(activity.goods.get(position).getTime()));
            data.putInt("FromFlag", 2);
            intent.putExtras(data);
            activity.startActivity(intent);

        }

    }
