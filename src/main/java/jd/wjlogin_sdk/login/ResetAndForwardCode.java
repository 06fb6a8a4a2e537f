/*
 * Error callback that clears the owner's requestBusy flag and forwards the error to the
 * CodeListener's onMessage when it is non-null. It then calls reportResult with (-1, 4, 4).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardCode implements ErrorCallback {
    final SessionManager owner;
    private final CodeListener listener;

    ResetAndForwardCode(SessionManager sm, CodeListener codeListener) {
        this.owner = sm;
        this.listener = codeListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        // The reset comes first, so the flag is already false before the listener sees the error.
        this.owner.requestBusy = false;
        CodeListener codeListener = this.listener;
        if (codeListener != null) {
            codeListener.onMessage(str);
        }
        this.owner.reportResult((byte) -1, (short) 4, (short) 4);
    }
}
