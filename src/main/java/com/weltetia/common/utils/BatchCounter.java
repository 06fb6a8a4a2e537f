/*
 * Counts overlay requests so they can all be undone in one go: each increment shows the overlay,
 * and flush hides it once per pending count.
 */
package com.weltetia.common.utils;

import com.weltetia.common.host.HostActivity;

/**
 * 批量操作计数，可以最后再刷新界面
 */
public class BatchCounter {

	private int count;

	private OverlayManager helper;

	public BatchCounter(HostActivity activity) {
		this.helper = new OverlayManager(null, activity);
	}


	public void increment() {
		this.helper.showOverlay();
		this.count++;
	}

	public void flush() {
		while (this.count > 0) {
			this.helper.hideOverlay((ProgressHelper.Listener) null);
			this.count--;
		}
	}

}
