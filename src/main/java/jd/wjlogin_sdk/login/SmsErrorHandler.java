/*
 * Handles a failed SMS-code request. It clears the owner's busy flag, gives the error text to the
 * CodeListener if one exists, then reports -1 with 4 and 4.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of requestSmsVerify (4/4).
 */
class SmsErrorHandler implements ErrorCallback {
    final SessionManager owner;
    private final CodeListener listener;

    SmsErrorHandler(SessionManager sessionManager, CodeListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
        // The result is reported whether or not a listener was given.
        this.owner.reportResult((byte) -1, (short) 4, (short) 4);
    }
}
