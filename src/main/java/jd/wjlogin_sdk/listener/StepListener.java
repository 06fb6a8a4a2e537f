/*
 * Four callbacks: a no-argument signal, an ApiResult with ExtraInfo and AccountInfo, a message
 * string, and an ApiResult with AccountInfo.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;
import jd.wjlogin_sdk.model.ExtraInfo;

public interface StepListener {
    void onDone();
    void onDetailResult(ApiResult res, ExtraInfo info, AccountInfo account);
    void onMessage(String message);
    void onResponse(ApiResult data, AccountInfo info);
}
