package com.jd.vehicelmanager.act;

import com.jd.vehicelmanager.bean.WeatherForecast;

import jd.wjlogin_sdk.listener.l;
import jd.wjlogin_sdk.b.d;

/**
 * 登录回调
 */
class GasAndParkingLoginListener implements l {

    final GasAndParkingActivity activity;
    private final WeatherForecast station;

    GasAndParkingLoginListener(GasAndParkingActivity activity, WeatherForecast station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void a(d data) {
    }

    @Override
    public void a(String message) {
    }

    @Override
    public void a(String wjmpUrl, String wjmpKey) {
        // For base "B", key "K" and day weather "T", the result is "B?wjmpkey=K&to=T". No part is
        // URL-encoded.
        final String url = wjmpUrl + "?wjmpkey=" + wjmpKey + "&to=" + station.getDayWeather();
        activity.openWebPage(url);
    }

}
