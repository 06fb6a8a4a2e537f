/*
 * Error callback that clears requestBusy and sends the error text to the ValueListener's onMessage
 * when one is present. It then calls reportResult with (-1, 4, 8).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ValueListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardValue implements ErrorCallback {
    final SessionManager owner;
    private final ValueListener listener;

    ResetAndForwardValue(SessionManager sm, ValueListener valueListener) {
        this.owner = sm;
        this.listener = valueListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        ValueListener valueListener = this.listener;
        // A null listener is tolerated; only this notification is skipped.
        if (valueListener != null) {
            valueListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 8);
    }
}
