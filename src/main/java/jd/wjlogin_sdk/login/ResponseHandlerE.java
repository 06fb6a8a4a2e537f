/*
 * Reply callback that marks the owner not busy, then passes the reply text, stored name and simple
 * listener to parseSimpleReply, one of several SimpleListener routes.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerE implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final SimpleListener callback;

    ResponseHandlerE(SessionManager sessionManager, String deviceName, SimpleListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.parseSimpleReply(json, name, callback);
    }
}
