/*
 * Failure callback for one SessionManager request that clears the busy flag, gives the message to
 * an optional id listener, and then reports failure.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandler4_7 implements ErrorCallback {
    final SessionManager owner;

    private final IdListener callback;

    ErrorHandler4_7(SessionManager sessionManager, IdListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override // ErrorCallback
    public void onError(String message) {
        owner.requestBusy = false;
        if (callback != null) {
            callback.onMessage(message);
        }
        // The report of -1 with 4 and 7 runs after the listener returns, and also when there is no
        // listener.
        owner.reportResult((byte) -1, (short) 4, (short) 7);
    }
}
