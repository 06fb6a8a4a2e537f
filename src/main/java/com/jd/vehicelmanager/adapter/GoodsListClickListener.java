/*
 * Opens GoodsListActivity for one recommended-part row of RecommendPartsAdapter. It passes the
 * model id as a string, the CarOrder's catalog id and the fixed "CommonGoods" source tag. It then
 * writes the CarOrder and its position back as the adapter's selection.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.bean.CarOrder;

class GoodsListClickListener implements View.OnClickListener {
    final RecommendPartsAdapter adapter;
    private final CarOrder item;
    private final int position;
    
    GoodsListClickListener(RecommendPartsAdapter recommendPartsAdapter, CarOrder item, int position) {
        adapter = recommendPartsAdapter;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        
        Bundle bundle = new Bundle();
        bundle.putString("ModelId", adapter.modelId);
        bundle.putLong("CataId", item.getCatalogId());
        bundle.putString("FromWhere", "CommonGoods");
        intent.putExtras(bundle);
        // The new-task flag lets the launch work from a non-Activity context held by the adapter.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        adapter.context.startActivity(intent);
        
        adapter.setSelectedItem(item);
        adapter.setSelectedPosition(position);
        
    }
}
