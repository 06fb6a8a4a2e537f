/*
 * Stores introLayout's height in the activity's introHeight once layout has run, then logs it. The
 * height is only known after the view has been measured.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

import com.jd.vehicelmanager.util.Logger;

class SpeedyMainFormHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpeedyMainTainActivity activity;
    
    SpeedyMainFormHeightListener(SpeedyMainTainActivity param) {
        activity = param;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the height is read on the first layout pass only.
        this.activity.introLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.introHeight = this.activity.introLayout.getHeight();
        Logger.info("info", "=======form  height===" + this.activity.introLayout.getHeight());
    }
}
