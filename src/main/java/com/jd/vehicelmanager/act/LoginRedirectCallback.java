package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.l;
import jd.wjlogin_sdk.b.d;

class LoginRedirectCallback implements l
{
    final RealPayResultActivity activity;
    private final String returnUrl;
    
    LoginRedirectCallback(RealPayResultActivity paramRealPayResultActivity, String paramString)
    {
        this.activity = paramRealPayResultActivity;
        this.returnUrl = paramString;
    }
    
    public void a(d paramResult)
    {
    }
    
    public void a(String paramString)
    {
    }
    
    public void a(String paramString1, String paramString2)
    {
        // Example: ("p", "k") with returnUrl "r" gives "p?wjmpkey=k&to=r". returnUrl is appended
        // as is, without URL encoding.
        String str = paramString1 + "?wjmpkey=" + paramString2 + "&to=" + this.returnUrl;
        RealPayResultActivity.access$3600(this.activity, str);
    }
}
