/*
 * Failure callback for one SessionManager request: it clears the owner's busy flag, forwards the
 * message to an optional listener, then reports a failed result.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler4_6 implements ErrorCallback {
    final SessionManager owner;

    private final SimpleListener callback;

    ErrorHandler4_6(SessionManager sessionManager, SimpleListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        // The flag is reset before the listener, so the listener already sees the owner as not
        // busy.
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        owner.reportResult((byte) -1, (short) 4, (short) 6);
    }
}
