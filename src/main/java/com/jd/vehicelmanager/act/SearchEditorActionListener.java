/*
 * Runs a product search when the keyboard's search action is pressed. It hides the soft keyboard
 * and copies the typed text into activity.keyword. Non-blank text is put into the current search
 * condition and results are shown; blank input shows a prompt toast instead. Other editor actions
 * do nothing.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jd.vehicelmanager.util.ToastUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MySearchActivity activity;

    SearchEditorActionListener(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            activity.keyword = activity.keywordInput.getText().toString();

            // Trimming means input of only spaces counts as empty, yet the condition receives the
            // untrimmed text.
            if (activity.keyword != null && activity.keyword.trim().length() > 0) {
                activity.searchCondition.setSource(activity.keywordInput.getText().toString());

                // 展示商品列表
                activity.showResults(activity.searchCondition);

            } else {

                ToastUtil.showToast(activity, "请输入关键字");
            }
        }

        // Returning false leaves the action unconsumed by this listener, for both search and other
        // actions.
        return false;
    }

}
