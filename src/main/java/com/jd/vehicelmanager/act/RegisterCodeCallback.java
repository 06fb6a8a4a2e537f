/*
 * Login SDK CodeListener for RegisterActivity's verification-code request. onCode and onMessage
 * only show a toast. onData toasts the server's message; for codes 23 and 31 it also replaces the
 * activity's authTimer with a new PhoneAuthTimer and starts it, so the countdown begins again.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.model.ApiResult;

import com.jd.vehicelmanager.util.ToastUtil;

class RegisterCodeCallback implements CodeListener
{
    final RegisterActivity activity;
    
    RegisterCodeCallback(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onCode(int paramInt)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), "验证码获取成功");
    }
    
    public void onData(ApiResult paramResult)
    {
        String str = paramResult.getMessage();
        // Code 23 restarts the countdown for getLimitTime() × 1000 ms. For example, 45 gives 45000 ms with
        // 1000 ms ticks.
        if (paramResult.getCode() == 23)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(),
                    str + "请等待" + String.valueOf(paramResult.getLimitTime()) + "秒");
            // The running timer is cancelled before the field is overwritten; otherwise the old
            // countdown would keep ticking alongside the new one.
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            // The qualified new creates an inner-class timer bound to this activity instance.
            this.activity.authTimer = this.activity.new PhoneAuthTimer(paramResult.getLimitTime() * 1000,
                    1000L);
            this.activity.authTimer.start();
        }
        else if (paramResult.getCode() == 31)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            // Code 31 ignores getLimitTime and uses a fixed 60000 ms in 1000 ms steps, which is 60
            // ticks.
            this.activity.authTimer = this.activity.new PhoneAuthTimer(60000L, 1000L);
            this.activity.authTimer.start();
        }
        else
        {
            // Every other code only shows the server's message and leaves the existing timer
            // untouched.
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
        }
    }
    
    public void onMessage(String paramString)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), paramString);
    }
}
