/*
 * Interpolator that rises fast, then slows: (t − 1)^5 + 1 maps 0 to 0, 1 to 1 and 0.5 to 0.96875.
 */
package com.jd.vehicelmanager.cview;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.pow(input - 1, 5) + 1;
    }
}
