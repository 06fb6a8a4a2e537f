/*
 * Stores the key and ErrorListener of one QR-code scan. On success it frees the owner's busy flag,
 * then passes the reply, key and listener to handleScanResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ErrorListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to scanQrCode (7/3).
 */
class ScanResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ErrorListener listener;

    ScanResponseHandler(SessionManager sessionManager, String key, ErrorListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // Only the success path is handled here; this class implements just StringCallback.
        this.owner.handleScanResponse(response, this.key, this.listener);
    }
}
