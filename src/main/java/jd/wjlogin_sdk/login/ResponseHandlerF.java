/*
 * Reply callback for one SessionManager request: it clears the owner's busy flag, then gives the
 * reply text, stored name and id listener to handleIdResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerF implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final IdListener callback;

    ResponseHandlerF(SessionManager sessionManager, String deviceName, IdListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleIdResponse(json, name, callback);
    }
}
