/*
 * Starts turn-by-turn navigation in the Baidu Maps app when a store marker's info window is
 * tapped, from the activity's stored latitude and longitude to the marker's position. Without a
 * selected store it only shows a toast. When the app is missing or too old, openBaiduMapNavi
 * throws, and a confirm/cancel dialog appears whose listeners hold this object to reach the
 * activity.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jd.vehicelmanager.util.ToastUtil;

class NaviInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final SurroundStoreActivity.MarkerClickListener markerListener;
    /**
     * The end point is read from this marker when the window is clicked, not when the listener is
     * built, so the marker's position at tap time is used.
     */
    private final Marker marker;

    NaviInfoWindowClickListener(SurroundStoreActivity.MarkerClickListener markerListener, Marker marker) {
        this.markerListener = markerListener;
        this.marker = marker;
    }

    @Override
    public void onInfoWindowClick() {
        if (markerListener.activity.selectedStore == null) {
            ToastUtil.showToast(
                    markerListener.activity,
                    "没有定位到当前位置");
        } else {
            // The start point comes from the activity's latitude and longitude fields as they are
            // at tap time; for example, 39.9 and 116.4 give LatLng(39.9, 116.4), latitude first.
            double sLatitude = markerListener.activity.latitude;
            double sLongitude = markerListener.activity.longitude;
            LatLng startPoint = new LatLng(sLatitude, sLongitude);
            LatLng endPoint = new LatLng(marker
                    .getPosition().latitude,
                    marker.getPosition().longitude);
            NaviParaOption para = new NaviParaOption();
            para.startPoint(startPoint);
            para.startName("从这里开始");
            para.endPoint(endPoint);
            para.endName("到这里结束");
            try {
                BaiduMapNavigation
                        .openBaiduMapNavi(
                                para,
                                markerListener.activity);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
                // Passing NaviInfoWindowClickListener.this lets the button listeners reach
                // markerListener.activity.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(
                                markerListener.activity);
                builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                builder.setTitle("提示");
                builder.setPositiveButton(
                        "确认",
                        new InstallMapPositiveListener(
                                NaviInfoWindowClickListener.this));
                builder.setNegativeButton(
                        "取消",
                        new InstallMapNegativeListener(
                                NaviInfoWindowClickListener.this));
                builder.create().show();
            }
        }
    }

}
