/*
 * GridView whose height is measured against a near-unlimited AT_MOST bound instead of the parent's
 * limit.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按AT_MOST测量，使所有item都能显示
 * 
 */
public class JDGridView extends GridView {
    public JDGridView(Context context) {
        super(context);
    }

    public JDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the bits MeasureSpec reserves for it, as the top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
