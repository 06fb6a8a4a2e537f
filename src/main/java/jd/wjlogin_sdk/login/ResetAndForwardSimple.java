/*
 * Error callback that clears requestBusy and passes the error text to the ReplyListener's
 * onMessage when one is present. It then reports (-1, 2, 9).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardSimple implements ErrorCallback {
    final SessionManager owner;
    private final ReplyListener listener;

    ResetAndForwardSimple(SessionManager sm, ReplyListener replyListener) {
        this.owner = sm;
        this.listener = replyListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        ReplyListener replyListener = this.listener;
        if (replyListener != null) {
            replyListener.onMessage(str);
        }
        // The report runs whether or not a listener was given, and after any listener has been
        // notified.
        this.owner.reportResult((byte) -1, (short) 2, (short) 9);
    }
}
