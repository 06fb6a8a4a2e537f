package com.weltetia.common.util;

/**
 * Sign-in state of the common library.
 */
public class AppState {

	public static final int STATE_LOGGED_OUT = 0;
	public static final int STATE_LOGGED_IN = 1;

	/** Set when a sign-in succeeded, for pages to refresh on their next showing. */
	public static boolean loginStateChanged;

	/** Back to the state of a fresh start (after a sign-out). */
	public static void reset() {
		loginStateChanged = false;
	}
}
