/*
 * Receives the outcome of a login step from the login SDK and updates the login screen. onMessage
 * shows a toast. onResponse shows the server message and, when account info comes back, shows its
 * captcha image. onDone records a statistics event, requests a login record, sets a result if the
 * caller asked for one, and closes the screen with a slide animation.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.ToastUtil;

class LoginCallback implements jd.wjlogin_sdk.listener.StepListener {

  final LoginActivity activity;

  LoginCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(String message) {
    // Every callback outcome first calls setLoading(false).
    activity.setLoading(false);
    ToastUtil.showToast(activity.getApplicationContext(), message);
  }

  @Override
  public void onResponse(jd.wjlogin_sdk.model.ApiResult result, jd.wjlogin_sdk.model.AccountInfo info) {
    activity.setLoading(false);
    Log.i("info", "======onFail==message=====" + result.getMessage() + "===code==" + (int) result.getCode() + "=====limittime====" + result.getLimitTime());
    // Any exception in this block, such as a null image array, is logged and swallowed, and the
    // toast below is then skipped.
    try {
      String message = result.getMessage();
      result.getCode();
      // New info replaces any earlier captcha, and null leaves the captcha row as it was.
      activity.captchaInfo = info;
      if (activity.captchaInfo != null) {
        activity.autoCodeLayout.setVisibility(View.VISIBLE);
        byte[] imageBytes = activity.captchaInfo.getImage();
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
        // empty.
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
  public void onDetailResult(jd.wjlogin_sdk.model.ApiResult result, jd.wjlogin_sdk.model.ExtraInfo info, jd.wjlogin_sdk.model.AccountInfo extra) {

  }

  @Override
  public void onDone() {
    activity.setLoading(false);
    StatService.onEvent(activity, "loginsuccess", "用户登录成功", 1);
    activity.requestLoginRecord();
    ToastUtil.showToast(activity.getApplicationContext(), "登录成功");
    // setResult runs before finish so the result reaches the calling screen.
    if (activity.needResult) {
      activity.setResult(0, activity.getIntent());
    }
    activity.finish();
    // Called after finish, so it sets this screen's exit animation.
    activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

}
