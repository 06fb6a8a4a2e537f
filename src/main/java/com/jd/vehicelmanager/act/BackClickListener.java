/*
 * Click listener that closes the owning ViolationLocationActivity by calling finish(), as a back
 * button does.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

// 返回按钮点击事件
class BackClickListener implements View.OnClickListener {

    final ViolationLocationActivity activity;

    BackClickListener(ViolationLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
