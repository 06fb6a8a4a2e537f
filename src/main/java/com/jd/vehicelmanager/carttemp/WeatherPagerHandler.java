/*
 * Handler for WeatherActivity that, on message 3, builds the pager adapter from the activity's
 * support fragment manager, attaches it and a page-change listener to the view pager, and updates
 * the header for page 0. Other codes are ignored.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class WeatherPagerHandler extends Handler {

	final WeatherActivity owner;

	WeatherPagerHandler(WeatherActivity weatherActivity) {

		this.owner = weatherActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			owner.pagerAdapter = owner.new MyPagerAdapter(owner.getSupportFragmentManager());
			owner.viewPager.setAdapter(owner.pagerAdapter);
			owner.viewPager.setOnPageChangeListener(owner.new PageChangeListener());
			owner.updateHeader(0);
			break;
		}
	}
}
