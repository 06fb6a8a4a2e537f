/*
 * Reacts to a tap on a map marker by showing an info window at its position and the details of the
 * matching activity list entry.
 */
package com.jd.vehicelmanager.act;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.jd.vehicelmanager.bean.GasParking;

class GasMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MyMapActivity activity;

    GasMarkerClickListener(MyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        activity.showInfoWindow(marker.getPosition().latitude, marker.getPosition().longitude);

        // The marker's z-index is used as its index into activity.list, so markers must carry
        // their list position as z-index.
        int index = marker.getZIndex();

        GasParking parking = (GasParking) activity.list.get(index);

        activity.showParking(parking);

        return true;
    }
}
