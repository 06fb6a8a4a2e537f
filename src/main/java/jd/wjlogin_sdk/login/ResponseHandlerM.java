/*
 * Reply callback that clears the owner's busy flag, then hands the reply text, stored name and
 * byte listener to handleByteResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ByteListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerM implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final ByteListener callback;

    ResponseHandlerM(SessionManager sessionManager, String deviceName, ByteListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleByteResponse(json, name, callback);
    }
}
