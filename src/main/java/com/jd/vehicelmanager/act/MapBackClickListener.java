/*
 * Back button handler for the map screen; any click on it finishes MyMapActivity.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class MapBackClickListener implements View.OnClickListener {

    final MyMapActivity activity;

    MapBackClickListener(MyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
