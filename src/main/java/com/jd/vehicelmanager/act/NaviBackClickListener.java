/*
 * Click handler for the navigation screen. It finishes NaviActivity only when the clicked view's
 * id is R.id.back; clicks from any other view it is attached to are ignored.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.R;

class NaviBackClickListener implements View.OnClickListener {

    final NaviActivity activity;

    NaviBackClickListener(NaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
