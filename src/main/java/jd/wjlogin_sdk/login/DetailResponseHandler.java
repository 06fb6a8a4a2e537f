/*
 * Keeps the key and IdListener of one user-detail query until the reply string comes. It then
 * frees the owner's busy flag and hands the reply, key and listener to handleDetailResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to queryUserDetail (4/7).
 */
class DetailResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final IdListener listener;

    /**
     * No argument is checked: a null key or listener is stored as given and forwarded later.
     */
    DetailResponseHandler(SessionManager sessionManager, String key, IdListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleDetailResponse(response, this.key, this.listener);
    }
}
