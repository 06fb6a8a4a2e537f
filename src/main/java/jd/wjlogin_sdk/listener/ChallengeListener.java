/*
 * Same three callbacks as AuthListener: a no-argument signal, an ApiResult plus a LoginBundle, and
 * a message string.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;
import jd.wjlogin_sdk.model.LoginBundle;

public interface ChallengeListener {
    void onDone();
    void onBundle(ApiResult res, LoginBundle bundle);
    void onMessage(String message);
}
