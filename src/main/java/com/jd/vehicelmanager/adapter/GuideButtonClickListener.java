/*
 * On click, calls the guide adapter's markFirstLaunchDone and then navigateToMain, in that order,
 * so the mark is made before navigation starts.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {
    final GuideViewPagerAdapter adapter;

    GuideButtonClickListener(GuideViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.markFirstLaunchDone();
        adapter.navigateToMain();
    }

}
