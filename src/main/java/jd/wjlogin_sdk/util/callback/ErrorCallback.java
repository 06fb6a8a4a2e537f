package jd.wjlogin_sdk.util.callback;

/**
 * Gets the reason a request failed to reach the server or got no usable answer
 * (HttpRequest.setErrorListener), on the main thread.
 */
public interface ErrorCallback {
    void onError(String message);
}
