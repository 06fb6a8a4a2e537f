/*
 * Carries the key and ChallengeListener of one device-info submission. When the server answers, it
 * clears the owner's busy flag, then passes reply, key and listener to handleDeviceResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ChallengeListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to submitDeviceInfo (5/7).
 */
class DeviceResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ChallengeListener listener;

    DeviceResponseHandler(SessionManager sessionManager, String key, ChallengeListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // The reply string goes through untouched; any reading of it is up to the owner.
        this.owner.handleDeviceResponse(response, this.key, this.listener);
    }
}
