/*
 * Handler that reports the result of deleting an order in RealPayResultActivity. Message 1 hides
 * the overlay, toasts success, broadcasts the "refreshordercenter" action and closes the activity
 * with its animation. Message 2 hides both the loading and failure layouts and toasts a failure.
 * Any other code does nothing.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class OrderDeleteHandler extends Handler
{
    final RealPayResultActivity activity;
    
    OrderDeleteHandler(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        default:
            return;
        case 1:
            this.activity.loadingLayout.setVisibility(View.GONE);
            ToastUtil.showToast(this.activity.getApplicationContext(), "删除成功");
            Intent localIntent = new Intent();
            localIntent.setAction("refreshordercenter");
            // The broadcast goes out before closeWithAnimation, while the activity is still
            // running.
            this.activity.sendBroadcast(localIntent);
            this.activity.closeWithAnimation();
            return;
        case 2:
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
        ToastUtil.showToast(this.activity.getApplicationContext(), "订单删除失败!");
    }
}
