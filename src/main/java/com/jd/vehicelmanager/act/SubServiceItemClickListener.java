/*
 * Applies a tapped price option of SubServiceListNewActivity to its search condition and
 * highlights it in sortAdapter.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class SubServiceItemClickListener implements AdapterView.OnItemClickListener {

	final SubServiceListNewActivity activity;
	
	SubServiceItemClickListener(SubServiceListNewActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.priceDefault = activity.seriesItems.get(position).getTitle();
        activity.sortAdapter.setSelectedBrand(activity.priceDefault);
       // position indexes seriesItems. "不限" is stored as an empty price and any other title is
       // stored as is, while priceDefault keeps the title.
       if ("不限".equals(activity.priceDefault)) {
    	   activity.searchCondition.setPrice("");
	   } else {
		   activity.searchCondition.setPrice(activity.priceDefault);
       }

	}

}
