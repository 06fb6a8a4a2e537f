package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class PlateSearchHandler extends Handler {

    final MuCangQueryViolationActivity activity;

    PlateSearchHandler(MuCangQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a String; it is stored as the auth code for the query.
        activity.authCode = (String) message.obj;
        String cityName = activity.selectedCity.getCityId();

        // A null or empty selected city id falls back to the default city id, as the query button does.
        if (cityName == null || "".equals(cityName)) {
            cityName = activity.defaultCityId;
        }

        // 查询车辆违章信息
        activity.queryViolation(cityName);
    }
}
