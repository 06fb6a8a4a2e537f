/*
 * Hides the goods list frame, the control layout and the divider line on any touch of the attached
 * view. It returns false, so the touch still reaches the view's normal handling.
 */
package com.jd.vehicelmanager.act;

import android.view.MotionEvent;
import android.view.View;

import com.jd.vehicelmanager.R;

/**
 * 检测屏幕事件
 */
class GongShiFeiChangeTouchListener implements View.OnTouchListener {

    final GongShiFeiChangeActivity activity;

    GongShiFeiChangeTouchListener(GongShiFeiChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v,
            MotionEvent event) {
        activity.findViewById(R.id.fl_goodlist).setVisibility(View.GONE);
        activity.controlLayout.setVisibility(View.GONE);
        activity.distanceLine.setVisibility(View.GONE);
        return false;
    }
}
