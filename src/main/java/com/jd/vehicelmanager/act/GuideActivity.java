/*
 * Builds one full-screen guide page per image in GUIDE_IMAGES, each a FrameLayout holding an
 * ImageView. It adds a launch button to the last page only and hands the page list to a
 * GuideViewPagerAdapter. When the network is available at start, it also requests the home
 * banners. parseAdvert then replaces the local advert cache with them, keeps them in adverts, and
 * posts MSG_AD_OK to a GuideMessageHandler built with this activity.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.GuideViewPagerAdapter;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首次启动的引导页：几页引导图，最后一页的按钮进入主页（GuideViewPagerAdapter）。
 * 翻页的同时预先加载首页的轮播广告，放入VMApplication。
 */
public class GuideActivity extends Activity {

	/**
	 * This is the only message code this class sends to its handler.
	 */
	private static final int MSG_AD_OK = 3;

	private static final int[] GUIDE_IMAGES = new int[] {
			R.drawable.guide_page_1,
			R.drawable.guide_page_2,
			R.drawable.guide_page_3
	};

	private ViewPager viewPager;
	private GuideViewPagerAdapter pagerAdapter;
	private List<View> pageViews;
	private LocalDataDao adCache;

	/** 首页轮播广告 */
	List<WeatherForecast> adverts;

	Handler handler = new GuideMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		adCache = new LocalDataDao(getApplicationContext());
		initPages();
		// When offline, no request is made and the cached adverts are left untouched.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			requestAdverts();
		}
	}

	private void initPages() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		pageViews = new ArrayList<View>();
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			FrameLayout page = new FrameLayout(this);
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(GUIDE_IMAGES[i]);
			// Only the first image gets the first_image id. The launcher button gets
			// btn_app_launcher, so other code can find both views by a fixed id.
			if (i == 0) {
				image.setId(R.id.first_image);
			}
			page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The launch button goes on the last page only, centered at the bottom and 48 dp above
			// the edge. With three images, that is the third page.
			if (i == GUIDE_IMAGES.length - 1) {
				Button launcher = new Button(this);
				launcher.setId(R.id.btn_app_launcher);
				launcher.setText("立即体验");
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
				params.bottomMargin = DeviceUtil.dpToPx(this, 48);
				page.addView(launcher, params);
			}
			pageViews.add(page);
		}
		// The adapter is given the page list and this activity.
		pagerAdapter = new GuideViewPagerAdapter(pageViews, this);
		viewPager.setAdapter(pagerAdapter);
	}

	/** 请求首页轮播广告 */
	private void requestAdverts() {
		// The request uses the same parameters the main screen builds for its banners, through
		// VmMainActivity.bannerParams.
		RequestHelper.postWithUserAgent(this, "http://gateway.example/client", VmMainActivity.bannerParams(this),
				new GuideAdResponseHandler(this));
	}

	/** 解析广告，存入本地数据库，交给handler放入VMApplication */
	final void parseAdvert(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			// Only code "0" with a non-empty data array touches the cache. Any other reply leaves
			// the old adverts in place and sends no message.
			if ("0".equals(code) && data != null && data.length() > 0) {
				adverts = new ArrayList<WeatherForecast>();
				// The cache is cleared before the loop. If a JSON error happens midway, the cache
				// keeps only the adverts saved up to that point and MSG_AD_OK is not sent.
				adCache.clearAdvertisements();
				for (int i = 0; i < data.length(); i++) {
					// Each entry becomes a WeatherForecast through VmMainActivity.toBanner and is
					// then saved and kept in reply order.
					WeatherForecast advert = VmMainActivity.toBanner(data.getJSONObject(i));
					adCache.saveAdvertisement(advert);
					adverts.add(advert);
				}
				handler.obtainMessage(MSG_AD_OK).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
