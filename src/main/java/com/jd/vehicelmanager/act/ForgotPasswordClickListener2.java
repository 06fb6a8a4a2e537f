/*
 * Click listener that opens WebActivity on the URL held by VirtualOrderDetailActivity's
 * securityBlock, titled for password recovery.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 忘记密码事件监听
 */
class ForgotPasswordClickListener2 implements View.OnClickListener {

    final VirtualOrderDetailActivity activity;

    ForgotPasswordClickListener2(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
        Bundle bundle = new Bundle();
        // The extras go under the exact keys CurrentUrl and title, and securityBlock must be
        // non-null when the button is clicked.
        bundle.putString("CurrentUrl", activity.securityBlock.getUrl());
        bundle.putString("title", "找回密码");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
