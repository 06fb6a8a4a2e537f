/*
 * Callbacks for an ApiResult paired with ClientInfo, a no-argument signal, or a message string.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;
import jd.wjlogin_sdk.model.ClientInfo;

public interface RetryListener {
    void onDetail(ApiResult data, ClientInfo info);
    void onDone();
    void onMessage(String message);
}
