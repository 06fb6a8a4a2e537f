/*
 * Measures payLayer once after layout and stores its height as popupYOffset. StoreIntroHandler
 * uses that value as the bottom y offset for the cart popup, lifting the popup by payLayer's
 * height.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

import com.jd.vehicelmanager.util.Logger;

class StoreIntroFormHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final StoreIntroActivity activity;
    
    StoreIntroFormHeightListener(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.payLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.popupYOffset = this.activity.payLayer.getHeight();
        Logger.info("info", "=======form  height===" + this.activity.popupYOffset);
    }
}
