/*
 * Handles a failed verification-code send. It clears the owner's busy flag, passes the error text
 * to the SimpleListener if present, and finally reports result -1 with 7 and 2.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of sendVerificationCode (7/2).
 */
class ErrorHandler7_2 implements ErrorCallback {
    final SessionManager owner;
    private final SimpleListener listener;

    ErrorHandler7_2(SessionManager sessionManager, SimpleListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
        // Runs after the listener call, so the listener hears the message before the result is
        // reported.
        this.owner.reportResult((byte) -1, (short) 7, (short) 2);
    }
}
