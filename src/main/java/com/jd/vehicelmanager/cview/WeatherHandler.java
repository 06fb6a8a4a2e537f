/*
 * Delivers weather data to WeatherChildFragment on the handler's thread. Message 3 stores its
 * AppConfig object as currentData and shows it with the flag true, the same flag the localcar tab
 * uses; other codes are ignored.
 */
package com.jd.vehicelmanager.cview;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.AppConfig;

class WeatherHandler extends Handler {
    final WeatherChildFragment fragment;

    WeatherHandler(WeatherChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                fragment.currentData = (AppConfig) msg.obj;
                fragment.showData(fragment.currentData, true);
                break;
        }

    }
}
