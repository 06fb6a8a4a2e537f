/*
 * Counterpart of AttachViewTask: removes the given child from its container, redraws the
 * container, then tells the holder's callback that detaching finished.
 */
package com.weltetia.common.utils;

import android.view.ViewGroup;

class DetachViewTask implements Runnable {
	final OverlayManager.Holder holder;
	private final ViewGroup child;
	private final ViewGroup parent;

	DetachViewTask(final OverlayManager.Holder holder, final ViewGroup parent,
			final ViewGroup parent2) {
		this.holder = holder;
		this.child = parent;
		this.parent = parent2;
	}

	@Override
	public void run() {
		this.parent.removeView(this.child);
		this.parent.invalidate();
		this.holder.callback.onDetached();
	}
}
