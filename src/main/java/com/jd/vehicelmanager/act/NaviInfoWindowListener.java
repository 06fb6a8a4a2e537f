/*
 * Opens Baidu Map navigation from the navigation screen when its info window is tapped. Both ends
 * are read from the activity at click time. The start comes from fromLocation or the app-wide
 * coordinate, and the end comes from destination. A missing or outdated Baidu Map app makes the
 * SDK throw. The exception is caught and an install prompt appears, wired to
 * NaviAppDownloadListener and NaviDialogCancelListener.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jd.vehicelmanager.app.VMApplication;

class NaviInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final NaviActivity activity;

    NaviInfoWindowListener(NaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        LatLng fromPoint = null;

        // With no fromLocation the application's coordinate is used, so it must already be set
        // when the window is tapped.
        if (activity.fromLocation == null) {
            fromPoint = new LatLng(((VMApplication) activity.getApplicationContext()).coordinate.getLatitude(),
                                   ((VMApplication) activity.getApplicationContext()).coordinate.getLongitude());
        } else {
            fromPoint = new LatLng(activity.fromLocation.getLatitude(), activity.fromLocation.getLongitude());
        }

        // destination is read without a null check, so it must be set before the window can be
        // tapped.
        LatLng toPoint = new LatLng(activity.destination.getLatitude(), activity.destination.getLongitude());

        NaviParaOption para = new NaviParaOption();

        para.startPoint(fromPoint);
        para.startName("从这里开始");
        para.endPoint(toPoint);
        para.endName("到这里结束");

        try {
            BaiduMapNavigation.openBaiduMapNavi(para, activity);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new NaviAppDownloadListener(this));
            builder.setNegativeButton("取消", new NaviDialogCancelListener(this));
            builder.create().show();
        }
    }
}
