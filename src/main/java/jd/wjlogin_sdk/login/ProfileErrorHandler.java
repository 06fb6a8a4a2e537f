/*
 * Handles a failed profile submission. It frees the owner's busy flag, forwards the error message
 * to a non-null ResultListener, and then reports -1 together with 4 and 3 through reportResult.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ResultListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of submitProfile (4/3).
 */
class ProfileErrorHandler implements ErrorCallback {
    final SessionManager owner;
    private final ResultListener listener;

    ProfileErrorHandler(SessionManager sessionManager, ResultListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        // Without a listener the message is dropped, but the busy flag is still cleared and the
        // result reported.
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 3);
    }
}
