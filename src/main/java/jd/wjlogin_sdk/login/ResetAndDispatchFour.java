/*
 * Success callback that clears requestBusy on the owning SessionManager. It then forwards the
 * response JSON, the captured name, value and extra strings, and the listener to
 * handleBindResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResetAndDispatchFour implements StringCallback {
    final SessionManager owner;
    private final String name;
    private final String value;
    private final String extra;
    private final SimpleListener listener;

    ResetAndDispatchFour(SessionManager sessionManager, String name, String value, String extra, SimpleListener listener) {
        this.owner = sessionManager;
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.listener = listener;
    }

    @Override // jd.wjlogin_sdk.util.callback.StringCallback
    public void onSuccess(String json) {
        // Clearing happens before the handler, so it still takes effect if the handler throws.
        this.owner.requestBusy = false;
        this.owner.handleBindResponse(json, this.name, this.value, this.extra, this.listener);
    }
}
