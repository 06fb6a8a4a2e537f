/*
 * Info-window click on the store map. It starts Baidu Map navigation from the user's current
 * coordinate to the store's coordinate, or offers to install the Baidu Map app when navigation
 * isn't supported.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.ToastUtil;

class StoreLBSNaviClickListener implements InfoWindow.OnInfoWindowClickListener {
    final StoreLBSActivity activity;
    
    StoreLBSNaviClickListener(StoreLBSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        // Without a location on the application, only a toast is shown and no navigation starts.
        if (((VMApplication) this.activity.getApplicationContext()).location == null) {
            ToastUtil.showToast(this.activity, "没有定位到当前位置");
            return;
        }
        LatLng startLat = new LatLng(((VMApplication) this.activity.getApplicationContext()).coordinate.getLatitude(), ((VMApplication) this.activity.getApplicationContext()).coordinate.getLongitude());
        LatLng endLat = new LatLng(this.activity.storeInfo.getLatitude(), this.activity.storeInfo.getLongitude());
        NaviParaOption para = new NaviParaOption();
        para.startPoint(startLat);
        para.startName("从这里开始");
        para.endPoint(endLat);
        para.endName("到这里结束");
        try {
            // Throws BaiduMapAppNotSupportNaviException when the map app is missing or can't
            // navigate. The catch turns this into the install prompt.
            BaiduMapNavigation.openBaiduMapNavi(para, this.activity);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            // Confirm leads to getting the map app. Cancel only closes the dialog.
            builder.setPositiveButton("确认", new StoreLBSPositiveClickListener(this));
            builder.setNegativeButton("取消", new StoreLBSNegativeClickListener(this));
            builder.create().show();
        }
    }
}
