/*
 * Pairs one QR-status query with its key and RetryListener. Once the reply arrives, it frees the
 * owner's busy flag and delegates the reply, key and listener to handleQrStatusResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.RetryListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to queryQrStatus (7/4).
 */
class QrStatusResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final RetryListener listener;

    QrStatusResponseHandler(SessionManager sessionManager, String key, RetryListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // Each query gets its own handler object, so the key and listener here belong to that
        // query alone.
        this.owner.handleQrStatusResponse(response, this.key, this.listener);
    }
}
