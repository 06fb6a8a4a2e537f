/*
 * Login listener that ignores errors and, on success, hands the stored runnable to the host
 * activity's post method instead of running it inline; a null runnable is skipped.
 */
package com.weltetia.common.login;

import com.weltetia.common.host.HostActivity;
import com.weltetia.common.login.LoginManager.LoginResultListener;

class RunnableLoginListener implements LoginResultListener {
	private final HostActivity session;
	private final Runnable runnable;

	RunnableLoginListener(Runnable runnable, HostActivity session) {
		this.runnable = runnable;
		this.session = session;
	}

	@Override
	public void onError(int code, String errMsg) {

	}

	@Override
	public void onSuccess(String pin) {
		if (runnable != null) {
			session.post(runnable);
		}
	}

}
