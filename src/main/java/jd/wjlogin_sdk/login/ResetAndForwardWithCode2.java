/*
 * Error callback that clears requestBusy and passes the error string to the SimpleListener's
 * onMessage when it is non-null. It then reports (-1, 4, 2).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardWithCode2 implements ErrorCallback {
    final SessionManager owner;
    private final SimpleListener listener;

    ResetAndForwardWithCode2(SessionManager sessionManager, SimpleListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String error) {
        this.owner.requestBusy = false;
        SimpleListener simpleListener = this.listener;
        if (simpleListener != null) {
            simpleListener.onMessage(error);
        }
        // This callback has the same shape as ResetAndForwardUnbind and ResetAndForwardVerify;
        // only these report values differ.
        this.owner.reportResult((byte) -1, (short) 4, (short) 2);
    }
}
