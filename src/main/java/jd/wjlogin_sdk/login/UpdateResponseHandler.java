package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to updateAccount (4/6); keeps the account and new password to store them on success.
 */
class UpdateResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String loginCode;
    private final String password;
    private final String key;
    private final SimpleListener listener;

    UpdateResponseHandler(SessionManager sessionManager, String loginCode, String password, String key,
            SimpleListener listener) {
        this.owner = sessionManager;
        this.loginCode = loginCode;
        this.password = password;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleUpdateResponse(response, this.loginCode, this.password, this.key, this.listener);
    }
}
