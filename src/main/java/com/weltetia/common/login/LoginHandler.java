/*
 * Contract for a login provider keyed by an integer type: canHandle tells whether it serves a
 * type, and three entry points start login, optionally followed by a runnable or a callback.
 */
package com.weltetia.common.login;

import com.weltetia.common.host.HostActivity;
import com.weltetia.common.login.LoginManager.LoginCallback;

public interface LoginHandler {
	boolean canHandle(int type);
	void login(HostActivity loginManagerActivity, String source, boolean retry, int type);
	void loginAndRun(HostActivity loginManagerActivity,Runnable runnable, String source, boolean retry, int type);
	void loginWithCallback(HostActivity loginManagerActivity,LoginCallback callback, int type);
}
