/*
 * Applies a tapped brand-list entry to the owning AccessoriesFilterView. It stores the entry's
 * title and creation value, marks the entry selected in the brand adapter, writes it into the
 * filter condition, then resets the button text color.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

class BrandSpinnerItemListener implements AdapterView.OnItemClickListener {
	final AccessoriesFilterView owner;

	BrandSpinnerItemListener(AccessoriesFilterView fatherView) {
		owner = fatherView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.brandName = owner.values.get(position).getTitle();
		// The entry's getCreatedAt value doubles as the brand id below and is also kept in
		// lastRequestId.
		owner.lastRequestId = owner.values.get(position).getCreatedAt();
		owner.brandAdapter.setSelectedBrand(owner.brandName);
		// The all-brands entry ("全部品牌") clears the brand filter, using an empty name and id 0
		// instead of the entry's own values.
		if ("全部品牌".equals(owner.brandName)) {
			owner.filterCondition.setBrandName("");
			owner.filterCondition.setBrandId(0L);
		} else {
			owner.filterCondition.setBrandName(owner.brandName);
			owner.filterCondition.setBrandId(owner.lastRequestId);
		}
		owner.setButtonTextColor(false);
	}
}
