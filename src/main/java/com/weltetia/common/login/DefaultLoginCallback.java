/*
 * Session-request callback that ignores the ready and error events and, when the request ends,
 * re-syncs the session with -1 in place of a timestamp.
 */
package com.weltetia.common.login;

import com.weltetia.common.MyApplication;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.SessionSync;

class DefaultLoginCallback implements Callbacks.LbsCallback {

	@Override
	public void onReady(Callbacks.LbsReady response) {

	}

	@Override
	public void onEnd(Callbacks.LbsResponse response) {
		SessionSync.sync(MyApplication.getInstance(), -1L);
	}

	@Override
	public void onError(Callbacks.LbsError error) {

	}
	
}
