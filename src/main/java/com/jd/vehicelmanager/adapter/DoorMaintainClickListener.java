/*
 * Opens DoorMaintainActivity for one maintenance-part row, then records that row as the adapter's
 * selection. The extras carry a fixed true flag, the adapter's model id parsed to an int, a fixed
 * source value of 1 and the row's catalog id. The adapter's getters can read the selection
 * afterwards.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.act.DoorMaintainActivity;
import com.jd.vehicelmanager.bean.ProductInfo2;

class DoorMaintainClickListener implements View.OnClickListener {
    final MaintainPartsAdapter adapter;
    private final ProductInfo2 item;
    private final int position;
    
    DoorMaintainClickListener(MaintainPartsAdapter recommendPartsAdapter, ProductInfo2 item, int position) {
        adapter = recommendPartsAdapter;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DoorMaintainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromChangeButton", true);
        // Integer.parseInt throws NumberFormatException when modelId is null or not a plain
        // decimal number. The method then stops, so no activity starts and no selection is
        // recorded.
        bundle.putInt("Module", Integer.parseInt(adapter.modelId));
        bundle.putInt("fromwhere", 1);
        bundle.putLong("CataId", item.getCatalogId());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when adapter.context is not an
        // Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
        
        // Recorded after the launch, so getSelectedItem and getSelectedPosition report the row
        // whose button was tapped.
        adapter.setSelectedItem(item);
        adapter.setSelectedPosition(position);
        
    }
}
