/*
 * Reports a failed account-status query. It frees the owner's busy flag, passes the message to a
 * non-null ValueListener, and finally calls reportResult with -1, 4 and 8.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ValueListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of queryAccountStatus (4/8).
 */
class StatusErrorHandler implements ErrorCallback {
    final SessionManager owner;
    private final ValueListener listener;

    StatusErrorHandler(SessionManager sessionManager, ValueListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        // The null test keeps a caller without a listener from failing here.
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 8);
    }
}
