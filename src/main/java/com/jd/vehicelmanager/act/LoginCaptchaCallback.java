package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class LoginCaptchaCallback implements jd.wjlogin_sdk.a.a.k {

  final LoginActivity activity;

  LoginCaptchaCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(String message) {
    activity.setFindAllLayout(false);
    ToastUtil.showToast(activity, message);
  }

  @Override
  public void a(jd.wjlogin_sdk.b.h info) {
    activity.setFindAllLayout(false);
    activity.captchaInfo = info;
    // A non-null captcha shows the code row with its image. Bytes that cannot be decoded give a
    // null bitmap, which clears the image.
    if (activity.captchaInfo != null) {
      activity.autoCodeLayout.setVisibility(View.VISIBLE);
      byte[] imageBytes = activity.captchaInfo.c();
      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      activity.autoCodeImage.setImageBitmap(bitmap);
    }
  }

  @Override
  public void a(jd.wjlogin_sdk.b.d result) {
    activity.setFindAllLayout(false);
    // Codes 17 and 18 both drop the stored captcha and hide its row. Any other code keeps it. The
    // message is shown in every case.
    if (result.a() == 17) {
      activity.captchaInfo = null;
      activity.autoCodeLayout.setVisibility(View.GONE);
    }

    if (result.a() == 18) {
      activity.captchaInfo = null;
      activity.autoCodeLayout.setVisibility(View.GONE);
    }

    ToastUtil.showToast(activity, result.b());
  }

}
