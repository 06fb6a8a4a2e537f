/*
 * Puts the tapped entry of the activity's cityAdapter into carBelongText, stores it in the static
 * defaultProvince shared by all VAddActivity instances, and closes cityPopup.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class BrandSelectListener implements AdapterView.OnItemClickListener {

	final VAddActivity activity;
	
	BrandSelectListener(VAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String brand = activity.cityAdapter.getItem(position).toString();
		activity.carBelongText.setText(brand);
		VAddActivity.defaultProvince = brand;
		activity.cityPopup.dismiss();
	}

}
