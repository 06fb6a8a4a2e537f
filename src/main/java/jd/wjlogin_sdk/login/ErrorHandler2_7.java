/*
 * Failure callback for one SessionManager request that clears the busy flag, passes the message to
 * its progress listener if present, and then reports failure.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ProgressListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler2_7 implements ErrorCallback {
    final SessionManager owner;

    private final ProgressListener callback;

    ErrorHandler2_7(SessionManager sessionManager, ProgressListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        // The report of -1 with 2 and 7 runs after the listener returns, and also when no listener
        // was given.
        owner.reportResult((byte) -1, (short) 2, (short) 7);
    }
}
