package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to requestSmsVerify (4/4, SMS code for a phone number).
 */
class SmsResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final CodeListener listener;

    SmsResponseHandler(SessionManager sessionManager, String key, CodeListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleSmsResponse(response, this.key, this.listener);
    }
}
