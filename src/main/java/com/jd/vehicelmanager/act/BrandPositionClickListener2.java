/*
 * Click listener bound to one list position, fixed when the listener is built; a click asks
 * VehicelManagerActivity to delete the model at that position.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * brand的点击监听
 */
class BrandPositionClickListener2 implements View.OnClickListener {

    final VehicelManagerActivity activity;
    private final int position;

    BrandPositionClickListener2(VehicelManagerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.deleteModel(position);
    }

}
