/*
 * Starts Baidu Map navigation when the info window over a map point is tapped. The destination is
 * fixed at construction, while the start is read at click time from the activity's locFrom or the
 * app-wide coordinate. If the Baidu Map app is missing or too old, the SDK throws. The exception
 * is caught and a confirm dialog appears, wired to MapAppDownloadListener and
 * MapDialogCancelListener.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jd.vehicelmanager.app.VMApplication;

class MapInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final MyMapActivity activity;

    /**
     * Destination captured when the listener is built, so later changes in the activity don't move
     * it.
     */
    private final double endLatitude;
    private final double endLongitude;

    MapInfoWindowListener(MyMapActivity activity, double latitude, double longitude) {
        this.activity = activity;

        endLatitude = latitude;
        endLongitude = longitude;
    }

    @Override
    public void onInfoWindowClick() {

        LatLng fromPoint = null;

        // Without locFrom the start falls back to the application-wide coordinate, which must
        // already be set.
        if (activity.locFrom == null) {
            fromPoint = new LatLng(((VMApplication) activity.getApplicationContext()).coordinate.getLatitude(),
                    ((VMApplication) activity.getApplicationContext()).coordinate.getLongitude());
        } else {
            fromPoint = new LatLng(activity.locFrom.getLatitude(), activity.locFrom.getLongitude());
        }

        LatLng toPoint = new LatLng(endLatitude, endLongitude);

        NaviParaOption para = new NaviParaOption();

        para.startPoint(fromPoint);
        para.startName("从这里开始");
        para.endPoint(toPoint);
        para.endName("到这里结束");

        try {
            // Uses activity.context rather than the activity itself, both here and for the
            // fallback dialog.
            BaiduMapNavigation.openBaiduMapNavi(para, activity.context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new MapAppDownloadListener(this));
            builder.setNegativeButton("取消", new MapDialogCancelListener(this));
            builder.create().show();
        }
    }
}
