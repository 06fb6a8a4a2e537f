/*
 * Runs the SMS verification steps of the identity auth screen from message codes. Code 1 handles a
 * sent code, codes 2 and 4 handle refusals, code 3 retries the status query and code 7 shows a
 * text from msg.obj. It shares state with the activity: step counts queries, payInfo holds the
 * last ContactInfo2 received, and resubmitTimer and nextStepTimer are each replaced rather than
 * stacked. Codes 2, 3, 4 and 7 make resubmitButton clickable again; code 0 blocks it.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.bean.VehicleDetail;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PaymentRequester;
import com.jd.vehicelmanager.util.ToastUtil;

class IdentityAuthMessageHandler extends Handler
{
    IdentityAuthMessageHandler(IdentityAuthActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // 正在发送验证码
                activity.resubmitButton.setClickable(false);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingFailureLayout.setVisibility(View.GONE);
                break;
            case 1:
                // 验证码发送成功
                Logger.info("info","======获取验证码成功le======"+activity.step);
                // msg.obj must be a ContactInfo2 here; any other type throws ClassCastException.
                activity.payInfo = (ContactInfo2) msg.obj;
                activity.step = 1;
                activity.loadingLayout.setVisibility(View.GONE);
                String phoneNum = activity.phoneNumEdit.getText().toString();
                // Masks the middle of the number. Length minus the length of substring(3) is
                // always 3, so the first three characters are kept, then **** and everything from
                // index 7: 12345678901 becomes 123****8901. The number needs at least 7
                // characters, or substring throws.
                activity.authPhoneText.setText(phoneNum.substring(0,
                        phoneNum.length() - phoneNum.substring(3).length())
                        + "****" + phoneNum.substring(7));
                // The old timer is cancelled before it is replaced, so only one resubmit countdown
                // runs; the new one is built with 60000 and 1000.
                if (activity.resubmitTimer != null)
                {
                    activity.resubmitTimer.cancel();
                }
                activity.resubmitTimer = activity.new ResubmitTimer(
                        60000L,
                        1000L);
                activity.resubmitTimer.start();
                // 开始下一步请求
                if (activity.nextStepTimer != null)
                {
                    activity.nextStepTimer.cancel();
                }
                activity.nextStepTimer = activity.new NextStepTimer(60000,
                        1000);
                activity.nextStepTimer.start();
                // The popup opens only when it does not exist or is hidden, so a repeated success
                // does not open it twice.
                if (activity.authPopupWindow == null || !activity.authPopupWindow.isShowing())
                {
                    activity.showAuthPopup();
                }
                break;
            case 2:
                // 验证码发送失败
                activity.resubmitButton.setClickable(true);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadingFailureLayout.setVisibility(View.GONE);
                ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试！");

                activity.step = 1;
                break;
            case 3:
                activity.resubmitButton.setClickable(true);
                // After a send sets step to 1, the next two code 3 messages raise it to 2 and 3,
                // and each sends another requestPayment to authHandler. The third one makes it 4,
                // which ends in the timeout toast and resets step to 1.
                activity.step += 1;
                activity.payInfo = (ContactInfo2) msg.obj;
                if (activity.step <= 3)
                {
                	
                	// pid goes into vin, the trade brand into model and payInfo's tradeId into
                	// icon; brand and code are the fixed strings 5 and 1.
                	VehicleDetail vehicleDetail = new VehicleDetail();
                	vehicleDetail.setVin(activity.pid);
                	vehicleDetail.setBrand("5");
                	vehicleDetail.setModel(activity.tradeInfo.getBrand());
                	vehicleDetail.setIcon(activity.payInfo.getTradeId());
                	vehicleDetail.setCode("1");
                     Logger.info("info","======执行回调查询短信发送状态===="+activity.step);
                        PaymentRequester
                                .requestPayment(vehicleDetail, activity.authHandler,
                                        activity.getApplicationContext());
                }
                else
                {
                    Logger.info("info","======请求超过3次====="+activity.step);
                    activity.loadingLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(activity.getApplicationContext(), "请求超时，请稍后重试！");
                    activity.step = 1;
                }
                break;
            case 4:
                // 请勿频繁请求验证码
                activity.resubmitButton.setClickable(true);
                ToastUtil.showToast(activity.getApplicationContext(), "短信发送过于频繁，请稍后重试");
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadingFailureLayout.setVisibility(View.GONE);
                // 开始下一步请求
                if (activity.nextStepTimer != null)
                {
                    activity.nextStepTimer.cancel();
                }
                // Only the next-step timer restarts here; the resubmit timer is left running as it
                // is.
                activity.nextStepTimer = activity.new NextStepTimer(60000,
                        1000);
                activity.nextStepTimer.start();
                break;
            case 7:
                activity.resubmitButton.setClickable(true);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadingFailureLayout.setVisibility(View.GONE);
                // A null text shows no toast, but the button and layouts are still reset.
                String textMsg = (String) msg.obj;
                if (textMsg != null)
                {
                    ToastUtil.showToast(activity.getApplicationContext(), textMsg);
                }
                break;
            default:
                break;
        }
    }

    final IdentityAuthActivity activity;
}
