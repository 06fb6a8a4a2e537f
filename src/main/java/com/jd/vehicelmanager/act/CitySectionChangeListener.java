/*
 * Scrolls the city list to the first entry whose section matches the first letter picked on the
 * side bar.
 */
package com.jd.vehicelmanager.act;

import com.jd.vehicelmanager.cview.SideBar;

class CitySectionChangeListener implements SideBar.SectionChangeListener {

	private final SelectCityActivity activity;

	CitySectionChangeListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSectionChanged(String section) {
		// 该字母首次出现的位置
		int position = activity.pendingAdapter.getPositionForSection(section
				.charAt(0));
		// -1 means no entry starts with that letter, so the list stays where it is.
		if (position != -1) {
			activity.cityList.setSelection(position);
		}
	}

}
