/*
 * Handles a failed account unbind. It releases the owner's busy flag, gives the message to the
 * SimpleListener when present, then reports result -1 with 4 and 5.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of unbindAccount (4/5).
 */
class UnbindErrorHandler implements ErrorCallback {
    final SessionManager owner;
    private final SimpleListener listener;

    UnbindErrorHandler(SessionManager sessionManager, SimpleListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        if (this.listener != null) {
            // The message reaches the listener before the result is reported below.
            this.listener.onMessage(message);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 5);
    }
}
