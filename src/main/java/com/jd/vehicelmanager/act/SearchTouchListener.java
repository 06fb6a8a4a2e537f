/*
 * Any touch on the attached view brings back both category panels and hides the goods list, sort
 * controls and divider line. It returns false so the touch still reaches the view's own handling.
 */
package com.jd.vehicelmanager.act;

import android.view.MotionEvent;
import android.view.View;

import com.jd.vehicelmanager.R;

class SearchTouchListener implements View.OnTouchListener {

    final MySearchActivity activity;

    SearchTouchListener(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        activity.findViewById(R.id.fl_goodlist).setVisibility(View.GONE);
        activity.categoryLayout.setVisibility(View.VISIBLE);
        activity.categoryLayoutSecond.setVisibility(View.VISIBLE);
        activity.controlLayout.setVisibility(View.GONE);
        activity.distanceLine.setVisibility(View.GONE);
        return false;
    }
}
