/*
 * Records the tapped brand as the popup's selected brand, highlights it in the brand grid and
 * copies it into the search condition's brand field.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final FilterPopupView filterView;

	BrandItemClickListener(final FilterPopupView filterView) {
		super();
		this.filterView = filterView;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.filterView.selectedBrand = this.filterView.brandValues.get(position)
				.getTitle();
		this.filterView.brandAdapter.setSelectedBrand(this.filterView.selectedBrand);
		// Position 0 holds the synthetic "全部品牌" entry, which stores an empty brand so that no
		// brand filter is applied.
		if (this.filterView.selectedBrand.equals("全部品牌")) {
			this.filterView.searchCondition.setBrand("");
		} else {
			this.filterView.searchCondition.setBrand(this.filterView.selectedBrand);
		}
		this.filterView.setButtonTextColor(false);
	}
}
