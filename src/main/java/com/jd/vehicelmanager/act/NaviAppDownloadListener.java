/*
 * Positive button of the install prompt on the navigation screen: dismisses the dialog and asks
 * the Baidu SDK for the latest Baidu Map app, with the owning listener's activity as context.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

class NaviAppDownloadListener implements DialogInterface.OnClickListener {

    final NaviInfoWindowListener infoWindowListener;

    NaviAppDownloadListener(NaviInfoWindowListener infoWindowListener) {
        this.infoWindowListener = infoWindowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OpenClientUtil.getLatestBaiduMapApp(infoWindowListener.activity);
    }
}
