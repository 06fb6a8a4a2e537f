/*
 * Animation listener that makes its target view visible while an animation runs and sets it to
 * GONE when the animation ends.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.view.animation.Animation;

class ViewVisibilityAnimationListener implements Animation.AnimationListener {
    final ProductDetailActivity activity;
    private final View targetView;

    ViewVisibilityAnimationListener(ProductDetailActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    public void onAnimationStart(Animation animation) {
        this.targetView.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats need no change, because the view stays visible until the end.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.targetView.setVisibility(View.GONE);
    }
}
