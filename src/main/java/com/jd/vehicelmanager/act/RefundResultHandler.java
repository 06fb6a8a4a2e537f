/*
 * Handler for RefundActivity that re-enables the confirm button on every message and then acts on
 * the code. Code 1 toasts success, records a Baidu Mobile Stats "cancelorder" event, finishes the
 * static VirtualPayResultActivity.instance if it is set, broadcasts "refreshordercenter" and goes
 * back. Code 2 hides the loading and failure layouts and toasts a failure.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.util.ToastUtil;

class RefundResultHandler extends Handler
{
    final RefundActivity activity;
    
    RefundResultHandler(RefundActivity activity)
    {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // This runs before the switch, so the button is usable again even for codes the switch
        // ignores.
        this.activity.confirmButton.setEnabled(true);
        this.activity.confirmButton.setClickable(true);
        switch (msg.what)
        {
        default:
            return;
        case 1:
            ToastUtil.showToast(this.activity.getApplicationContext(), "退款申请成功");
            StatService.onEvent(this.activity, "cancelorder", "提交退款申请", 1);
            // The null check covers the case where no VirtualPayResultActivity instance is set.
            if (VirtualPayResultActivity.instance != null)
                VirtualPayResultActivity.instance.finish();
            Intent localIntent = new Intent();
            localIntent.setAction("refreshordercenter");
            this.activity.sendBroadcast(localIntent);
            this.activity.goBack();
            // The overlay is hidden after goBack, since this code path skips the shared hiding
            // lines at the end.
            this.activity.loadingLayout.setVisibility(View.GONE);
            return;
        case 2:
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
        ToastUtil.showToast(this.activity.getApplicationContext(), "退款申请失败!");
    }
}
