/*
 * Reply callback for one SessionManager request: it clears the owner's busy flag, then hands the
 * reply text, stored name and simple listener to parseSimpleResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerS implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final SimpleListener callback;

    ResponseHandlerS(SessionManager sessionManager, String deviceName, SimpleListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.parseSimpleResponse(json, name, callback);
    }

}
