/*
 * Builds the service tabs once the service-category request finishes. Each message hides the
 * loading layout. Code 1 shows the content, then connects the pager, the tab indicator and the
 * underline indicator to the categories. Codes 2 and 3 show the failure and no-data layouts.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.viewpagerindicator.TabPageIndicator;

class MoreServiceHandler extends Handler {

  final MoreServiceActivity activity;

  MoreServiceHandler(MoreServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.loadingLayout.setVisibility(RelativeLayout.GONE);
    switch (msg.what) {
      case 1: {
        activity.contentLayout.setVisibility(RelativeLayout.VISIBLE);
        // With exactly one category the tab bar is hidden and that category's name becomes the
        // title. With more, the tabs stay and the title is unchanged.
        if (activity.serviceCategories.size() == 1) {
          activity.indicatorLayout.setVisibility(LinearLayout.GONE);
          activity.titleText.setText(activity.serviceCategories.get(0).getName());
        }
        activity.viewPager = (ViewPager) activity.findViewById(R.id.pager_more_service);
        // Each code-1 message creates a new adapter on the support fragment manager.
        activity.pagerAdapter = activity.new ServicePagerAdapter(activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);

        activity.tabIndicator = (TabPageIndicator) activity.findViewById(R.id.more_service_tab_indicator);
        activity.tabIndicator.setViewPager(activity.viewPager);
        activity.underlineIndicator = (UnderlinePageIndicatorEx) activity.findViewById(R.id.more_service_underline_indicator);
        activity.underlineIndicator.setViewPager(activity.viewPager);
        activity.underlineIndicator.setFades(false);
        // Page changes reach the underline indicator through the tab indicator, which forwards
        // them to this listener.
        activity.tabIndicator.setOnPageChangeListener(activity.underlineIndicator);
        break;
      }
      case 2: {
        activity.failureLayout.setVisibility(View.VISIBLE);
        break;
      }
      case 3: {
        activity.noDataLayout.setVisibility(View.VISIBLE);
        break;
      }
      default:
        break;
    }
  }

}
