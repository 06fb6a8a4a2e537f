/*
 * Handles a tap in the brand grid: it records the tapped title as the selected brand, marks it in
 * the adapter, writes it into the search condition, and lights up the buttons. The catch-all
 * "全部品牌" is stored as an empty brand.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class BrandClickListener2 implements AdapterView.OnItemClickListener {
	final GoodsFilterView owner;

	BrandClickListener2(GoodsFilterView goodsFilterView) {
		this.owner = goodsFilterView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedBrand = owner.brandOptions.get(position).getTitle();
		owner.brandAdapter.setSelectedBrand(owner.selectedBrand);
		if ("全部品牌".equals(owner.selectedBrand)) {
			owner.filterCondition.setBrand("");
		} else {
			owner.filterCondition.setBrand(owner.selectedBrand);
		}

		owner.setButtonTextColor(false);
	}
}
