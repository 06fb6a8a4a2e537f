/*
 * Callbacks for an ApiResult, a message string, or an AccountInfo result.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;

public interface ProgressListener {
    void onData(ApiResult data);
    void onMessage(String message);
    void onResult(AccountInfo result);
}
