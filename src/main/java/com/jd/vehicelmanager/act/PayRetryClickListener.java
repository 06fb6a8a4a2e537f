/*
 * Checks connectivity before offering to cancel. With a network available, it shows the activity's
 * cancel dialog. Without one, it only toasts a network error and no dialog appears.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class PayRetryClickListener implements View.OnClickListener
{
    final RealPayResultActivity activity;
    
    PayRetryClickListener(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        if (NetworkUtil.isNetworkAvailable(this.activity.getApplicationContext())) {
            this.activity.showCancelOrderDialog();
        } else
            ToastUtil.showToast(this.activity.getApplicationContext(), "网络出错，请检查网络配置！");
    }
}
