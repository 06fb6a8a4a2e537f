/*
 * Item listener for the value grid of AccessoriesFilterView that uses the same list and adapter as
 * PriceSpinnerClickListener but stores the pick as selectedSpec and writes it to the filter and
 * query properties instead of the price. The record's createdAt and duration supply the two
 * numbers of the query property, and setButtonTextColor(false) is called last.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class SecondaryPriceClickListener implements AdapterView.OnItemClickListener {
	final AccessoriesFilterView owner;

	SecondaryPriceClickListener(AccessoriesFilterView accessoriesFilterView) {
		this.owner = accessoriesFilterView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.selectedSpec = this.owner.selectedValues.get(position).getTitle();
		// Both numbers are read on every click but used only when the title is not "不限".
		long sortId = this.owner.selectedValues.get(position).getCreatedAt();
		long stockStatus = this.owner.selectedValues.get(position).getDuration();

		this.owner.valueAdapter.setSelectedBrand(this.owner.selectedSpec);

		// "不限" clears the filter and leaves any earlier query properties; any other title sets both,
		// e.g. createdAt 3 and duration 7 give query properties "{3:7}".
		if("不限".equals(this.owner.selectedSpec)){
			this.owner.filterCondition.setFilter("");
		}else{
			this.owner.filterCondition.setFilter(this.owner.selectedSpec);
			StringBuilder sortString = new StringBuilder();
			sortString.append("{");
			sortString.append(sortId);
			sortString.append(":");
			sortString.append(stockStatus);
			sortString.append("}");
			this.owner.filterCondition.setQueryProperties(sortString.toString());
		}
		this.owner.setButtonTextColor(false);
	}

}
