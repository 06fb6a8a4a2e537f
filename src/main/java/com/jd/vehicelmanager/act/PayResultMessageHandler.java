/*
 * Handler of RealPayResultActivity that maps message codes to screen changes. Code 1 shows the
 * order detail and then hides the overlay. Code 2 replaces the overlay with the failure layout.
 * Code 4 opens SendMessageActivity, passing the message's object as the "product" extra. Any other
 * code does nothing.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.VirtualServiceOrder;

class PayResultMessageHandler extends Handler
{
    final RealPayResultActivity activity;
    
    PayResultMessageHandler(RealPayResultActivity activity)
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
                // The detail is shown before the overlay is hidden, so the filled view appears
                // without an empty frame in between.
                this.activity.showOrderDetail();
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            case 2:
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
        }
        Intent localIntent = new Intent(this.activity, SendMessageActivity.class);
        Bundle localBundle = new Bundle();
        // For code 4, msg.obj must hold a VirtualServiceOrder; any other object throws
        // ClassCastException on this cast.
        localBundle.putSerializable("product", (VirtualServiceOrder) msg.obj);
        localIntent.putExtras(localBundle);
        this.activity.startActivity(localIntent);
    }
}
