/*
 * Reply callback that clears the busy flag and resets the owner's credentials and device id, then
 * passes the reply on to handleResetResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerR implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final SimpleListener callback;

    ResponseHandlerR(SessionManager sessionManager, String deviceName, SimpleListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        // These are the same reset steps ErrorHandlerReset3_3 takes on failure, and they run
        // before the reply is handled.
        owner.clearCredentials();
        owner.initDeviceGuid();
        owner.handleResetResponse(json, name, callback);
    }

}
