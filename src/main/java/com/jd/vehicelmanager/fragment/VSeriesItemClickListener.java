/*
 * Opens VYearActivity for the tapped series in VSeriesFragment. With a network available it
 * records the series as selectedSeries, packs its id, brand name and series name plus two more
 * strings from the fragment into a Bundle, and starts the activity with a slide transition.
 * Without a network it shows a toast.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.VYearActivity;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class VSeriesItemClickListener implements AdapterView.OnItemClickListener {
	
	final VSeriesFragment fragment;
	
	VSeriesItemClickListener(VSeriesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtil.isNetworkAvailable(this.fragment.activity)) {
			// position indexes seriesList directly, so the adapter rows must match that list; the
			// same list backs the SeriesAdapter built by VSeriesHandler.
			this.fragment.selectedSeries = this.fragment.seriesList.get(position);
			Intent intent = new Intent(this.fragment.activity,
					VYearActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("SeriesId", this.fragment.selectedSeries.getSeriesId());
			bundle.putString("BrandName", this.fragment.selectedSeries.getBrandName());
			bundle.putString("SeriesName",
					this.fragment.selectedSeries.getSeriesName());
			bundle.putString("logoUrl", this.fragment.getCorpName());
			bundle.putString("logoIsCircle", this.fragment.getSeriesName());
			intent.putExtras(bundle);
			this.fragment.startActivity(intent);
			// The transition is applied right after startActivity so that the new screen slides in
			// from the right.
			this.fragment.activity.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} else {
			ToastUtil.showToast(this.fragment.activity, "网络出错，请检查网络配置！");
		}
	}
}
