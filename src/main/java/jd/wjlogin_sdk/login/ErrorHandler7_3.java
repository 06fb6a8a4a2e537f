/*
 * Failure callback for one SessionManager request: it clears the busy flag, forwards the message
 * to an optional error listener, then reports a failed result.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ErrorListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler7_3 implements ErrorCallback {
    final SessionManager owner;

    private final ErrorListener callback;

    ErrorHandler7_3(SessionManager sessionManager, ErrorListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        // The flag is reset before the listener runs, so the listener sees the owner as not busy.
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        owner.reportResult((byte) -1, (short) 7, (short) 3);
    }
}
