/*
 * Stores columnLayout's height in columnHeight after the first layout pass, then logs it.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

import com.jd.vehicelmanager.util.Logger;

class SpeedyMainSecondFormHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SpeedyMainTainActivity activity;
    
    SpeedyMainSecondFormHeightListener(SpeedyMainTainActivity param) {
        activity = param;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener before reading makes this a one-shot measurement, so later
        // relayouts never overwrite columnHeight.
        this.activity.columnLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.columnHeight = this.activity.columnLayout.getHeight();
        Logger.info("info", "=======form  height===" + this.activity.columnHeight);
    }
}
