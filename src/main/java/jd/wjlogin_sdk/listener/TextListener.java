/*
 * Callbacks for an ApiResult, a message string, or an int code.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;

public interface TextListener {
    void onData(ApiResult data);
    void onMessage(String message);
    void onCode(int code);
}
