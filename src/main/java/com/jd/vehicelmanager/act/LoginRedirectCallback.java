/*
 * Login SDK ReplyListener that acts only in onPair; onData and onMessage ignore their arguments.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.model.ApiResult;

class LoginRedirectCallback implements ReplyListener
{
    final RealPayResultActivity activity;
    private final String returnUrl;
    
    LoginRedirectCallback(RealPayResultActivity activity, String returnUrl)
    {
        this.activity = activity;
        this.returnUrl = returnUrl;
    }
    
    public void onData(ApiResult paramResult)
    {
    }
    
    public void onMessage(String paramString)
    {
    }
    
    public void onPair(String paramString1, String paramString2)
    {
        // Builds "base?wjmpkey=key&to=returnUrl". For example, "u" and "k" with a returnUrl of "r"
        // give "u?wjmpkey=k&to=r", which openAfterSaleWeb then opens.
        String str = paramString1 + "?wjmpkey=" + paramString2 + "&to=" + this.returnUrl;
        this.activity.openAfterSaleWeb(str);
    }
}
