/*
 * Handles SMS-code request outcomes for RegisterFragment on the main thread, and every message
 * hides the loading layout. Code 1 starts a fresh 60-second AuthCountDownTimer that ticks each
 * second. Code 2 toasts the server text, and it also restarts the timer when that text reports an
 * already-sent message. Code 3 toasts a fixed failure text.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class RegisterCodeHandler extends Handler
{

    RegisterCodeHandler(RegisterFragment registerfragment) {
        super();
        fragment = registerfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        fragment.loadingLayout.setVisibility(View.GONE);
        switch(message.what)
        {
        default:
            break;

        case 1:
            // Any running timer is cancelled first, so two countdowns never run together; 60000 ms
            // in 1000 ms steps gives 60 ticks.
            if(fragment.authTimer != null)
            {
                fragment.authTimer.cancel();
            }
            fragment.authTimer = fragment.new AuthCountDownTimer(60000L, 1000L);
            fragment.authTimer.start();
            break;

        case 2:
            // message.obj must be non-null for code 2, because toString is called on it.
            String s = message.obj.toString();
            if(s.contains("您的短信已经发送,请勿重复提交!"))
            {
                if(fragment.authTimer != null)
                {
                    fragment.authTimer.cancel();
                }
                fragment.authTimer = fragment.new AuthCountDownTimer(60000L, 1000L);
                fragment.authTimer.start();
            }
            ToastUtil.showToast(fragment.getActivity(), s);
            break;

        case 3:
            ToastUtil.showToast(fragment.getActivity(), "获取密码失败");
            break;
        }
    }

    final RegisterFragment fragment;
}
