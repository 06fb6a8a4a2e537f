/*
 * Callbacks for an ApiResult, a message string, or two strings passed as pair and extra.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;

public interface ReplyListener {
    void onData(ApiResult data);
    void onMessage(String message);
    void onPair(String pair, String extra);
}
