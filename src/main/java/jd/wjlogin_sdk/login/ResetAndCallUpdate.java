/*
 * Success callback that clears the SessionManager's requestBusy flag. It then forwards the
 * response JSON, the three captured strings and the listener to handleUpdateResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndCallUpdate implements StringCallback {
    final SessionManager owner;
    private final String name;
    private final String value;
    private final String extra;
    private final SimpleListener listener;

    /**
     * The userId argument is stored in value and becomes the third argument of
     * handleUpdateResponse.
     */
    ResetAndCallUpdate(SessionManager sessionManager, String name, String userId, String extra, SimpleListener listener) {
        this.owner = sessionManager;
        this.name = name;
        this.value = userId;
        this.extra = extra;
        this.listener = listener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        this.owner.requestBusy = false;
        this.owner.handleUpdateResponse(json, this.name, this.value, this.extra, this.listener);
    }
}
