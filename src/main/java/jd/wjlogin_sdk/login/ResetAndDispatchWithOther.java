/*
 * Success callback that clears the owner's requestBusy flag and forwards the response JSON, the
 * captured token and the AuthListener to handleAuthResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.AuthListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchWithOther implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final AuthListener listener;

    ResetAndDispatchWithOther(SessionManager sm, String token, AuthListener authListener) {
        this.owner = sm;
        this.token = token;
        this.listener = authListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        // The flag is cleared first, so it is false both during and after handling.
        this.owner.requestBusy = false;
        this.owner.handleAuthResponse(json, this.token, this.listener);
    }
}
