/*
 * Turns a tap on a city row into the picker's result: the name is read back from the row's
 * ChildViewHolder tag, not from the adapter's data, put under "cityName" with RESULT_OK, and the
 * picker closes.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.jd.vehicelmanager.adapter.CityExpandableAdapter;

/** Picking a city returns its name as the result ("cityName") and closes the picker. */
class CityChildClickListener implements ExpandableListView.OnChildClickListener {

	final CityActivity activity;

	CityChildClickListener(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Object tag = v.getTag();
		// A row without that holder is left to the list's own child-click handling by returning
		// false; returning true marks the click as consumed.
		if (!(tag instanceof CityExpandableAdapter.ChildViewHolder)) {
			return false;
		}
		String cityName = ((CityExpandableAdapter.ChildViewHolder) tag).nameView.getText().toString();
		Intent data = new Intent();
		data.putExtra("cityName", cityName);
		activity.setResult(Activity.RESULT_OK, data);
		activity.closeActivity();
		return true;
	}
}
