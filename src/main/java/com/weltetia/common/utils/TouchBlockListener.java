/*
 * Consumes every touch while the holder's overlay has touch disabled, blocking views underneath;
 * otherwise touches pass through.
 */
package com.weltetia.common.utils;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final OverlayManager.Holder holder;

	TouchBlockListener(final OverlayManager.Holder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		return !this.holder.overlay.isTouchEnabled();
	}
}
