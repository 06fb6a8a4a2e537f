/*
 * Error callback that clears the owner's requestBusy flag and hands the error text to the
 * ResultListener's onMessage if one exists. It then reports (-1, 4, 3).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ResultListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardResult implements ErrorCallback {
    final SessionManager owner;
    private final ResultListener listener;

    ResetAndForwardResult(SessionManager sm, ResultListener resultListener) {
        this.owner = sm;
        this.listener = resultListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        ResultListener resultListener = this.listener;
        // A null listener skips only the notification; the flag reset and the report still run.
        if (resultListener != null) {
            resultListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 3);
    }
}
