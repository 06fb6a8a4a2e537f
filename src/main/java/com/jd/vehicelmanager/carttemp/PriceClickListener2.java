package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class PriceClickListener2 implements AdapterView.OnItemClickListener {

	final GoodsFilterView owner;
	
	
	PriceClickListener2(GoodsFilterView goodsFilterView) {
		super();
		this.owner = goodsFilterView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.selectedSubtype = this.owner.priceOptions.get(position).getTitle();
		long size = this.owner.priceOptions.get(position).getCreatedAt();
		long index = this.owner.priceOptions.get(position).getDuration();
		this.owner.priceAdapter.setSelectedBrand(this.owner.selectedSubtype);
		if ("不限".equals(this.owner.selectedSubtype)) {
			this.owner.filterCondition.setFilter("");
		} else {
			this.owner.filterCondition.setFilter(this.owner.selectedSubtype);
			// The query properties are built from the item's createdAt and duration: 3 and 1 give
			// "{3:1}". Choosing "不限" clears the filter but keeps the last query properties.
			this.owner.filterCondition.setQueryProperties("{"+size+":"+index+"}");
		}

		this.owner.setButtonTextColor(false);
	}
}
