/*
 * Flips the public selected field of one CarOrder row when its select icon is tapped. It then
 * calls notifyDataSetChanged, so getView redraws the icon from the new value.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.CarOrder;

class SelectClickListener implements View.OnClickListener {
    final RecommendPartsAdapter adapter;
    private final CarOrder item;
    
    SelectClickListener(RecommendPartsAdapter recommendPartsAdapter, CarOrder item) {
        adapter = recommendPartsAdapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        
        item.selected = !item.selected;
        
        adapter.notifyDataSetChanged();
    }
}
