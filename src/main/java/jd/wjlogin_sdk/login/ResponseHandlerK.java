/*
 * Reply callback for one SessionManager request: it clears the owner's busy flag, then passes the
 * reply text, stored name and progress listener to handleProgressResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ProgressListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerK implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final ProgressListener callback;

    ResponseHandlerK(SessionManager sessionManager, String deviceName, ProgressListener listener) {
        owner = sessionManager;
        name = deviceName;
        callback = listener;
    }

    @Override // StringCallback
    public void onResponse(String json) {
        owner.requestBusy = false;
        owner.handleProgressResponse(json, name, callback);
    }
}
