/*
 * Error callback that clears the owner's requestBusy flag and passes the error text to the
 * listener's onMessage. It then calls reportResult with (-1, 5, 1).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.AuthListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardAuth implements ErrorCallback {
    final SessionManager owner;
    private final AuthListener listener;

    ResetAndForwardAuth(SessionManager sm, AuthListener authListener) {
        this.owner = sm;
        this.listener = authListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        AuthListener authListener = this.listener;
        // A null listener is allowed; the message is then dropped, but the result is still
        // reported.
        if (authListener != null) {
            authListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 5, (short) 1);
    }
}
