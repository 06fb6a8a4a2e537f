package com.weltetia.common.utils;

/**
 * Progress shown over a page while it loads.
 */
public class ProgressHelper {

	/** Hears the progress overlay being put on and taken off its page. */
	public interface Listener {
		void onAttached();

		void onDetached();
	}
}
