/*
 * Global layout listener that passes scrollView's current Y offset to the sticky activity's
 * onScrollChanged on each layout pass. It stays registered.
 */
package com.jd.vehicelmanager.act;

import android.view.ViewTreeObserver;

class SpeedyMainStickyScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpeedyMainStickyHandler listener;

    SpeedyMainStickyScrollListener(SpeedyMainStickyHandler param) {
        listener = param;
    }

    @Override
    public void onGlobalLayout() {
        this.listener.activity.onScrollChanged(this.listener.activity.scrollView.getScrollY());
    }
}
