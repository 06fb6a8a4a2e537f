/*
 * Error callback that clears the owner's requestBusy flag and forwards the error to the
 * SimpleListener's onMessage if it is non-null. It then reports (-1, 4, 5).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardUnbind implements ErrorCallback {
    final SessionManager owner;
    private final SimpleListener listener;

    ResetAndForwardUnbind(SessionManager sm, SimpleListener simpleListener) {
        this.owner = sm;
        this.listener = simpleListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        // The flag is reset before notifying, so the listener already sees requestBusy as false.
        this.owner.requestBusy = false;
        SimpleListener simpleListener = this.listener;
        if (simpleListener != null) {
            simpleListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 5);
    }
}
