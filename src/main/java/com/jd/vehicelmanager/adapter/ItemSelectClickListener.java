/*
 * Toggles the selected flag of one maintenance item when its select icon is tapped. It then asks
 * the adapter to redraw, so getView picks the matching checked or unchecked drawable.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ProductInfo2;

class ItemSelectClickListener implements View.OnClickListener {
    final MaintainPartsAdapter adapter;
    private final ProductInfo2 item;
    
    ItemSelectClickListener(MaintainPartsAdapter recommendPartsAdapter, ProductInfo2 item) {
        adapter = recommendPartsAdapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        
        item.setSelected(!item.isSelected());
        
        adapter.notifyDataSetChanged();
    }
}
