/*
 * Handles a geocoding JSON reply for SurroundStoreActivity. On a "Success" status it centres the
 * map on results.location, starts the area request when no area filter is shown, and then starts
 * the store request.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class GeoResponseHandler extends JsonHttpResponseHandler {

    final SurroundStoreActivity activity;

    GeoResponseHandler(SurroundStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=====GEO结果=====" + response.toString());
        // A missing status, results, location, lat or lng key throws into this catch before the
        // map moves, so neither request starts.
        try {
            String status = response.getString("status");
            if ("Success".equals(status)) {
                JSONObject location = response
                        .getJSONObject("results")
                        .getJSONObject("location");
                double y = location.getDouble("lat");
                double x = location.getDouble("lng");
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(y,
                                x));
                activity.baiduMap
                        .animateMapStatus(u);
                // RegionResponseHandler hides filterText when an area request starts, so a visible
                // filterText means an area list is already shown and areas are not requested
                // again.
                if (activity.filterText.getVisibility() == View.GONE) {
                    activity.requestAreas();
                }
                activity.requestStores();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
