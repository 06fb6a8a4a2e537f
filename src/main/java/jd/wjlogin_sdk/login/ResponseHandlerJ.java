/*
 * Reply callback that marks the owner not busy, then routes the reply text, stored name and retry
 * listener to handleRetryResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.RetryListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerJ implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final RetryListener callback;

    ResponseHandlerJ(SessionManager sessionManager, String deviceName, RetryListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleRetryResponse(json, name, callback);
    }
}
