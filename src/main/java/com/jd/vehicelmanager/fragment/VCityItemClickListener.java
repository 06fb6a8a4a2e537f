/*
 * Returns the tapped city to the caller of VCityFragment's activity. With a network available it
 * stores the city, puts it into the fragment's intent under "city", sets result code 99 and
 * finishes the activity. Without a network it shows a toast and stays on the screen.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class VCityItemClickListener implements AdapterView.OnItemClickListener{
	
	final VCityFragment fragment;
	
	VCityItemClickListener(VCityFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtil.isNetworkAvailable(this.fragment.activity)) {
			// position indexes cities directly, so the adapter's rows must line up with that list.
			this.fragment.selectedCity = this.fragment.cities.get(position);
			this.fragment.intent.putExtra("city", this.fragment.selectedCity);
			this.fragment.activity.setResult(99, this.fragment.intent);
			this.fragment.activity.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			this.fragment.activity.finish();
		} else {
			ToastUtil.showToast(this.fragment.activity, "网络出错，请检查网络配置！");
		}
	}

}
