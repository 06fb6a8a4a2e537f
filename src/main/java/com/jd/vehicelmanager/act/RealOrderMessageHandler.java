/*
 * Drives the submit-and-pay flow of the physical-goods order screen from messages sent by its
 * network callbacks. Message 1 means the order was submitted: it closes the pay dialog and, when
 * the network is available, opens either the payment page or the payment-success page with
 * activity.submitResult, then finishes the activity. Message 2 shows the failure layout and sets
 * retrySubmit. Message 3 shows the error text carried in msg.obj, 5 opens the virtual-money dialog
 * that matches whether a pay password exists, and 6 shows the virtual-money message.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 处理订单点击回调
 */
class RealOrderMessageHandler extends Handler {
    final RealOrderDetailActivity activity;

    RealOrderMessageHandler(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // 获取订单信息成功，跳转到支付页面
            if (activity.virtualPayDialog != null) {
                activity.virtualPayDialog.cancel();
            }
            // Without a network, only a toast is shown and the order screen stays open.
            if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                // 支付方式为4且实际支付大于零时跳转到支付页面，否则跳转到支付成功页面
                if (activity.submitResult.getPayType() == 4
                        && Double.parseDouble((activity.submitResult.getPayAmount())) > 0) {
                    // Only pay type 4 with a positive amount goes to PayMentActivity. A payAmount
                    // of "12.50" does; "0.00", or any other pay type, goes to PaySuccessActivity.
                    StatService.onEvent(activity, "gotopaytyre", "用户前往支付轮胎", 1);
                    Intent intentPayMent = new Intent(activity.getApplicationContext(), PayMentActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putBoolean("IsReal", true);
                    // The two pages get the same result under different keys: "TradeEntity" here
                    // and "TradeInfo" below.
                    bundles.putSerializable("TradeEntity", activity.submitResult);
                    intentPayMent.putExtras(bundles);
                    activity.startActivity(intentPayMent);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), PaySuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TradeInfo", activity.submitResult);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                // Called after startActivity so the slide animation applies to this transition;
                // finish then removes the order screen.
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), "网络出错，请检查网络配置！");
            }
            // Cleared whether or not a page was opened; case 2 is the only place here that sets it
            // to true.
            activity.retrySubmit = false;
            activity.loadingLayout.setVisibility(View.GONE);
            break;
        case 2:
            // 请求失败，显示失败布局
            if (activity.virtualPayDialog != null) {
                activity.virtualPayDialog.cancel();
            }
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadFailedLayout.setVisibility(View.VISIBLE);
            // Records that the submission failed, so the activity can read it when the user
            // retries.
            activity.retrySubmit = true;
            break;
        case 5:
            activity.loadingLayout.setVisibility(View.GONE);
            // The dialog is picked by whether the consignee has a pay password. Each dialog is
            // built on first use and afterwards only shown again.
            if (activity.tradeInfo.getConsignee().hasPayPassword()) {
                Logger.info("info", "=========进入此逻辑=======");
                if (activity.virtualPayDialog == null) {
                    activity.showVirtualMoneyDialog();
                } else {
                    activity.virtualPayDialog.show();
                }
            } else {
                if (activity.firstPayDialog == null) {
                    activity.showFirstVirtualMoneyDialog();
                } else {
                    activity.firstPayDialog.show();
                }
            }
            break;
        case 6:
            activity.loadingLayout.setVisibility(View.GONE);
            // Without virtualMoneyInfo, the message text is left as it was.
            if (activity.virtualMoneyInfo != null) {
                activity.virtualMoneyMsg.setText(activity.virtualMoneyInfo.getMessage());
            }
            break;
        case 3:
            if (activity.virtualPayDialog != null) {
                activity.virtualPayDialog.cancel();
            }
            activity.loadingLayout.setVisibility(View.GONE);
            // The sender must put a String or null in obj; null shows no toast.
            String errorMessage = (String) msg.obj;
            if (errorMessage != null) {
                ToastUtil.showToast(activity.getApplicationContext(), errorMessage);
            }
            break;
        default:
            break;
        }
    }
}
