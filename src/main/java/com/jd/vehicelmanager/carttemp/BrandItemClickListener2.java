package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class BrandItemClickListener2 implements AdapterView.OnItemClickListener {
	final GoodsFilterView2 owner;

	BrandItemClickListener2(GoodsFilterView2 goodsFilterView2) {
		owner = goodsFilterView2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击监听器：点选动作时将会把您的选择放入查询标签
		owner.brandName = owner.brandList.get(position).getTitle();
		// createdAt holds the dealerId parsed in parseConditions, e.g. dealerId "42" becomes
		// timestamp 42. "全部品牌" resets brand to "" and the dealer id to 0.
		owner.brandId = owner.brandList.get(position).getCreatedAt();
		owner.brandAdapter.setSelectedBrand(owner.brandName);
		if ("全部品牌".equals(owner.brandName)) {
			owner.filterCondition.setBrand("");
			owner.filterCondition.setDealerId(0L);
		} else {
			owner.filterCondition.setBrand(owner.brandName);
			owner.filterCondition.setDealerId(owner.brandId);
		}
		owner.setButtonTextColor(false);
	}

}
