/*
 * After each edit of the watched text, clears the password field unless skipQuickLogin is set;
 * LoginEditTextWatcher is what sets that flag.
 */
package com.jd.vehicelmanager.act;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化时，若 skipQuickLogin 未置位则清空密码输入框
 */
class LoginClearTextWatcher implements TextWatcher {

  final LoginActivity activity;

  LoginClearTextWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (!activity.skipQuickLogin) {
      // Setting text here also fires any watchers on the password field.
      activity.passwordEdit.setText("");
    }
  }
}
