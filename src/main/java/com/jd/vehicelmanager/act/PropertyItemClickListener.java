package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * For any choice other than "不限", sets both the filter and query properties of the form
 * "{createdAt:duration}". For example, 3 and 120 give "{3:120}". Choosing "不限" leaves the previous
 * query properties unchanged.
 */
class PropertyItemClickListener implements AdapterView.OnItemClickListener {

	final GoodFilterView filterView;
	PropertyItemClickListener(GoodFilterView filterView){
		this.filterView = filterView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 选择的属性
        filterView.selectedProperty = filterView.propertyItems.get(position).getTitle();
        long order = filterView.propertyItems.get(position).getCreatedAt();
        long duration = filterView.propertyItems.get(position).getDuration();
        filterView.propertyAdapter.setSelectedBrand(filterView.selectedProperty);
       if ("不限".equals(filterView.selectedProperty)) {
           filterView.filterInfo.setFilter("");
	   } else {
		   filterView.filterInfo.setFilter(filterView.selectedProperty);
	       filterView.filterInfo.setQueryProperties("{" + order + ":" + duration + "}");
       }
       filterView.setButtonTextColor(false);

	}

}
