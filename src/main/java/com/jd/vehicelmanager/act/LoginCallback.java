package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.ToastUtil;

class LoginCallback implements jd.wjlogin_sdk.a.a.h {

  final LoginActivity activity;

  LoginCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(String message) {
    // Every callback outcome first calls setFindAllLayout(false).
    activity.setFindAllLayout(false);
    ToastUtil.showToast(activity.getApplicationContext(), message);
  }

  @Override
  public void a(jd.wjlogin_sdk.b.d result, jd.wjlogin_sdk.b.h info) {
    activity.setFindAllLayout(false);
    Log.i("info", "======onFail==message=====" + result.b() + "===code==" + (int) result.a() + "=====limittime====" + result.c());
    try {
      String message = result.b();
      result.a();
      activity.captchaInfo = info;
      // A non-null captcha shows the code row with the decoded image. Null info leaves the row as
      // it was. Bytes that cannot be decoded give a null bitmap, which clears the image.
      if (activity.captchaInfo != null) {
        activity.autoCodeLayout.setVisibility(View.VISIBLE);
        byte[] imageBytes = activity.captchaInfo.c();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        activity.autoCodeImage.setImageBitmap(bitmap);
      }
      ToastUtil.showToast(activity.getApplicationContext(), message);
    } catch (Exception e) {
      Log.i("info", "====抛异常了===" + e);
      e.printStackTrace();
    }
  }

  @Override
  public void a(jd.wjlogin_sdk.b.d result, jd.wjlogin_sdk.b.e info, jd.wjlogin_sdk.b.h extra) {

  }

  @Override
  public void a() {
    activity.setFindAllLayout(false);
    // The analytics event and the login record request both run before the screen finishes.
    StatService.onEvent(activity, "loginsuccess", "用户登录成功", 1);
    activity.requestLoginRecord();
    ToastUtil.showToast(activity.getApplicationContext(), "登录成功");
    if (activity.needResult) {
      // The caller gets result code 0 with the launching intent only when needResult is set.
      activity.setResult(0, activity.getIntent());
    }
    activity.finish();
    activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

}
