/*
 * Listener that GoodsFilterHandler installs on the "价格" grid of GoodsFilterView2: the picked title
 * becomes priceName and is highlighted, then written as the price, where the leading "不限" entry
 * clears it to "".
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class PriceTagClickListener implements AdapterView.OnItemClickListener {
	final GoodsFilterView2 owner;

	PriceTagClickListener(GoodsFilterView2 goodsFilterView2) {
		owner = goodsFilterView2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击监听器：点选动作时将会把您的选择放入查询标签
		owner.priceName = owner.priceList.get(position).getTitle();
		owner.priceAdapter.setSelectedBrand(owner.priceName);
		if ("不限".equals(owner.priceName)) {
			owner.filterCondition.setPrice("");
		} else {
			owner.filterCondition.setPrice(owner.priceName);
		}
		owner.setButtonTextColor(false);
	}

}
