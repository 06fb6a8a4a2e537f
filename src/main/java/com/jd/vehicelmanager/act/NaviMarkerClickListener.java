/*
 * Handles taps on Baidu map markers in NaviActivity. Only a marker drawn with the activity's
 * shared icon descriptor gets an info window, styled yellow or green by routeType, and the
 * activity's info area is also shown.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.jd.vehicelmanager.R;

class NaviMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final NaviActivity activity;

    NaviMarkerClickListener(NaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // This is a reference comparison, so the marker must carry the very same descriptor object
        // held in activity.icon, not just an equal image.
        if (marker.getIcon() == this.activity.icon) {
            View popView;
            if (this.activity.routeType == 2) {
                popView = this.activity.getLayoutInflater().inflate(R.layout.popview_yellow, null);
            } else {
                popView = this.activity.getLayoutInflater().inflate(R.layout.popview_green, null);
            }
            // -100 is the vertical pixel offset of the popup from the marker's position.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popView), marker.getPosition(), -100, this.activity.infoWindowClickListener);
            this.activity.mBaiduMap.showInfoWindow(infoWindow);
            this.activity.infoArea.setVisibility(View.VISIBLE);
        }
        // Returns true for every marker, so the click is always reported as consumed, even when no
        // window is shown.
        return true;
    }
}
