/*
 * Handles captcha-related replies from the login SDK. Each callback first ends the loading state.
 * onResult stores new account info and shows its captcha image. onData clears the captcha for two
 * particular result codes, then shows the server message. onMessage only shows the text.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class LoginCaptchaCallback implements jd.wjlogin_sdk.listener.ProgressListener {

  final LoginActivity activity;

  LoginCaptchaCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(String message) {
    activity.setLoading(false);
    ToastUtil.showToast(activity, message);
  }

  @Override
  public void onResult(jd.wjlogin_sdk.model.AccountInfo info) {
    activity.setLoading(false);
    activity.captchaInfo = info;
    if (activity.captchaInfo != null) {
      activity.autoCodeLayout.setVisibility(View.VISIBLE);
      byte[] imageBytes = activity.captchaInfo.getImage();
      // Unlike LoginCallback, no try block surrounds this decode.
      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      activity.autoCodeImage.setImageBitmap(bitmap);
    }
  }

  @Override
  public void onData(jd.wjlogin_sdk.model.ApiResult result) {
    activity.setLoading(false);
    // Codes 17 and 18 take the same path and drop the captcha. Any other code leaves the captcha
    // row unchanged.
    if (result.getCode() == 17) {
      activity.captchaInfo = null;
      activity.autoCodeLayout.setVisibility(View.GONE);
    }

    if (result.getCode() == 18) {
      activity.captchaInfo = null;
      activity.autoCodeLayout.setVisibility(View.GONE);
    }

    ToastUtil.showToast(activity, result.getMessage());
  }

}
