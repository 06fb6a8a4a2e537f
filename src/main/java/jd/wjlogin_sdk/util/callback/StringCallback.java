package jd.wjlogin_sdk.util.callback;

/**
 * Gets the body of a request's answer (HttpRequest.setResponseListener), on the main thread.
 */
public interface StringCallback {
    void onSuccess(String response);
}
