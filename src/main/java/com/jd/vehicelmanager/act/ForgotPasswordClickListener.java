/*
 * Opens the in-app web page for recovering the pay password when clicked. The URL comes from
 * activity.virtualMoneyInfo, which must be loaded before the click. It is passed to WebActivity
 * under "CurrentUrl", with the title under "title".
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final RealOrderDetailActivity activity;

    ForgotPasswordClickListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 打开找回密码页面
        Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CurrentUrl", activity.virtualMoneyInfo.getFindPasswordUrl());
        bundle.putString("title", "找回密码");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
