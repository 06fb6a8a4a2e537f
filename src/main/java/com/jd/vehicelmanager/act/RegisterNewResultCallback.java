/*
 * Login SDK SimpleListener for the last registration step in RegisterNewActivity. onData toasts
 * the server's message only for codes 1, 22 and 25 through 30, and drops any other code without a
 * toast. onDone records a Baidu Mobile Stats "registersuccess" event, toasts success, finishes the
 * register-input and login screens through their static references, and then finishes this
 * activity.
 */
package com.jd.vehicelmanager.act;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.ToastUtil;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.model.ApiResult;

class RegisterNewResultCallback implements SimpleListener
{
    final RegisterNewActivity activity;
    
    RegisterNewResultCallback(RegisterNewActivity activity)
    {
        this.activity = activity;
    }
    
    public void onData(ApiResult paramResult)
    {
        String str = paramResult.getMessage();
        // The listed cases fall through to the single toast after the switch; default returns
        // before it.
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
        StatService.onEvent(this.activity, "registersuccess", "用户注册成功", 1);
        ToastUtil.showToast(this.activity.getApplicationContext(), "注册成功");
        // Each static reference is null-checked because that screen may not have a current
        // instance.
        if (RegisterInputActivity.currentInstance != null)
            RegisterInputActivity.currentInstance.finish();
        if (LoginActivity.current != null)
            LoginActivity.current.finish();
        this.activity.finish();
        // This call comes after finish() so the slide-to-the-right animation replaces the default
        // closing transition.
        this.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    public void onMessage(String paramString)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), paramString);
    }
}
