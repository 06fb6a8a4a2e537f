/*
 * Reports a failed device-info submission. It frees the owner's busy flag, gives the error text to
 * the ChallengeListener when one is set, then reports result -1 with the pair 5 and 7.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ChallengeListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

/**
 * Failure of submitDeviceInfo (5/7).
 */
class DeviceErrorHandler implements ErrorCallback {
    final SessionManager owner;
    private final ChallengeListener listener;

    DeviceErrorHandler(SessionManager sessionManager, ChallengeListener listener) {
        this.owner = sessionManager;
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.owner.requestBusy = false;
        // A null listener skips only the message; the result report below still runs.
        if (this.listener != null) {
            this.listener.onMessage(message);
        }
        this.owner.reportResult((byte) -1, (short) 5, (short) 7);
    }
}
