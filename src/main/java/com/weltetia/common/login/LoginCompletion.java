/*
 * One-shot resume listener: on the host activity's first resume it unregisters itself, then runs
 * the callback only if login has succeeded by that time.
 */
package com.weltetia.common.login;

import com.weltetia.common.host.HostActivity;
import com.weltetia.common.frame.ResumeListener;

class LoginCompletion implements ResumeListener {
	private final Runnable callback;
	private final HostActivity session;

	LoginCompletion(HostActivity session, Runnable callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void onResume() {
		// Removing itself first means a later resume never runs the callback again, even when this
		// resume finds the user logged out.
		session.removeResumeListener(this);
		if (LoginManager.isLoggedIn() && callback != null) {
			callback.run();
		}
	}

}
