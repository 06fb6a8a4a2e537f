/*
 * Callbacks for an ApiResult, a message string, or an AccountInfo result, the same shape as
 * ProgressListener.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;

public interface ValueListener {
    void onData(ApiResult data);
    void onMessage(String message);
    void onResult(AccountInfo result);
}
