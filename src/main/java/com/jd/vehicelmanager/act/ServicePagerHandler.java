/*
 * UI-thread handler that builds or reports on AllServiceActivity's category pager. Every message
 * first hides the loading overlay. what=1 sets up the pager and its tab and underline indicators;
 * what=2 shows the failure layout; what=3 shows the no-data layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.viewpagerindicator.TabPageIndicator;

class ServicePagerHandler extends Handler {
    final AllServiceActivity activity;

    ServicePagerHandler(final AllServiceActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	// This runs before the switch, so even an unknown code removes the loading overlay.
	activity.loadingLayout.setVisibility(View.GONE);
	switch (msg.what) {
	case 1:// success
	    activity.pagerContent.setVisibility(View.VISIBLE);
	    // With exactly one category the tab strip is hidden and that category's name becomes the
	    // title. get(0) is reached only when the size is 1, so an empty list does not throw here.
	    if (activity.serviceCategories.size() == 1) {
		activity.indicatorLayout.setVisibility(View.GONE);
		activity.titleText.setText(activity.serviceCategories.get(0)
			.getName());
	    }
	    activity.viewPager = (ViewPager) activity
		    .findViewById(R.id.pager_all_service);
	    // The adapter is an inner class of the activity, so each success message creates a new
	    // adapter bound to this activity's fragment manager.
	    activity.pagerAdapter = activity.new ServicePagerAdapter(
		    activity.getSupportFragmentManager());
	    // The adapter must be in place before the indicators attach: TabPageIndicator.setViewPager
	    // throws if the pager has no adapter.
	    activity.viewPager.setAdapter(activity.pagerAdapter);
	    activity.tabIndicator = (TabPageIndicator) activity
		    .findViewById(R.id.all_service_tab_indicator);
	    activity.tabIndicator.setViewPager(activity.viewPager);
	    activity.pageIndicator = (UnderlinePageIndicatorEx) activity
		    .findViewById(R.id.all_service_underline_indicator);
	    activity.pageIndicator.setViewPager(activity.viewPager);
	    activity.pageIndicator.setFades(false);
	    // Page changes the tab indicator receives are passed on to the underline indicator,
	    // keeping both in step with the pager.
	    activity.tabIndicator.setOnPageChangeListener(activity.pageIndicator);
	    break;
	case 2:// failure
	    activity.failureLayout.setVisibility(View.VISIBLE);
	    break;
	case 3:// no data
	    activity.noDataLayout.setVisibility(View.VISIBLE);
	    break;
	default:
	    break;
	}
    }
}
