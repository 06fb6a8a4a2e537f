/*
 * Success callback that clears requestBusy and sends the response JSON, with the captured token
 * and IdListener, to handleQrLoginResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchWithArgs implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final IdListener listener;

    ResetAndDispatchWithArgs(SessionManager sm, String token, IdListener idListener) {
        this.owner = sm;
        this.token = token;
        this.listener = idListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        // This runs before dispatch, so the flag is cleared whatever the handler does.
        this.owner.requestBusy = false;
        this.owner.handleQrLoginResponse(json, this.token, this.listener);
    }
}
