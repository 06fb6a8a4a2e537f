/*
 * Reply callback for one SessionManager request: it clears the owner's busy flag, then hands the
 * JSON text, the stored name and the error listener to handleErrorListenerResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ErrorListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerD implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final ErrorListener callback;

    ResponseHandlerD(SessionManager sessionManager, String deviceName, ErrorListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleErrorListenerResponse(json, name, callback);
    }
}
