/*
 * One-shot global-layout listener. After the label's first layout pass, it calls
 * LabelView.applyLabel with the label's measured width, the stored width, the stored
 * LabelPosition, the target view's measured width and false.
 */
package com.jd.vehicelmanager.cview;

import android.view.View;
import android.view.ViewTreeObserver;

class LabelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private final LabelView.LabelPosition listener;
    private final View view;

    LabelLayoutListener(LabelView label, int width, LabelView.LabelPosition listener, View view) {
        this.label = label;
        this.listener = listener;
        this.view = view;
        this.width = width;
    }

    final LabelView label;
    private final int width;

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout fires on every layout pass, and applyLabel should
        // run only once.
        label.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        label.applyLabel(label.getMeasuredWidth(), width, listener, view.getMeasuredWidth(), false);
    }
}
