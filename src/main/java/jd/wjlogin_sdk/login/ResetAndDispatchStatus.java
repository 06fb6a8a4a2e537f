/*
 * Success callback that clears the owner's requestBusy flag and forwards the response string, the
 * captured token and the ValueListener to handleStatusResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ValueListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchStatus implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final ValueListener listener;

    ResetAndDispatchStatus(SessionManager sm, String token, ValueListener valueListener) {
        this.owner = sm;
        this.token = token;
        this.listener = valueListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String str) {
        // The flag is reset before the handler, so it is false even if handling throws.
        this.owner.requestBusy = false;
        this.owner.handleStatusResponse(str, this.token, this.listener);
    }
}
