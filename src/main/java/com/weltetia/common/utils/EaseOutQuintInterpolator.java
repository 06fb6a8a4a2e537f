/*
 * Ease-out quintic curve 1 - (1 - t)^5: fast start, gentle finish.
 */
package com.weltetia.common.utils;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1;
	}
}
