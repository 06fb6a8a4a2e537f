/*
 * Opens the product detail screen for the tapped recommendation, sending its sku id as a long
 * under productId, with FromFlag 2.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件监听
 */
class DoorRecommendPartsItemClickListener implements
        AdapterView.OnItemClickListener {

        final DoorRecommendPartsActivity activity;

        DoorRecommendPartsItemClickListener(DoorRecommendPartsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            Bundle data = new Bundle();
            // The position indexes recommendSkus directly, with none of the one-row offset used in
            // the accessories list.
            data.putLong("productId", Long.valueOf(activity.recommendSkus.get(position).getSkuId()));
            data.putInt("FromFlag", 2);
            intent.putExtras(data);
            activity.startActivity(intent);

        }

    }
