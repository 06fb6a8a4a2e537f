/*
 * Error callback that clears requestBusy and forwards the error to the StepListener's onMessage
 * when one is present. It then reports (-1, 2, 6) through reportResultWithMessage, together with
 * the captured token.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.StepListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardHashed implements ErrorCallback {
    final SessionManager owner;
    private final StepListener listener;
    private final String token;

    /**
     * This constructor takes the listener before the token, unlike the other callbacks here.
     */
    ResetAndForwardHashed(SessionManager sessionManager, StepListener listener, String token) {
        this.owner = sessionManager;
        this.listener = listener;
        this.token = token;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        StepListener stepListener = this.listener;
        if (stepListener != null) {
            stepListener.onMessage(str);
        }
        this.owner.reportResultWithMessage(this.token, (byte) -1, (short) 2, (short) 6);
    }
}
