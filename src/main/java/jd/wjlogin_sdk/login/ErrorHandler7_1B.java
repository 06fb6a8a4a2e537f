/*
 * Failure callback that clears the owner's busy flag, forwards the message to an optional simple
 * listener, and then reports failure.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler7_1B implements ErrorCallback {
    final SessionManager owner;

    private final SimpleListener callback;

    ErrorHandler7_1B(SessionManager sessionManager, SimpleListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        // Reports the same -1 with 7 and 1 as ErrorHandler7_1, which differs only in taking a byte
        // listener.
        owner.reportResult((byte) -1, (short) 7, (short) 1);
    }
}
