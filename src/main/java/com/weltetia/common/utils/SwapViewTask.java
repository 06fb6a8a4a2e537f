/*
 * Replaces the holder's loading view in its container with a fresh one from the application and
 * points the holder at the new view.
 */
package com.weltetia.common.utils;

import com.weltetia.common.MyApplication;

class SwapViewTask implements Runnable {
	final OverlayManager.Holder holder;

	SwapViewTask(final OverlayManager.Holder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		this.holder.container.removeView(this.holder.loadingView);
		this.holder.loadingView = MyApplication.getInstance().createLoadingView();
		this.holder.container.addView(this.holder.loadingView);
	}
}
