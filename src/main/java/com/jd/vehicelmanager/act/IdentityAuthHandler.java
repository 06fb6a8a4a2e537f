/*
 * Turns payment request outcomes into changes on the identity-auth screen, reading and writing the
 * activity's step counter and payInfo. Code 0 shows the loading view. Code 1 stores the result,
 * reports success and moves on to PaySuccessActivity with tradeInfo. Codes 2 and 7 hide the
 * loading views and show either a fixed error or the supplied error text. Code 3 is a polling
 * step: it re-sends the payment query through PaymentRequester, with activity.authHandler as the
 * target, until step passes 3.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.bean.VehicleDetail;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PaymentRequester;
import com.jd.vehicelmanager.util.ToastUtil;

class IdentityAuthHandler extends Handler {

  final IdentityAuthActivity activity;

  IdentityAuthHandler(IdentityAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0: {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        break;
      }
      case 1: {
        activity.payInfo = (ContactInfo2) msg.obj;
        //第一次
        activity.step = 1;
        activity.loadingLayout.setVisibility(View.GONE);
        ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
        Intent intent = new Intent(activity.getApplicationContext(), PaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TradeInfo", activity.tradeInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        // Finishing removes this screen, so going back from the success page does not return here.
        activity.finish();
        break;
      }
      case 2: {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试！");
        // Resetting step means the next payment attempt starts polling from the beginning.
        activity.step = 1;
        break;
      }
      case 7: {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        // msg.obj must be a String or null; null hides the views without a toast.
        String error = (String) msg.obj;
        if (error != null) {
          ToastUtil.showToast(activity.getApplicationContext(), error);
        }
        break;
      }
      case 3: {
        // 轮询支付结果，超过3次则提示超时
        activity.step = activity.step + 1;
        activity.payInfo = (ContactInfo2) msg.obj;
        // Worked example: after a reset step is 1, so the first two code-3 messages (step 2 and 3)
        // query again, and the third (step 4) stops polling, hides loading, shows a timeout toast
        // and resets step to 1.
        if (activity.step <= 3) {
          VehicleDetail vehicle = new VehicleDetail();
          // The VehicleDetail fields carry the query parameters here: pid goes in vin, the trade
          // brand in model, and the trade id in icon.
          vehicle.setVin(activity.pid);
          vehicle.setBrand("5");
          vehicle.setModel(activity.tradeInfo.getBrand());
          vehicle.setIcon(activity.payInfo.getTradeId());
          vehicle.setCode("2");
          Logger.info("info", "======执行回调查询支付结果====" + activity.step);
          PaymentRequester.requestPayment(vehicle, activity.authHandler, activity.getApplicationContext());
        } else {
          Logger.info("info", "======请求超过3次=====" + activity.step);
          activity.loadingLayout.setVisibility(View.GONE);
          ToastUtil.showToast(activity.getApplicationContext(), "请求超时，请稍后重试！");
          activity.step = 1;
        }
        break;
      }
      default:
        break;
    }
  }

}
