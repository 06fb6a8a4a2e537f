/*
 * Waits for the answer to one profile submission, keeping its key and ResultListener. On success
 * it resets the owner's busy flag and hands everything to handleProfileResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ResultListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to submitProfile (4/3).
 */
class ProfileResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ResultListener listener;

    ProfileResponseHandler(SessionManager sessionManager, String key, ResultListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // The same key given at construction is passed back, tying this reply to the request that
        // made it.
        this.owner.handleProfileResponse(response, this.key, this.listener);
    }
}
