/*
 * Login SDK CodeListener for RegisterInputActivity. When a code is sent, onCode toasts success and
 * opens RegisterNewActivity with the typed phone number under "PhoneNum", sliding in from the
 * right. onData toasts the server's message; for codes 23 and 31 it also restarts the activity's
 * AuthCodeTimer countdown. onMessage just toasts the given text.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;

import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.model.ApiResult;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.ToastUtil;

class RegisterInputCodeCallback implements CodeListener
{
    final RegisterInputActivity activity;
    
    RegisterInputCodeCallback(RegisterInputActivity activity)
    {
        this.activity = activity;
    }
    
    public void onCode(int paramInt)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), "验证码获取成功");
        Intent localIntent = new Intent(this.activity.getApplicationContext(), RegisterNewActivity.class);
        Bundle localBundle = new Bundle();
        // The number is read from the input when the callback runs, so it is whatever the field
        // holds at that moment, not when the request was sent.
        localBundle.putString("PhoneNum", this.activity.phoneInput.getText().toString());
        localIntent.putExtras(localBundle);
        this.activity.startActivity(localIntent);
        // This call comes right after startActivity so the slide animation applies to that
        // transition instead of the default one.
        this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    
    public void onData(ApiResult paramResult)
    {
        String str = paramResult.getMessage();
        if (paramResult.getCode() == 22)
        {
            System.out.println("--------");
        }
        if (paramResult.getCode() == 23)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(),
                    str + "请等待" + String.valueOf(paramResult.getLimitTime()) + "秒");
            // The running countdown is cancelled before the field is replaced, so only the new
            // timer keeps ticking.
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            // Example: a getLimitTime() of 30 gives a 30000 ms countdown ticking every 1000 ms.
            this.activity.authTimer = this.activity.new AuthCodeTimer(paramResult.getLimitTime() * 1000,
                    1000L);
            this.activity.authTimer.start();
        }
        else if (paramResult.getCode() == 31)
        {
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
            if (this.activity.authTimer != null)
                this.activity.authTimer.cancel();
            // Code 31 ignores the server's limit time and always counts 60000 ms in 1000 ms steps,
            // which is 60 ticks.
            this.activity.authTimer = this.activity.new AuthCodeTimer(60000L, 1000L);
            this.activity.authTimer.start();
        }
        else
        {
            // Codes other than 23 and 31 only show the server's message and leave the current
            // timer running.
            ToastUtil.showToast(this.activity.getApplicationContext(), str);
        }
    }
    
    public void onMessage(String paramString)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), paramString);
    }
}
