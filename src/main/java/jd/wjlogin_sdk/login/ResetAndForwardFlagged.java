/*
 * Error callback that clears requestBusy and passes the error text to the IdListener's onMessage
 * if one is present. It then reports (-1, 4, 1).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardFlagged implements ErrorCallback {
    final SessionManager owner;
    private final IdListener listener;

    ResetAndForwardFlagged(SessionManager sm, IdListener idListener) {
        this.owner = sm;
        this.listener = idListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        IdListener idListener = this.listener;
        // Notification is skipped for a null listener, but the reporting below still happens.
        if (idListener != null) {
            idListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 1);
    }
}
