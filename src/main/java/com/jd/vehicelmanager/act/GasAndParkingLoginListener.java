package com.jd.vehicelmanager.act;

import android.net.Uri;

import com.jd.vehicelmanager.bean.WeatherForecast;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.model.ApiResult;

/**
 * 登录回调
 */
class GasAndParkingLoginListener implements ReplyListener {

    final GasAndParkingActivity activity;
    private final WeatherForecast station;

    GasAndParkingLoginListener(GasAndParkingActivity activity, WeatherForecast station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void onData(ApiResult data) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onPair(String wjmpUrl, String wjmpKey) {
        // For base "B", key "K" and day weather "T", the result is "B?wjmpkey=K&to=T". Only "T" is
        // URL-encoded, keeping its "/" and ":".
        final String url = wjmpUrl + "?wjmpkey=" + wjmpKey + "&to=" + Uri.encode(station.getDayWeather(), "/:");
        activity.openWebPage(url);
    }

}
