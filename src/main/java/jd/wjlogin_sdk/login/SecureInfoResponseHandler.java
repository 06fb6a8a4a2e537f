package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to fetchSecureInfo (2/9, a jump token for a web page).
 */
class SecureInfoResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ReplyListener listener;

    SecureInfoResponseHandler(SessionManager sessionManager, String key, ReplyListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleSecureInfoResponse(response, this.key, this.listener);
    }
}
