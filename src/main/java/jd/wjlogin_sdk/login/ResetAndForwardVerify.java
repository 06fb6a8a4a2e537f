/*
 * Error callback that clears the owner's requestBusy flag and forwards the error to the
 * SimpleListener's onMessage if one is present. It then reports (-1, 5, 4).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardVerify implements ErrorCallback {
    final SessionManager owner;
    private final SimpleListener listener;

    ResetAndForwardVerify(SessionManager sm, SimpleListener simpleListener) {
        this.owner = sm;
        this.listener = simpleListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        SimpleListener simpleListener = this.listener;
        if (simpleListener != null) {
            simpleListener.onMessage(str);
        }
        // This callback differs from ResetAndForwardUnbind, which takes the same listener type,
        // only in these report values.
        this.owner.reportResult((byte) -1, (short) 5, (short) 4);
    }
}
