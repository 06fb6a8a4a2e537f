/*
 * Keeps the key and ValueListener of one account-status query. When the server answers, it clears
 * the owner's busy flag and delegates the reply to handleStatusResponse.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ValueListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to queryAccountStatus (4/8).
 */
class StatusResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ValueListener listener;

    StatusResponseHandler(SessionManager sessionManager, String key, ValueListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        // The key from construction comes back with the reply, linking it to the query that
        // produced it.
        this.owner.handleStatusResponse(response, this.key, this.listener);
    }
}
