/*
 * Confirm button of the install-map dialog: it dismisses the dialog, then calls
 * OpenClientUtil.getLatestBaiduMapApp with the store activity reached through the owning
 * NaviInfoWindowClickListener.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

class InstallMapPositiveListener implements DialogInterface.OnClickListener {

	final NaviInfoWindowClickListener listener;
	
	InstallMapPositiveListener(NaviInfoWindowClickListener listener){
		this.listener = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OpenClientUtil
        .getLatestBaiduMapApp(listener.markerListener.activity);
	}

}
