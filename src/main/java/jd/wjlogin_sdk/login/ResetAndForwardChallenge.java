/*
 * Error callback that clears requestBusy and sends the error text to the ChallengeListener's
 * onMessage if one is present. It then reports (-1, 5, 7).
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ChallengeListener;
import jd.wjlogin_sdk.util.callback.ErrorCallback;

class ResetAndForwardChallenge implements ErrorCallback {
    final SessionManager owner;
    private final ChallengeListener listener;

    ResetAndForwardChallenge(SessionManager sm, ChallengeListener challengeListener) {
        this.owner = sm;
        this.listener = challengeListener;
    }

    @Override // jd.wjlogin_sdk.util.callback.ErrorCallback
    public void onError(String str) {
        this.owner.requestBusy = false;
        ChallengeListener challengeListener = this.listener;
        if (challengeListener != null) {
            challengeListener.onMessage(str);
        }
        // This shares 5 as the middle value with ResetAndForwardAuth and ResetAndForwardVerify;
        // only the last value tells these three callbacks apart.
        this.owner.reportResult((byte) -1, (short) 5, (short) 7);
    }
}
