package com.weltetia.common.frame;

/**
 * Hears its host activity coming back to the front.
 */
public interface ResumeListener {
	void onResume();
}
