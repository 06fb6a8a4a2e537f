/*
 * Handles a tap on the ad screen. It reads the stored ad URL and stops the ad activity's timer. It
 * then opens the URL in WebActivity with a fixed title and type 3, fades the screens and closes
 * the ad activity.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.util.PreferencesHelper;

class AdClickListener implements View.OnClickListener {

    final AdActivity activity;
    private final PreferencesHelper preferencesHelper;

    AdClickListener(AdActivity activity, PreferencesHelper preferences) {
        this.activity = activity;
        this.preferencesHelper = preferences;
    }

    @Override
    public void onClick(View view) {
        // An unset ad URL gives an empty string, which is still passed on to WebActivity.
        String url = preferencesHelper.getString("adUrl", "");

        activity.timer.cancel();
        // 点击跳转
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CurrentUrl", url);
        bundle.putString("title", "活动详情");
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        activity.finish();
    }
}
