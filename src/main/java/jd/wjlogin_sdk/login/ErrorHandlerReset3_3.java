/*
 * Failure callback that clears the owner's busy flag and stored credentials, re-runs device id
 * setup, notifies an optional listener, and then reports failure.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ErrorHandlerReset3_3 implements ErrorCallback {
    final SessionManager owner;

    private final SimpleListener callback;

    ErrorHandlerReset3_3(SessionManager sessionManager, SimpleListener listener) {
        owner = sessionManager;
        callback = listener;
    }

    @Override
    public void onError(String message) {
        owner.requestBusy = false;
        // clearCredentials and initDeviceGuid both run before the listener, so the listener is
        // called with the owner already reset.
        owner.clearCredentials();
        owner.initDeviceGuid();

        if (callback != null) {
            callback.onMessage(message);
        }

        owner.reportResult((byte) -1, (short) 3, (short) 3);
    }
}
