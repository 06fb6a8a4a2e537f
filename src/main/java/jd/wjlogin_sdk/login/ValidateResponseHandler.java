/*
 * Holds one session validation's key and SimpleListener until the reply comes. It then frees the
 * owner's busy flag and leaves the reply to handleValidateResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to validateSession (3/1).
 */
class ValidateResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final SimpleListener listener;

    ValidateResponseHandler(SessionManager sessionManager, String key, SimpleListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // Unlike the sign-out handler, nothing local is cleared before the reply is handed over.
        this.owner.handleValidateResponse(response, this.key, this.listener);
    }
}
