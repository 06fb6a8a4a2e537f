/*
 * Reports marker drags on the map screen. Only the end of a drag does anything: it shows a long
 * toast with the marker's new latitude and longitude. Start and move events are ignored.
 */
package com.jd.vehicelmanager.act;

import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerDragListener implements BaiduMap.OnMarkerDragListener {

    final MyMapActivity activity;

    MarkerDragListener(MyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Toast.makeText(activity, "拖拽结束，新位置：" + marker.getPosition().latitude + ", "
                + marker.getPosition().longitude, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }
}
