package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.listener.ProgressListener;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * Answer to requestTicket (2/7, a new captcha).
 */
class TicketResponseHandler implements StringCallback {
    final SessionManager owner;
    private final String key;
    private final ProgressListener listener;

    TicketResponseHandler(SessionManager sessionManager, String key, ProgressListener listener) {
        this.owner = sessionManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared first so the listener may start the next request.
        this.owner.requestBusy = false;
        this.owner.handleTicketResponse(response, this.key, this.listener);
    }
}
