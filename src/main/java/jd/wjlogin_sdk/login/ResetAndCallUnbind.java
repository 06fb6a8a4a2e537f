/*
 * Success callback that clears the owning SessionManager's requestBusy flag. It then hands the
 * response JSON, with the token and SimpleListener captured at construction, to
 * handleUnbindResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndCallUnbind implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final SimpleListener listener;

    ResetAndCallUnbind(SessionManager sm, String token, SimpleListener simpleListener) {
        this.owner = sm;
        this.token = token;
        this.listener = simpleListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        // The flag is cleared first, so it is already false even if the handler throws.
        this.owner.requestBusy = false;
        this.owner.handleUnbindResponse(json, this.token, this.listener);
    }
}
