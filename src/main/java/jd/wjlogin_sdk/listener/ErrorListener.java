/*
 * Callbacks for an ApiResult with a fallback ClientInfo, a plain message, or a message tagged with
 * a string and a byte source.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;
import jd.wjlogin_sdk.model.ClientInfo;

public interface ErrorListener {
    void onDetail(ApiResult data, ClientInfo fallback);
    void onMessage(String message);
    void onTagged(String tag, String message, byte source);
}
