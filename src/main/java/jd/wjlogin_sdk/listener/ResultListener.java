/*
 * Callbacks for a no-argument signal, an ApiResult paired with AccountInfo, or a message string.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;

public interface ResultListener {
    void onDone();
    void onResponse(ApiResult result, AccountInfo info);
    void onMessage(String message);
}
