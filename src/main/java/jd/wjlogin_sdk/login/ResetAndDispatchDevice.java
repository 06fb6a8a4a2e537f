/*
 * Success callback that clears the owner's requestBusy flag and passes the response string, the
 * captured token and the ChallengeListener to handleDeviceResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ChallengeListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchDevice implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final ChallengeListener listener;

    ResetAndDispatchDevice(SessionManager sm, String token, ChallengeListener challengeListener) {
        this.owner = sm;
        this.token = token;
        this.listener = challengeListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String str) {
        // The flag is reset before dispatch, so the handler never runs while it is still set.
        this.owner.requestBusy = false;
        this.owner.handleDeviceResponse(str, this.token, this.listener);
    }
}
