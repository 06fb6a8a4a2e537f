/*
 * Opens GongShiFeiChangeActivity for one maintenance-part row, then stores that row and its
 * position as the adapter's selection. The extras carry the model id as an unparsed string, the
 * row's catalog id, the adapter's CarOrder entity and the fixed "CommonGoods" source tag. This
 * listener is attached only when the adapter was built with showChangeButton set.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.act.GongShiFeiChangeActivity;
import com.jd.vehicelmanager.bean.ProductInfo2;

class GongShiFeiClickListener implements View.OnClickListener {
    final MaintainPartsAdapter adapter;
    private final ProductInfo2 item;
    private final int position;
    
    GongShiFeiClickListener(MaintainPartsAdapter recommendPartsAdapter, ProductInfo2 item, int position) {
        adapter = recommendPartsAdapter;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GongShiFeiChangeActivity.class);
        
        Bundle bundle = new Bundle();
        bundle.putString("ModelId", adapter.modelId);
        bundle.putLong("CataId", item.getCatalogId());
        bundle.putSerializable("entity", adapter.entity);
        bundle.putString("FromWhere", "CommonGoods");
        intent.putExtras(bundle);
        // Without FLAG_ACTIVITY_NEW_TASK, startActivity fails when adapter.context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        adapter.context.startActivity(intent);
        
        // Written after startActivity returns, so the adapter's getters report the tapped row.
        adapter.setSelectedItem(item);
        adapter.setSelectedPosition(position);
        
    }
}
