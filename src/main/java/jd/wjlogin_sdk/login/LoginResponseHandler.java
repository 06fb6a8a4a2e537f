package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.StepListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to loginWithPassword (2/6); keeps the account and password to store them on success.
 */
class LoginResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String username;
    private final String password;
    private final Boolean needPassword;
    private final String key;
    private final StepListener listener;

    LoginResponseHandler(SessionManager sessionManager, String username, String password, Boolean needPassword,
            String key, StepListener listener) {
        this.owner = sessionManager;
        this.username = username;
        this.password = password;
        this.needPassword = needPassword;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleLoginResponse(response, this.username, this.password, this.needPassword, this.key, this.listener);
    }
}
