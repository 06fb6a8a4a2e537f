/*
 * Item-click listener that turns a tapped entry of the popup's priceValues list into a filter on
 * the shared search condition, highlights the entry in the price grid and marks the confirm and
 * reset buttons as changed.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class AttrValueClickListener implements AdapterView.OnItemClickListener {
	final FilterPopupView filterView;

	AttrValueClickListener(final FilterPopupView filterView) {
		super();
		this.filterView = filterView;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Reads priceValues, not brandValues. Picking "不限" clears the filter and any earlier sort.
		this.filterView.selectedBrandId = this.filterView.priceValues.get(position)
				.getTitle();
		// The query-properties string is built as {createdAt:duration} of the tapped record; for
		// example, createdAt 12 and duration 34 give "{12:34}".
		final long propertyId = this.filterView.priceValues.get(position)
				.getCreatedAt();
		final long valueId = this.filterView.priceValues.get(position)
				.getDuration();
		this.filterView.priceAdapter.setSelectedBrand(this.filterView.selectedBrandId);
		if (this.filterView.selectedBrandId.equals("不限")) {
			this.filterView.searchCondition.setFilter("");
			this.filterView.searchCondition.setQueryProperties("");
		} else {
			this.filterView.searchCondition.setFilter(this.filterView.selectedBrandId);
			this.filterView.searchCondition.setQueryProperties("{" + propertyId + ":"
					+ valueId + "}");
		}
		// Passing false paints both buttons in the highlight colour.
		this.filterView.setButtonTextColor(false);
	}

}
