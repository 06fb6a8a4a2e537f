/*
 * Runs the home tab. onCreate builds the views and shows cached banners and promotions first.
 * Then, only when the network is up, it sends weather, oil price, banner, promotion and
 * login-record requests to one gateway, each carrying a functionId and a JSON body string. Replies
 * come back through separate handler classes that call the package-visible handle and parse
 * methods here, which fill the views. Banners move from handleCarousel into bannerList and on to
 * the Gallery, and a Timer task drives page turns through uiHandler. Clicks on the grid, banners
 * and promotion rows lead into the open methods or pushUrl, and at most one start-up dialog
 * (install or GPS) follows.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ServiceGridAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.carttemp.WeatherActivity;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页（主框架第0个页签）：天气与油价、轮播广告、服务入口、问汽车大师、特惠活动，
 * 以及新版本安装提示和打开GPS的提示。
 */
public class VmMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every request here goes to this one endpoint, including the risk check and the expert link;
	 * the functionId parameter tells them apart.
	 */
	private static final String GATEWAY_URL = "http://gateway.example/client";

	/** 轮播广告加载成功（CacheClearHandler） */
	private static final int MSG_BANNER_OK = 3;
	/** 请求失败 */
	static final int MSG_FAILURE = 4;

	/** 已提示过的应用进程（回到首页时页签会重新启动，新版本、GPS每个进程各提示一次） */
	private static Object updatePromptedIn;
	/**
	 * Both fields hold the Application object that last showed the prompt and are compared by
	 * identity with getApplication(). A new process has a new Application and prompts again, while
	 * tab activities re-created in the same process do not.
	 */
	private static Object gpsPromptedIn;

	private TextView cityText;
	private TextView weatherText;
	private TextView temperatureText;
	private TextView washCarText;
	private TextView oilPriceText;
	private RelativeLayout bannerLayout;
	private LinearLayout pointLayout;
	private LinearLayout promotionLayout;
	private TextView promotionTitleText;
	private SGridView serviceGrid;

	Gallery bannerGallery;
	/**
	 * Replaced as a whole by showCachedData and handleCarousel rather than edited in place.
	 * BannerAdapter and the selection listener read it on every call, so its size decides whether
	 * the carousel loops.
	 */
	List<WeatherForecast> bannerList = new ArrayList<WeatherForecast>();
	/** 点击的轮播广告 */
	WeatherForecast pendingBanner;
	/** 已下载的新版本APK路径 */
	String apkUrl;

	/**
	 * Index of the dot currently drawn highlighted; setupBannerGallery resets it to 0 and
	 * highlights dot 0 to match.
	 */
	private int currentPoint = 0;
	/**
	 * Set only while more than one banner is shown. It is cancelled before each rebuild and in
	 * onDestroy, so at most one timer runs.
	 */
	private Timer bannerTimer;
	/**
	 * Local database whose stored advertisements are replaced whenever a non-empty banner list
	 * arrives.
	 */
	private LocalDataDao adCache;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Resolved once in initViews. It is null when no city was chosen and no location is known, and
	 * then requestWeather sends nothing.
	 */
	private String cityName;

	/** 轮播广告 */
	Handler mainHandler = new CacheClearHandler(this);
	/** 汽车大师地址 */
	Handler secondaryHandler = new UrlFetchHandler(this);
	/** 轮播广告自动翻页（CarouselTask） */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, and the target comes from the "pos" int in the message
			// data. With one banner or none the adapter does not loop, so page turns are ignored.
			if (msg.what == 1 && bannerGallery != null && bannerList.size() > 1) {
				bannerGallery.setSelection(msg.getData().getInt("pos"), true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vm_main);
		adCache = new LocalDataDao(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four. Images are cached in memory and on
		// disk and stretched to the view size, which matches the FIT_XY banner views.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		initViews();
		showCachedData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestWeather();
			requestOilPrice();
			requestBanners();
			requestPromotions();
			requestLoginRecord();
		}
		if (!checkUpdate()) {
			checkGps();
		}
	}

	private void initViews() {
		cityText = (TextView) findViewById(R.id.tv_main_city);
		weatherText = (TextView) findViewById(R.id.tv_main_weather);
		temperatureText = (TextView) findViewById(R.id.tv_main_temperature);
		washCarText = (TextView) findViewById(R.id.tv_main_wash_car);
		oilPriceText = (TextView) findViewById(R.id.tv_main_oil_price);
		((LinearLayout) findViewById(R.id.layout_main_weather)).setOnClickListener(this);

		bannerLayout = (RelativeLayout) findViewById(R.id.layout_main_banner);
		bannerGallery = (Gallery) findViewById(R.id.gallery_main_banner);
		pointLayout = (LinearLayout) findViewById(R.id.layout_main_banner_point);
		bannerGallery.setOnItemClickListener(new ItemClickListener(this));
		// Gallery positions run far past the list size, so position modulo size maps back to a
		// real banner: position 7 with 3 banners highlights dot 1. The size check avoids dividing
		// by zero before any banners exist.
		bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (bannerList.size() > 0) {
					updatePointIndicator(position % bannerList.size());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Stays hidden until setupBannerGallery finds at least one banner.
		bannerLayout.setVisibility(View.GONE);

		serviceGrid = (SGridView) findViewById(R.id.grid_servicer);
		serviceGrid.setAdapter(new ServiceGridAdapter(this));
		serviceGrid.setOnItemClickListener(new GridItemClickListener(this));

		((LinearLayout) findViewById(R.id.layout_main_expert)).setOnClickListener(this);

		promotionTitleText = (TextView) findViewById(R.id.tv_main_promotion_title);
		promotionLayout = (LinearLayout) findViewById(R.id.layout_main_promotion);

		// Must be read here, before onCreate calls requestWeather, which depends on it.
		cityName = currentCity();
		cityText.setText(cityName != null ? cityName : "");
	}

	/** 手动选择的城市优先，否则为定位城市 */
	private String currentCity() {
		PreferencesHelper cityConfig = new PreferencesHelper(getApplicationContext(), "cityConfig");
		// When the flag is set but no CityName was saved, the default "北京市" is returned; without
		// the flag, a missing location yields null.
		if (cityConfig.getBoolean("ChangeCity", false)) {
			return cityConfig.getString("CityName", "北京市");
		}
		ChargingStation location = ((VMApplication) getApplication()).location;
		return location != null ? location.getCityName() : null;
	}

	/** 先显示缓存：启动页/引导页放入的轮播广告和上次保存的首页数据 */
	private void showCachedData() {
		List<WeatherForecast> cached = ((VMApplication) getApplication()).getCityItems();
		if (cached != null && cached.size() > 0) {
			// Copied into a new list, so rebuilding bannerList later leaves the application's list
			// unchanged.
			bannerList = new ArrayList<WeatherForecast>(cached);
			setupBannerGallery();
		}
		// The "other" preferences are opened with mode 0 (private). A saved promotion response
		// under "first" is drawn before any network reply, and malformed JSON is only logged.
		String first = getSharedPreferences("other", 0).getString("first", null);
		if (first != null) {
			try {
				showPromotions(new JSONObject(first));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the weather and expert rows register this listener. The expert link needs a round
		// trip, so offline it shows a toast instead.
		switch (v.getId()) {
		case R.id.layout_main_weather:
			startActivity(new Intent(this, WeatherActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.layout_main_expert:
			if (NetworkUtil.isNetworkAvailable(this)) {
				requestExpertUrl();
			} else {
				ToastUtil.showToast(this, "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	// ------------------------------ 天气、油价 ------------------------------

	private void requestWeather() {
		// With no city the weather request is skipped and the header keeps its empty texts.
		if (TextUtils.isEmpty(cityName)) {
			return;
		}
		RequestParams params = DeviceUtil.buildCommonParams(this);
		try {
			JSONObject body = new JSONObject();
			// The JSON body travels as a string in the "body" parameter next to functionId, as in
			// every request here.
			body.put("from", "10");
			body.put("area", cityName);
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "weather");
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new VmMainResponseHandler(this));
	}

	/** 今天的天气：天气、气温、洗车指数 */
	final void handleWeather(JSONObject response) {
		// Needs code "0" and a "data" string that itself holds JSON, so it is parsed a second
		// time; today's block is showapi_res_body.f1. Missing temperatures become empty strings:
		// high 25 and low 18 show as "18~25℃". wash_car is again a JSON string nested in index.
		try {
			String code = response.getString("code");
			String data = response.isNull("data") ? null : response.getString("data");
			// A failed code or null data leaves the earlier texts unchanged.
			if (!"0".equals(code) || data == null) {
				return;
			}
			JSONObject body = new JSONObject(data).getJSONObject("showapi_res_body");
			JSONObject today = body.getJSONObject("f1");
			weatherText.setText(today.isNull("day_weather") ? "" : today.getString("day_weather"));
			String high = today.isNull("day_air_temperature") ? "" : today.getString("day_air_temperature");
			String low = today.isNull("night_air_temperature") ? "" : today.getString("night_air_temperature");
			temperatureText.setText(low + "~" + high + "℃");
			JSONObject index = today.isNull("index") ? null : today.getJSONObject("index");
			String washCar = index == null || index.isNull("wash_car") ? null : index.getString("wash_car");
			if (washCar != null) {
				JSONObject washJson = new JSONObject(washCar);
				washCarText.setText("洗车指数：" + (washJson.isNull("title") ? "" : washJson.getString("title")));
			}
		} catch (Exception e) {
			// Any parse error is only logged, and texts set before the error keep their new
			// values.
			Logger.info("info", "=====天气解析异常=====" + e);
		}
	}

	private void requestOilPrice() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		try {
			JSONObject body = new JSONObject();
			ChargingStation location = ((VMApplication) getApplication()).location;
			// Without a known location or city the body is sent as an empty object.
			if (location != null && location.getCity() != null) {
				body.put("city", location.getCity());
			}
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "oil");
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new DataResponseHandler(this));
	}

	/** 头部的今日油价：第一条记录中除省份(prov)和时间(ct)以外的各项 */
	final void parseHeaderJson(JSONObject response) throws JSONException {
		// Unlike handleWeather, this declares JSONException, so a malformed reply passes to the
		// caller instead of being logged here.
		String code = response.getString("code");
		String data = response.isNull("data") ? null : response.getString("data");
		if (!"0".equals(code) || data == null) {
			return;
		}
		JSONObject body = new JSONObject(data);
		JSONObject resBody = body.isNull("showapi_res_body") ? null : body.getJSONObject("showapi_res_body");
		JSONArray list = resBody == null || resBody.isNull("list") ? null : resBody.getJSONArray("list");
		if (list == null || list.length() == 0) {
			return;
		}
		JSONObject prices = list.getJSONObject(0);
		StringBuilder text = new StringBuilder("今日油价");
		// Keys follow the JSONObject's iteration order, and null values are skipped. For example,
		// {"prov":"x","p92":"7.1","ct":"t"} gives "今日油价  p92 7.1".
		Iterator<String> keys = prices.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if ("prov".equals(key) || "ct".equals(key) || prices.isNull(key)) {
				continue;
			}
			text.append("  ").append(key).append(" ").append(prices.getString(key));
		}
		oilPriceText.setText(text.toString());
	}

	// ------------------------------ 轮播广告 ------------------------------

	private void requestBanners() {
		// Sends the same parameters that bannerParams builds for the other screen; the reply goes
		// to AdResponseHandler.
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, bannerParams(this), new AdResponseHandler(this));
	}

	/** 轮播广告的请求参数（首页与引导页共用） */
	static RequestParams bannerParams(Context context) {
		// Static, so another screen can build the same query without an instance. Banners use
		// position "2", while requestPromotions sends the same queryType with position "10".
		RequestParams params = DeviceUtil.buildCommonParams(context);
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "1");
			body.put("position", "2");
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "advertisement");
		return params;
	}

	/** 一条轮播广告 */
	static WeatherForecast toBanner(JSONObject adJson) throws JSONException {
		// Maps the ad fields onto the WeatherForecast setters: url to dayWeather, img (with a
		// fixed image host in front) to nightWeather, title to nightWind, title2 to
		// dayTemperature, and need_risk (0 when absent) to needRisk. openBanner and BannerAdapter
		// read dayWeather and nightWeather back, so these pairings must stay in step.
		WeatherForecast banner = new WeatherForecast();
		banner.setDayWeather(adJson.isNull("url") ? null : adJson.getString("url"));
		banner.setNightWeather(adJson.isNull("img") ? null : "http://images.example/car/" + adJson.getString("img"));
		banner.setNightWind(adJson.isNull("title") ? null : adJson.getString("title"));
		banner.setDayTemperature(adJson.isNull("title2") ? null : adJson.getString("title2"));
		banner.setNeedRisk(adJson.isNull("need_risk") ? 0 : adJson.getInt("need_risk"));
		return banner;
	}

	/** 解析轮播广告，存入本地数据库，交给mainHandler显示 */
	final void handleCarousel(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			// A failed code or a missing array posts MSG_FAILURE. An empty array posts nothing and
			// keeps both the shown banners and the cache.
			if (!"0".equals(code) || data == null) {
				mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				return;
			}
			if (data.length() == 0) {
				return;
			}
			List<WeatherForecast> banners = new ArrayList<WeatherForecast>();
			// The cache is cleared only after a non-empty list is confirmed, then rewritten item
			// by item. A parse error midway leaves only the items saved so far in the cache, while
			// bannerList keeps the old list.
			adCache.clearAdvertisements();
			for (int i = 0; i < data.length(); i++) {
				WeatherForecast banner = toBanner(data.getJSONObject(i));
				adCache.saveAdvertisement(banner);
				banners.add(banner);
			}
			// bannerList is swapped only after every item has parsed. No views are touched here;
			// the rebuild is triggered by mainHandler's message.
			bannerList = banners;
			mainHandler.obtainMessage(MSG_BANNER_OK).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 显示轮播广告，多于一张时每5秒自动翻页 */
	final void setupBannerGallery() {
		// Can be called again with new data. The old timer is cancelled and the dots removed
		// before rebuilding, so neither piles up.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		pointLayout.removeAllViews();
		currentPoint = 0;
		if (bannerList == null || bannerList.size() == 0) {
			bannerLayout.setVisibility(View.GONE);
			return;
		}
		bannerLayout.setVisibility(View.VISIBLE);
		bannerGallery.setAdapter(new BannerAdapter());
		// A single banner gets no dots, no timer and an adapter count of 1.
		if (bannerList.size() > 1) {
			for (int i = 0; i < bannerList.size(); i++) {
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
				params.leftMargin = 10;
				params.rightMargin = 10;
				point.setLayoutParams(params);
				point.setBackgroundResource(i == 0 ? R.drawable.shape_gray_circle : R.drawable.shape_circle_point_bg);
				pointLayout.addView(point);
			}
			// 从中间开始，两个方向都可以一直翻
			int middle = Integer.MAX_VALUE / 2;
			// Starting at a multiple of the list size puts banner 0 first. With 4 banners,
			// 1073741823 % 4 = 3, so the start is 1073741820, which maps to banner 0.
			bannerGallery.setSelection(middle - middle % bannerList.size());
			bannerTimer = new Timer();
			// First turn after 5 seconds, then every 5 seconds. Timer callbacks run off the main
			// thread, so page turns reach the Gallery through uiHandler.
			bannerTimer.schedule(new CarouselTask(this), 5000, 5000);
		}
	}

	private void updatePointIndicator(int index) {
		// Moves the highlight from currentPoint to index. If either dot is missing (a single
		// banner has none), nothing changes and currentPoint stays as it was.
		View oldPoint = pointLayout.getChildAt(currentPoint);
		View newPoint = pointLayout.getChildAt(index);
		if (oldPoint != null && newPoint != null) {
			oldPoint.setBackgroundResource(R.drawable.shape_circle_point_bg);
			newPoint.setBackgroundResource(R.drawable.shape_gray_circle);
			currentPoint = index;
		}
	}

	/** 打开轮播广告：需要风控校验的先登录并校验，其余直接打开网页 */
	final void openBanner(WeatherForecast banner) {
		// An empty link does nothing. need_risk 1 needs an unexpired session: with one, the risk
		// check runs; without one, the login screen opens for request 399 with needResult. Any
		// other value opens the page directly with flag 1.
		String url = banner.getDayWeather();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (banner.getNeedRisk() == 1) {
			if (VMApplication.loginManager.hasSessionToken() && !VMApplication.loginManager.isSessionExpired()) {
				checkRisk(url);
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip));
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("needResult", true);
				startActivityForResult(intent, 399);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		} else {
			pushUrl(url, 1);
		}
	}

	/** 从登录页回来（399）：已登录时继续打开点击的轮播广告 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 399, a remembered banner and a valid session must all hold. resultCode is not
		// consulted, so the session state alone decides.
		if (requestCode == 399 && pendingBanner != null && VMApplication.loginManager.hasSessionToken()
				&& !VMApplication.loginManager.isSessionExpired()) {
			openBanner(pendingBanner);
		}
	}

	/** 风控校验，通过后sendToOilCard */
	private void checkRisk(String url) {
		// Sends queryType 10 with the account pin and local IP under functionId "valid".
		// ServiceRiskCheckHandler keeps the url for the next step. An exception while building
		// only logs, and nothing is sent.
		RequestParams params = DeviceUtil.buildCommonParams(this);
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "10");
			body.put("pin", VMApplication.loginManager.getAccountName());
			body.put("ip", AppUtils.getLocalIpAddress());
			params.put("functionId", "valid");
			params.put("body", body.toString());
			RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new ServiceRiskCheckHandler(this, url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取登录跳转令牌，以登录状态打开地址riskKey（LoginWithCodeListener -> pushUrl） */
	final void sendToOilCard(String riskKey, int flag) {
		try {
			// Builds {"action":"to","to":riskKey} and asks loginManager for secure info.
			// LoginWithCodeListener keeps riskKey and flag for the next step, and a JSON error
			// stops here with only a log.
			JSONObject request = new JSONObject();
			request.put("action", "to");
			request.put("to", riskKey);
			VMApplication.loginManager.fetchSecureInfo(request.toString(), new LoginWithCodeListener(this, riskKey, flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 打开网页：flag 2 为汽车大师，其余为活动详情 */
	final void pushUrl(String url, int flag) {
		Intent intent = new Intent(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentUrl", url);
		// Flag 2 sets only the title. Every other flag also sets type 1, for example the 1 passed
		// for banners.
		if (flag == 2) {
			bundle.putString("title", "汽车大师");
		} else {
			bundle.putString("title", "活动详情");
			bundle.putInt("type", 1);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With more than one banner the count is Integer.MAX_VALUE, so the gallery scrolls
			// without end and positions fold back by modulo: position 10 with 4 banners is banner
			// 2. With no banners the count is 0, so getItem and getView never take a modulo by
			// zero.
			return bannerList.size() > 1 ? Integer.MAX_VALUE : bannerList.size();
		}

		@Override
		public Object getItem(int position) {
			return bannerList.get(position % bannerList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused. Only new views get FIT_XY, full size and a light gray
			// background behind the image.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(VmMainActivity.this);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setBackgroundColor(Color.LTGRAY);
			}
			WeatherForecast banner = bannerList.get(position % bannerList.size());
			// nightWeather already holds the full image address built in toBanner.
			imageLoader.displayImage(banner.getNightWeather(), imageView, imageOptions);
			return imageView;
		}
	}

	// ------------------------------ 服务入口 ------------------------------

	/** 加油：附近加油站和油价 */
	final void openMainService() {
		Intent intent = new Intent(this, GasAndParkingActivity.class);
		intent.putExtra("type", 2);
		openScreen(intent, null);
	}

	/** 换轮胎 */
	final void openServiceByCategory(int module) {
		Intent intent = new Intent(this, SelectTyresActivity.class);
		intent.putExtra("Module", module);
		openScreen(intent, null);
	}

	/** 换电瓶：按已保存的车型列出蓄电池，没有车辆时先添加车辆 */
	final void openServiceList(int module) {
		// Uses the first vehicle from getFirstVehicleByFlag. Without one, a static brandKey naming
		// the battery list is set on VSelectNewActivity before the add-vehicle screen opens with
		// FromWhere 1 and the module.
		VehicleModel car = new LocalDataDao(this).getFirstVehicleByFlag();
		Bundle bundle = new Bundle();
		bundle.putString("CataName", "更换蓄电池");
		Intent intent;
		if (car != null) {
			intent = new Intent(this, BatteryListActivity.class);
			bundle.putString("ModelId", car.getModelId());
			bundle.putInt("FromWhere", 4); // the battery list's filter opens the battery list (source 4)
		} else {
			VSelectNewActivity.brandKey = "com.jd.vehicelmanager.act.BatteryListActivity";
			intent = new Intent(this, VAddActivity.class);
			bundle.putBoolean("IsChangeTyreAction", true);
			bundle.putInt("FromWhere", 1);
			bundle.putInt("Module", module);
		}
		openScreen(intent, bundle);
	}

	/** 自助保养：有爱车时为它的保养时间轴（按上次保养里程），否则为该模块的服务分类 */
	final void openServiceType(int module) {
		VehicleModel car = new LocalDataDao(this).getFirstVehicleByFlag();
		Bundle bundle = new Bundle();
		Intent intent;
		// With a car, the whole vehicle is passed, plus its previous maintenance mileage as text
		// and its purchase date. Without one, only the module goes to the beauty-project screen.
		if (car != null) {
			intent = new Intent(this, com.jd.vehicelmanager.carttemp.MaintainDeteActivity.class);
			bundle.putSerializable("entity", car);
			bundle.putString("Mileage", String.valueOf(car.getPreMaintainMileage()));
			bundle.putString("time", car.getDateBuy());
		} else {
			intent = new Intent(this, AutoBeautyProActivity.class);
			bundle.putInt("Module", module);
		}
		openScreen(intent, bundle);
	}

	/** 洗车：打折洗车的门店 */
	final void openServiceAtPosition(int position) {
		Intent intent = new Intent(this, StoreListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsReal", false);
		bundle.putBoolean("IsClearCar", true);
		bundle.putString("CataName", "洗车");
		// IsClearCar and ServiceIndex set this store list apart from openServiceProduct's, which
		// sends a skuId as text instead.
		bundle.putInt("ServiceIndex", position);
		openScreen(intent, bundle);
	}

	/** 单个服务商品（内饰清洗、铂金喷漆）：提供该服务的门店 */
	final void openServiceProduct(String name, long skuId) {
		Intent intent = new Intent(this, StoreListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsReal", false);
		bundle.putString("CataName", name);
		bundle.putString("skuId", String.valueOf(skuId));
		openScreen(intent, bundle);
	}

	/** 全部服务 */
	final void openMoreService(int module) {
		Intent intent = new Intent(this, AllServiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsReal", false);
		bundle.putInt("Module", module);
		openScreen(intent, bundle);
	}

	private void openScreen(Intent intent, Bundle extras) {
		// All service entries go through here for the same slide animation; null extras leave the
		// intent as it was.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	// ------------------------------ 汽车大师 ------------------------------

	private void requestExpertUrl() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "carExpert");
		// The body is an empty JSON object, and MainDataResponseHandler receives the reply.
		params.put("body", new JSONObject().toString());
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new MainDataResponseHandler(this));
	}

	// ------------------------------ 特惠活动 ------------------------------

	private void requestPromotions() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "1");
			// Same advertisement query as the banners, but position "10"; the reply goes to
			// MainInfoResponseHandler.
			body.put("position", "10");
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "advertisement");
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new MainInfoResponseHandler(this));
	}

	/** 首页数据：保存（ConfigSaveTask，下次先显示）并显示 */
	final void handleMainInfoResponse(JSONObject response) {
		if (response == null) {
			return;
		}
		// The save runs on a plain background thread while showPromotions draws at once on the
		// calling thread. Drawing touches views, so this must be called on the main thread.
		new Thread(new ConfigSaveTask(this, response)).start();
		showPromotions(response);
	}

	private void showPromotions(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			// A failed or empty reply leaves the rows already shown, so cached rows survive a bad
			// refresh.
			if (!"0".equals(code) || data == null || data.length() == 0) {
				return;
			}
			// Rows are rebuilt from scratch, so drawing the cached reply and then the network
			// reply doesn't duplicate them.
			promotionLayout.removeAllViews();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				String url = item.isNull("url") ? null : item.getString("url");
				String title = item.isNull("title") ? null : item.getString("title");
				if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
					continue;
				}
				// Links without an http prefix get "https:" in front, which suits
				// protocol-relative links such as "//host/path".
				if (!url.startsWith("http")) {
					url = "https:" + url;
				}
				addPromotionRow(title, item.isNull("title2") ? null : item.getString("title2"), url);
			}
			// The section title shows only when at least one row was added.
			promotionTitleText.setVisibility(promotionLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addPromotionRow(String title, String intro, final String url) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		// 10dp on every side, converted to pixels for this screen's density.
		int padding = DeviceUtil.dpToPx(this, 10);
		row.setPadding(padding, padding, padding, padding);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(15);
		row.addView(titleView);
		if (!TextUtils.isEmpty(intro)) {
			TextView introView = new TextView(this);
			introView.setText(intro);
			introView.setTextColor(Color.GRAY);
			introView.setTextSize(12);
			row.addView(introView);
		}
		// Each row captures its own url. Unlike pushUrl, no slide animation is applied.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VmMainActivity.this, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CurrentUrl", url);
				bundle.putString("title", "特惠活动");
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		promotionLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// ------------------------------ 登录记录 ------------------------------

	/** 已登录时上报一次登录记录 */
	private void requestLoginRecord() {
		// Skipped when there is no login manager, no token, or the session has expired.
		if (VMApplication.loginManager == null || !VMApplication.loginManager.hasSessionToken()
				|| VMApplication.loginManager.isSessionExpired()) {
			return;
		}
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "loginRecord");
		RequestHelper.postWithUserAgent(this, GATEWAY_URL, params, new RequestLoggingHandler(this));
	}

	final void handleRequestLoggingResult(JSONObject response) {
		// optString gives an empty string for a missing code, so that also counts as failure; the
		// failure is only logged and not retried.
		if (response == null || !"0".equals(response.optString("code"))) {
			Logger.info("info", "=====登录记录上报失败=====");
		}
	}

	// ------------------------------ 新版本、GPS提示 ------------------------------

	/** 已下载了比当前更新的版本时提示安装；返回是否提示了 */
	private boolean checkUpdate() {
		PreferencesHelper updateConfig = new PreferencesHelper(getApplicationContext(), "updateConfig");
		// apkUrl is assigned before the checks, so it holds the stored path even when no dialog
		// shows.
		int versionCode = updateConfig.getInt("versionCode", 0);
		apkUrl = updateConfig.getString("apkUrl", "");
		// Prompts only when all of these hold: not yet prompted in this process, a stored
		// versionCode above the installed one, a non-empty apkUrl, and an existing file. Stored 12
		// against installed 11 with the file present shows the dialog; 11 against 11 does not.
		if (updatePromptedIn == getApplication() || versionCode <= DeviceUtil.getVersionCode(this)
				|| TextUtils.isEmpty(apkUrl) || !new File(apkUrl).exists()) {
			return false;
		}
		// Marked before showing, so a re-created tab in the same process won't prompt again even
		// after this dialog is dismissed.
		updatePromptedIn = getApplication();
		View view = getLayoutInflater().inflate(R.layout.vm_main_dialog_update, null);
		AlertDialog dialog = new AlertDialog.Builder(dialogContext()).create();
		TextView contentText = (TextView) view.findViewById(R.id.tv_vm_main_update_content);
		String content = updateConfig.getString("updateContent", "");
		// Shows the stored version name with a "downloaded" notice, then the stored release notes
		// on the next line.
		contentText.setText("新版本" + updateConfig.getString("newVersionName", "") + "已下载完成\n" + content);
		((Button) view.findViewById(R.id.btn_vm_main_update_install)).setOnClickListener(new InstallApkClickListener(this, dialog));
		((Button) view.findViewById(R.id.btn_vm_main_update_cancel)).setOnClickListener(new DialogCancelListener3(this, dialog));
		dialog.setView(view);
		dialog.show();
		return true;
	}

	/** GPS未打开时提示去设置 */
	private void checkGps() {
		// Returns early when already prompted, when there is no LocationManager, when GPS is on,
		// or when the tip image fails to decode. Only past all of these is the process marked, so
		// a failed decode lets a later start try again.
		if (gpsPromptedIn == getApplication()) {
			return;
		}
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vm_main_gps_tip);
		if (bitmap == null) {
			return;
		}
		gpsPromptedIn = getApplication();
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		View view = getLayoutInflater().inflate(R.layout.vm_main_dialog_gps, null);
		AlertDialog dialog = new AlertDialog.Builder(dialogContext()).create();
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_vm_main_gps);
		imageView.setImageDrawable(drawable);
		((Button) view.findViewById(R.id.btn_vm_main_gps_cancel)).setOnClickListener(
				new DialogDismissClickListener(this, dialog, imageView, drawable));
		((Button) view.findViewById(R.id.btn_vm_main_gps_setting)).setOnClickListener(
				new LocationSettingsClickListener(this, dialog, imageView, drawable));
		dialog.setView(view);
		dialog.show();
	}

	/** 页签中的Activity没有自己的窗口令牌，对话框挂在主框架上 */
	private Context dialogContext() {
		// getParent() returns the hosting activity when this runs inside a tab host, and null
		// otherwise.
		return getParent() != null ? getParent() : this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the Timer thread and the page-turn messages once the activity is gone.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDestroy();
	}
}
