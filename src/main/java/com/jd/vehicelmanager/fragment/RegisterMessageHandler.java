/*
 * Shows registration outcomes for RegisterFragment on the main thread. Every message hides the
 * loading layout. Codes 1 and 4 toast the text carried in message.obj, code 3 toasts a fixed
 * failure text, and any other code does nothing more.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class RegisterMessageHandler extends Handler
{

    RegisterMessageHandler(RegisterFragment registerfragment) {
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
            // message.obj must be non-null for codes 1 and 4, because toString is called on it.
            String s = message.obj.toString();
            ToastUtil.showToast(fragment.getActivity(), s);
            break;

        case 3:
            ToastUtil.showToast(fragment.getActivity(), "注册失败");
            break;

        case 4:
            String s1 = message.obj.toString();
            ToastUtil.showToast(fragment.getActivity(), s1);
            break;
        }
    }

    final RegisterFragment fragment;
}
