package com.weltetia.common.utils;

/**
 * Whether a session sync request (SessionSync.request) is under way.
 */
public class SyncState {

	private static boolean syncing;

	public static synchronized boolean isSyncing() {
		return syncing;
	}

	static synchronized void setSyncing(boolean value) {
		syncing = value;
	}
}
