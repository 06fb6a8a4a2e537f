/*
 * Shows the soft keyboard for the search input on any message, whatever its code or contents. It
 * reaches the input method service through the input's own context.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class SoftInputHandler extends Handler {

    final MySearchActivity activity;

    SoftInputHandler(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        InputMethodManager imm = (InputMethodManager) activity.keywordInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.keywordInput, 0);
    }
}
