/*
 * Runnable that adds the given child view to the given container, redraws the container, then
 * tells the holder's callback that attaching finished.
 */
package com.weltetia.common.utils;

import android.view.ViewGroup;

class AttachViewTask implements Runnable {
	final OverlayManager.Holder holder;
	private final ViewGroup child;
	private final ViewGroup parent;

	AttachViewTask(final OverlayManager.Holder holder, final ViewGroup parent,
			final ViewGroup parent2) {
		this.holder = holder;
		this.child = parent;
		this.parent = parent2;
	}

	@Override
	public void run() {
		// -1 is MATCH_PARENT, so the child fills the container.
		this.parent.addView(this.child, new ViewGroup.LayoutParams(-1, -1));
		this.parent.invalidate();
		this.holder.callback.onAttached();
	}
}
