/*
 * Applies a tapped price entry to the search condition in one of two modes, chosen by whether the
 * popup has a search keyword (the condition's channel).
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
	final FilterPopupView filterView;

	PriceItemClickListener(final FilterPopupView filterView) {
		super();
		this.filterView = filterView;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.filterView.selectedPriceRange = this.filterView.priceValues.get(position)
				.getTitle();
		this.filterView.priceAdapter.setSelectedBrand(this.filterView.selectedPriceRange);
		// With a keyword, "不限" clears category and version and leaves price as it was; without a
		// keyword, it clears price.
		if (this.filterView.selectedPriceRange.equals("不限")) {
			if ((this.filterView.searchKeyword != null)
					&& !this.filterView.searchKeyword.equals("")) {
				this.filterView.searchCondition.setCategory("");
				this.filterView.searchCondition.setVersion("");
			} else {
				this.filterView.searchCondition.setPrice("");
			}

		} else {
			if ((this.filterView.searchKeyword != null)
					&& !this.filterView.searchKeyword.equals("")) {
				// Keyword-mode labels come from parseJDSearchResult as "min-max". So "100-200"
				// gives category "100" and version "200", and price keeps the full label.
				final String[] categoryVersion = this.filterView.selectedPriceRange
						.split("-");
				this.filterView.searchCondition.setCategory(categoryVersion[0]);
				this.filterView.searchCondition.setVersion(categoryVersion[1]);
				this.filterView.searchCondition
						.setPrice(this.filterView.selectedPriceRange);
			} else {
				this.filterView.searchCondition
						.setPrice(this.filterView.selectedPriceRange);
			}
		}
		this.filterView.setButtonTextColor(false);
	}
}
