package com.jd.vehicelmanager.act;

import android.widget.ExpandableListView;

/** Keeps one province open at a time: opening a province closes the others. */
class CityGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final CityActivity activity;

	CityGroupExpandListener(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int count = activity.cityAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition && activity.treeView.isGroupExpanded(i)) {
				activity.treeView.collapseGroup(i);
			}
		}
	}
}
