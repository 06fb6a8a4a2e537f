package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.f;
import jd.wjlogin_sdk.b.d;

import com.jd.vehicelmanager.util.ToastUtil;

class RegisterCodeCallback implements f
{
    final RegisterActivity activity;
    
    RegisterCodeCallback(RegisterActivity paramRegisterActivity)
    {
        this.activity = paramRegisterActivity;
    }
    
    public void a(int paramInt)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), "验证码获取成功");
    }
    
    public void a(d paramResult)
    {
        String str = paramResult.b();
        // Code 23 restarts the countdown for c() × 1000 ms. For example, 45 gives 45000 ms with
        // 1000 ms ticks.
        if (paramResult.a() == 23)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(),
                    str + "请等待" + String.valueOf(paramResult.c()) + "秒");
            // Cancel the old timer before overwriting the field, because nothing else holds it and
            // it could no longer be stopped.
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            this.activity.authTimer = this.activity.new AuthCountDownTimer(paramResult.c() * 1000,
                    1000L);
            this.activity.authTimer.start();
        }
        else if (paramResult.a() == 31)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            // Code 31 uses a fixed 60-second countdown.
            this.activity.authTimer = this.activity.new AuthCountDownTimer(60000L, 1000L);
            this.activity.authTimer.start();
        }
        else
        {
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
        }
    }
    
    public void a(String paramString)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), paramString);
    }
}
