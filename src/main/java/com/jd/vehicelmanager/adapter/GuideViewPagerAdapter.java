/*
 * Pages through the first-launch guide views. instantiateItem adds each page to the pager. For the
 * last page it also sets the launcher button's font from assets and gives the button a
 * GuideButtonClickListener that holds this adapter. destroyItem removes a page view again.
 * markFirstLaunchDone stores false under isFirstLaunch in the app_use_config preferences, and
 * navigateToMain leaves the guide; this class calls neither of them itself.
 */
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
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so the key that instantiateItem returns is matched
		// by identity.
		return view == (object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);

		if (position == 0) {
			ImageView firstImage = (ImageView) container
					.findViewById(R.id.first_image);
		}

		// The font is loaded from the asset file again each time the last page is instantiated.
		if(position == pageViews.size() - 1)
		{
			Button button = (Button) container.findViewById(R.id.btn_app_launcher);
			button.setTypeface(Typeface.createFromAsset(activity.getAssets(),
					"font/Roboto-Light.ttf"));
			button.setOnClickListener(new GuideButtonClickListener(this));
		}
	
		return pageViews.get(position);
	}

	
	/**
	 * Starts the main screen with a fade, then empties the page list so getCount returns 0, tells
	 * the pager so, and finishes the guide.
	 */
	final void navigateToMain() {
		Intent intent = new Intent(activity, MainFrameActivity.class);
		activity.startActivity(intent);

		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// The list is cleared before notifyDataSetChanged so that the pager sees a count of 0.
		pageViews.clear();
		notifyDataSetChanged();
		activity.finish();
	}

	final void markFirstLaunchDone() {
		PreferencesHelper prefHelper = new PreferencesHelper(activity,
				"app_use_config");
		prefHelper.putBoolean("isFirstLaunch", false);
	}

}
