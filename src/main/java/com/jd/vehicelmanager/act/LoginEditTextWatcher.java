/*
 * Sets skipQuickLogin on the first edit of its field. Nothing here resets the flag, so from then
 * on LoginClearTextWatcher stops clearing the password.
 */
package com.jd.vehicelmanager.act;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本修改后标记跳过快速登录
 */
class LoginEditTextWatcher implements TextWatcher {

  final LoginActivity activity;

  LoginEditTextWatcher(LoginActivity activity) {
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
    // Runs for every change, including deleting text.
    activity.skipQuickLogin = true;
  }
}
