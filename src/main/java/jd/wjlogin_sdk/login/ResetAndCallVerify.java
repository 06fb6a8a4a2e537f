/*
 * Success callback that clears the owner's requestBusy flag, then passes the response JSON with
 * the captured token and SimpleListener to handleVerifyResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndCallVerify implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final SimpleListener listener;

    ResetAndCallVerify(SessionManager sm, String token, SimpleListener simpleListener) {
        this.owner = sm;
        this.token = token;
        this.listener = simpleListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        // The reset comes before the handler, so the flag is already false while the response is
        // processed.
        this.owner.requestBusy = false;
        this.owner.handleVerifyResponse(json, this.token, this.listener);
    }
}
