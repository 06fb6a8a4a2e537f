/*
 * Six callbacks: a no-argument signal, an ApiResult, a string pair with extra text, a message, an
 * AccountInfo result, and a failure message.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;

public interface FullListener {
    void onDone();
    void onData(ApiResult data);
    void onPair(String pair, String extra);
    void onMessage(String message);
    void onResult(AccountInfo result);
    void onFailure(String message);
}
