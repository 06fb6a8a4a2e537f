/*
 * Reacts to payment progress messages in PayMentActivity. Code 0 shows loading. Code 1 records the
 * returned contact info, sets the payment step, and leaves for PaySuccessActivity carrying the
 * trade data. Other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.util.ToastUtil;

class PayMentResultHandler extends Handler {
    final PayMentActivity activity;

    PayMentResultHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                this.activity.loadingFailureLayout.setVisibility(View.GONE);
                break;
            case 1:
                // For code 1, msg.obj must be a ContactInfo2 or the cast throws.
                this.activity.paymentInfo = (ContactInfo2) msg.obj;
                // payStep and paymentInfo are set before the activity navigates away and finishes.
                this.activity.payStep = 1;
                this.activity.loadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(this.activity.getApplicationContext(), "支付成功");
                Intent intent = new Intent(this.activity.getApplicationContext(), PaySuccessActivity.class);
                Bundle bundle = new Bundle();
                // tradeEntity reaches PaySuccessActivity as a Serializable under the key
                // TradeInfo.
                bundle.putSerializable("TradeInfo", this.activity.tradeEntity);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                // Calling finish after startActivity takes the payment screen off the back stack,
                // so pressing back on the success page does not return here.
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
