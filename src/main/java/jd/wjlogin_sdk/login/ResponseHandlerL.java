/*
 * Reply callback that marks the owner not busy, then gives the reply text, stored name and reply
 * listener to handleReplyResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerL implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final ReplyListener callback;

    ResponseHandlerL(SessionManager sessionManager, String deviceName, ReplyListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleReplyResponse(json, name, callback);
    }
}
