/*
 * Success callback that clears the owner's requestBusy flag, then hands the response string, the
 * captured token and the ResultListener to handleProfileResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ResultListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchProfile implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final ResultListener listener;

    ResetAndDispatchProfile(SessionManager sm, String token, ResultListener resultListener) {
        this.owner = sm;
        this.token = token;
        this.listener = resultListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String str) {
        // The flag is reset first, so the handler runs with it already false.
        this.owner.requestBusy = false;
        this.owner.handleProfileResponse(str, this.token, this.listener);
    }
}
