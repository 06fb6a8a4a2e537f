/*
 * Holds the key and ByteListener of one login-state check. On success it releases the
 * SessionManager's busy flag and passes the reply, key and listener on to handleCheckResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ByteListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to checkLoginState (7/1).
 */
class CheckResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ByteListener listener;

    CheckResponseHandler(SessionManager sessionManager, String key, ByteListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // The listener is passed on without a null check here, unlike in the error handlers, which
        // test it themselves.
        this.owner.handleCheckResponse(response, this.key, this.listener);
    }
}
