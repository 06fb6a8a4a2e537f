/*
 * One-shot layout listener on topMenu that only logs the menu's height. It writes nothing to the
 * activity.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

import com.jd.vehicelmanager.util.Logger;

class SpeedyMainStickyFormHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final SpeedyMainTainActivitySticky activity;
    
    SpeedyMainStickyFormHeightListener(SpeedyMainTainActivitySticky param) {
        activity = param;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first callback, so the log appears once per registration.
        this.activity.topMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Logger.info("info", "=======form  height===" + this.activity.topMenu.getHeight());
    }
}
