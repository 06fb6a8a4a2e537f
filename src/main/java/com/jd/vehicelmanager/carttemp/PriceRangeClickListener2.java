/*
 * Handles a tap in the price grid, which PropertyResultHandler fills from priceOptions with "不限"
 * first, then stores the chosen range in the condition.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class PriceRangeClickListener2 implements AdapterView.OnItemClickListener {

	final GoodsFilterView owner;
	
	
	PriceRangeClickListener2(GoodsFilterView goodsFilterView) {
		super();
		this.owner = goodsFilterView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedPriceRange = owner.priceOptions.get(position).getTitle();
		owner.priceAdapter.setSelectedBrand(owner.selectedPriceRange);
		if ("不限".equals(owner.selectedPriceRange)) {
			owner.filterCondition.setVersion("");
			owner.filterCondition.setCategory("");
		} else {
			// Titles have the form "min-max", so "100-300" sets category to "100" and version to
			// "300". A title with no "-" throws at item[1].
			String[] item = owner.selectedPriceRange.split("-");
			owner.filterCondition.setVersion(item[1]);
			owner.filterCondition.setCategory(item[0]);
		}

		owner.setButtonTextColor(false);
	}
}
