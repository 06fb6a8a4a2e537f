/*
 * Item listener for the value grid of AccessoriesFilterView: the picked title becomes
 * selectedRange and is highlighted in valueAdapter, then written as the search price, with "不限"
 * clearing the price to "". setButtonTextColor(false) is called last.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class PriceSpinnerClickListener implements AdapterView.OnItemClickListener {
	final AccessoriesFilterView owner;

	PriceSpinnerClickListener(AccessoriesFilterView accesslesFilterView) {
		this.owner = accesslesFilterView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.selectedRange = this.owner.selectedValues.get(position).getTitle();

		this.owner.valueAdapter.setSelectedBrand(this.owner.selectedRange);

		if("不限".equals(this.owner.selectedRange)){
			this.owner.filterCondition.setPrice("");
		}else{
			this.owner.filterCondition.setPrice(this.owner.selectedRange);
		}
		this.owner.setButtonTextColor(false);
	}
}
