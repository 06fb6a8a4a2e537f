/*
 * Login SDK SimpleListener for RegisterActivity's registration call. onData shows the server's
 * message as a toast only for codes 1, 22 and 25 through 30. onDone toasts success and finishes
 * the activity with a slide to the right. onMessage toasts the given text.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.model.ApiResult;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.ToastUtil;

class RegisterResultCallback implements SimpleListener
{
    final RegisterActivity activity;
    
    RegisterResultCallback(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onData(ApiResult paramResult)
    {
        String str = paramResult.getMessage();
        // The listed cases fall through to the toast after the switch; the default branch returns
        // early, so any other code shows nothing.
        switch (paramResult.getCode())
        {
        default:
            return;
        case 1:
        case 22:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        }
        ToastUtil.showToast(this.activity.getApplicationContext(), str);
    }
    
    public void onDone()
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), "注册成功");
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    public void onMessage(String paramString)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), paramString);
    }
}
