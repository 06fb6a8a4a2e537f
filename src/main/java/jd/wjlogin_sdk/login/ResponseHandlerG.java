/*
 * Reply callback that clears the owner's busy flag, then forwards the reply text with every stored
 * argument, unchanged, to handleStepResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.StepListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

class ResponseHandlerG implements StringCallback {
    final SessionManager owner;

    private final String name;
    private final String dialog;
    /**
     * A boxed Boolean, so null is stored and passed on as it is.
     */
    private final Boolean account;
    private final String userInfo;
    private final StepListener callback;

    ResponseHandlerG(SessionManager sessionManager, String deviceName, String dialog, Boolean account, String userInfo, StepListener listener) {
        owner = sessionManager;
        this.name = deviceName;
        this.dialog = dialog;
        this.account = account;
        this.userInfo = userInfo;
        this.callback = listener;
    }

    @Override
    public void onResponse(String json) {
        // The flag is cleared before the handler runs, so the handler already sees the owner as
        // idle.
        owner.requestBusy = false;
        owner.handleStepResponse(json, name, dialog, account, userInfo, callback);
    }
}
