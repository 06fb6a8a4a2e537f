/*
 * After titleBar's first layout, stores its height as stickyOffset, a value available only once
 * the view has been measured.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

import com.jd.vehicelmanager.util.Logger;

class SpeedyMainStickyTitleHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SpeedyMainTainActivitySticky activity;
    
    SpeedyMainStickyTitleHeightListener(SpeedyMainTainActivitySticky param) {
        activity = param;
    }

    @Override
    public void onGlobalLayout() {
        // One-shot: the listener is removed before reading, so later layouts leave stickyOffset
        // unchanged.
        this.activity.titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.stickyOffset = this.activity.titleBar.getHeight();
        Logger.info("info", "=======title  height===" + this.activity.titleBar.getHeight());
    }
}
