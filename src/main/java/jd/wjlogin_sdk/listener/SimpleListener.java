/*
 * Callbacks for a no-argument signal, an ApiResult, or a message string.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;

public interface SimpleListener {
    void onDone();
    void onData(ApiResult data);
    void onMessage(String message);
}
