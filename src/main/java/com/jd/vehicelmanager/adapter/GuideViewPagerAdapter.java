package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.util.PreferencesHelper;

import java.util.List;

/**
 * Pages through a fixed list of guide views. Only the last page gets the button that leaves the
 * guide.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	// 界面列表
	private List<View> pageViews;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> pageViews, Activity activity) {
		this.activity = activity;
		this.pageViews = pageViews;
	}
	@Override
	public int getCount() {
		return pageViews != null ? pageViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return arg0 == (arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pageViews.get(arg1), 0);

		if (arg1 == 0) {
			ImageView firstImage = (ImageView) arg0
					.findViewById(R.id.first_image);
		}

		if(arg1 == pageViews.size() - 1)
		{
			// The search runs over the whole pager, so the launch button must be in a page that is
			// already added.
			Button button = (Button) arg0.findViewById(R.id.btn_app_launcher);
			button.setTypeface(Typeface.createFromAsset(activity.getAssets(),
					"font/Roboto-Light.ttf"));
			button.setOnClickListener(new GuideButtonClickListener(this));
		}
	
		return pageViews.get(arg1);
	}

	
	/**
	 * Starts the main screen with a fade, then empties the page list so getCount returns 0, and
	 * finishes the guide.
	 */
	final void navigateToMain() {
		Intent intent = new Intent(activity, MainFrameActivity.class);
		activity.startActivity(intent);

		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		pageViews.clear();
		activity.finish();
	}

	/**
	 * Records in "app_use_config" that the guide has been shown.
	 */
	final void markFirstLaunchDone() {
		PreferencesHelper prefHelper = new PreferencesHelper(activity,
				"app_use_config");
		prefHelper.putBoolean("isFirstLaunch", false);
	}

}
