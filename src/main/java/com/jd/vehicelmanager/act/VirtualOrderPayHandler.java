/*
 * Message handler that drives VirtualOrderDetailActivity's payment flow once an order is
 * submitted. For what 1 it opens PayMentActivity or PaySuccessActivity with the submitted order,
 * for 2 it shows the failure layout, and for 3 it toasts an error string from msg.obj. For 5 it
 * shows the pay password dialog or the first-payment dialog, and for 6 it copies the securityBlock
 * message into passwordMsg. Codes 1 to 3 cancel any existing password dialog, and every handled
 * code hides loadingLayout.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 支付结果返回
 */
@SuppressWarnings("HandlerLeak")
class VirtualOrderPayHandler extends Handler {

    final VirtualOrderDetailActivity activity;

    VirtualOrderPayHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.passwordDialog != null) {
                    activity.passwordDialog.cancel();
                }
                if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                    // Only paymentType 4 with a payAmount above 0 goes to PayMentActivity. Type 4
                    // with "0.00", or type 1 with "25.00", goes to PaySuccessActivity. payAmount
                    // must parse as a number, or parseDouble throws.
                    if (activity.submittedOrder.getPaymentType() == 4 && Double.parseDouble(activity.submittedOrder.getPayAmount()) > 0) {
                        StatService.onEvent(activity, "gotopayvirtual", "虚拟结算页前往支付", 1);
                        Intent intent = new Intent(activity.getApplicationContext(), PayMentActivity.class);
                        Bundle bundle = new Bundle();
                        // IsReal is false on this path, and the payment screen receives both the
                        // submitted order and serviceDetail, while the success screen only gets
                        // the order, under the key TradeInfo.
                        bundle.putBoolean("IsReal", false);
                        bundle.putSerializable("TradeEntity", activity.submittedOrder);
                        bundle.putSerializable("ServiceDetailEntity", activity.serviceDetail);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity.getApplicationContext(), PaySuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TradeInfo", activity.submittedOrder);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                    // The transition and finish apply to both destinations, so the order screen
                    // leaves the back stack whichever screen opens.
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    activity.finish();
                } else {
                    // Without a network nothing opens and the activity stays, so the user can
                    // retry after reconnecting.
                    ToastUtil.showToast(activity.getApplicationContext(), "网络出错，请检查网络配置！");
                }
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            case 2: // 支付失败
                if (activity.passwordDialog != null)
                    activity.passwordDialog.cancel();
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadFailureLayout.setVisibility(View.VISIBLE);
                break;
            case 3: // 显示用户的错误信息
                if (activity.passwordDialog != null) {
                    activity.passwordDialog.cancel();
                }
                activity.loadingLayout.setVisibility(View.GONE);
                // msg.obj must be a String or null; null just hides the loading view with no
                // toast.
                String errorMsg = (String) msg.obj;
                if (errorMsg != null) {
                    ToastUtil.showToast(activity.getApplicationContext(), errorMsg);
                }
                break;
            case 5: // 弹出支付密码对话框
                activity.loadingLayout.setVisibility(View.GONE);
                // The existing pay password picks the dialog; each dialog is built on first use
                // and reshown after that.
                if (activity.orderInfo.hasPayPassword()) {
                    if (activity.passwordDialog == null) {
                        activity.showPasswordDialog();
                    } else {
                        activity.passwordDialog.show();
                    }
                } else {
                    if (activity.firstPaymentDialog == null) {
                        activity.showFirstPaymentDialog();
                    } else {
                        activity.firstPaymentDialog.show();
                    }
                }
                break;
            case 6: // 弹出安全验证弹框
                activity.loadingLayout.setVisibility(View.GONE);
                // A null securityBlock leaves passwordMsg unchanged.
                if (activity.securityBlock != null) {
                    activity.passwordMsg.setText(activity.securityBlock.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
