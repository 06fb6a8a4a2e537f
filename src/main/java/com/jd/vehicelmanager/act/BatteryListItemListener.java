/*
 * Turns a tap in BatteryListActivity's price list into the selected label, marks it in sortAdapter
 * and passes it on as the filter condition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class BatteryListItemListener implements AdapterView.OnItemClickListener {
	
	final BatteryListActivity activity;
	
	BatteryListItemListener(BatteryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes priceList directly, so the list and the adapter must stay in the same
		// order.
		activity.priceLabel = activity.priceList.get(position).getTitle();
		activity.sortAdapter.setSelected(activity.priceLabel);
		if ("".equals(activity.priceLabel)) {
			activity.condition.setCondition("");
		} else {
			activity.condition.setCondition(activity.priceLabel);
		}
	}
	
}
