package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to syncSession (3/3, sign-out): the local credentials are dropped (the device GUID is
 * made again if missing) whatever the server says, then the answer is handled.
 */
class SyncResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final SimpleListener listener;

    SyncResponseHandler(SessionManager sessionManager, String key, SimpleListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.clearCredentials();
        this.owner.initDeviceGuid();
        this.owner.handleSyncResponse(response, this.key, this.listener);
    }
}
