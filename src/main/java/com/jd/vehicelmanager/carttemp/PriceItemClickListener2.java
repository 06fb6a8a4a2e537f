package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the pick to filter and query properties. "不限" clears only the filter, leaving any earlier
 * query properties; otherwise createdAt 3 and duration 7 give query properties "{3:7}".
 */
class PriceItemClickListener2 implements AdapterView.OnItemClickListener {
	final GoodsFilterView2 owner;

	PriceItemClickListener2(GoodsFilterView2 goodsFilterView2) {
		this.owner = goodsFilterView2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击监听器：点选动作时将会把您的选择放入查询标签
		owner.selectedPrice = owner.priceList.get(position).getTitle();
		long sortId = owner.priceList.get(position).getCreatedAt();
		long stockStatus = owner.priceList.get(position).getDuration();

		owner.priceAdapter.setSelectedBrand(owner.selectedPrice);
		if ("不限".equals(owner.selectedPrice)) {
			owner.filterCondition.setFilter("");
		} else {
			owner.filterCondition.setFilter(owner.selectedPrice);
			StringBuilder sortString = new StringBuilder();
			sortString.append("{");
			sortString.append(sortId);
			sortString.append(":");
			sortString.append(stockStatus);
			sortString.append("}");
			owner.filterCondition.setQueryProperties(sortString.toString());

		}
		owner.setButtonTextColor(false);
	}
}
