/*
 * Applies car series load results to VSeriesFragment by msg.what: code 1 builds a new
 * SeriesAdapter over seriesList and sets it on the list view, while 2 and 3 show a failure or
 * empty toast. The loading view is hidden for every message.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.SeriesAdapter;
import com.jd.vehicelmanager.util.ToastUtil;

class VSeriesHandler extends Handler {
	
	final VSeriesFragment fragment;
	
	VSeriesHandler(VSeriesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		this.fragment.loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:// success
			// A new adapter is made on each success, so the list view shows the seriesList held at
			// that moment.
			this.fragment.adapter = new SeriesAdapter(this.fragment.activity, this.fragment.seriesList);
			this.fragment.listView.setAdapter(this.fragment.adapter);
			break;
		case 2:// failure
			ToastUtil.showToast(this.fragment.activity, "请求失败");
			break;
		case 3:// empty
			ToastUtil.showToast(this.fragment.activity, "抱歉，暂无车型信息");
			break;
		default:
			break;
		}
	}

}
