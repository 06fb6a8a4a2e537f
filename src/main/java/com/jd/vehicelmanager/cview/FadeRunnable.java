/*
 * When run, posts the indicator's mFadeRunnable onto the indicator's message queue, but only while
 * its mFades flag is set.
 */
package com.jd.vehicelmanager.cview;

class FadeRunnable implements Runnable {
    final UnderlinePageIndicatorEx indicator;

    FadeRunnable(UnderlinePageIndicatorEx indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.mFades) indicator.post(indicator.mFadeRunnable);
    }
}
