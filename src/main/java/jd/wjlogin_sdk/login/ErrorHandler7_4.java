/*
 * Failure callback that clears the owner's busy flag, passes the message to an optional retry
 * listener, and then reports failure.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.RetryListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler7_4 implements ErrorCallback {
    final SessionManager owner;

    private final RetryListener callback;

    ErrorHandler7_4(SessionManager sessionManager, RetryListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        // The report of -1 with 7 and 4 follows the listener call, and also runs when the listener
        // is null.
        owner.reportResult((byte) -1, (short) 7, (short) 4);
    }
}
