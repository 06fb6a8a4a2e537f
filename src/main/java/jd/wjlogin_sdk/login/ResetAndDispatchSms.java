/*
 * Success callback that clears requestBusy and passes the response string, with the captured token
 * and CodeListener, to handleSmsResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchSms implements StringCallback {
    final SessionManager owner;
    private final String token;
    private final CodeListener listener;

    ResetAndDispatchSms(SessionManager sm, String token, CodeListener codeListener) {
        this.owner = sm;
        this.token = token;
        this.listener = codeListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String str) {
        // The flag is reset before dispatch, whatever the response contains.
        this.owner.requestBusy = false;
        this.owner.handleSmsResponse(str, this.token, this.listener);
    }
}
