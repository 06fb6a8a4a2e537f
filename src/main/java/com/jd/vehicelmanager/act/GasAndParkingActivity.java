/*
 * Shows nearby parking lots or gas stations, chosen by the integer "type" intent extra (2 selects
 * gas stations, any other value parking), plus an ad banner and, for gas stations, a header row of
 * oil prices. onCreate builds the views, then requestLocation reads the last known position and
 * passes it to loadParkingList, which posts the coordinates to the gateway. The reply reaches
 * parseParkingList through a callback object holding this activity; that method fills the shared
 * parkingList and posts a result code to parkingHandler. Ads and oil prices follow the same
 * pattern: a request method, a callback class, a parse method that stores results in fields, and a
 * message to adHandler. The banner adapter reports an effectively endless count and wraps
 * positions by the ad count, while updatePointIndicator keeps the row of dots in step.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.GasParkingAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.GasParking;
import com.jd.vehicelmanager.bean.PlaceIndex;
import com.jd.vehicelmanager.bean.SearchCondition;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.cview.GunDongGallery;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasAndParkingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Result codes that parseParkingList posts to parkingHandler.
	 */
	private static final int MSG_PARKING_OK = 1;
	private static final int MSG_PARKING_FAIL = 2;
	private static final int MSG_PARKING_EMPTY = 3;
	/** 获取广告信息成功 */
	private static final int MSG_AD_OK = 3;
	/** 获取广告信息失败 */
	private static final int MSG_AD_FAIL = 4;
	/** 获取广告为空 */
	private static final int MSG_AD_EMPTY = 5;

	/**
	 * Result codes that parseOilPrices posts to adHandler, which therefore handles both ads and
	 * oil prices.
	 */
	private static final int MSG_OIL_OK = 6;
	private static final int MSG_OIL_FAIL = 7;

	/**
	 * initViews hands this same list instance to GasParkingAdapter, so parseParkingList appends to
	 * it in place; entries from each reply are added without clearing earlier ones.
	 */
	ArrayList<GasParking> parkingList = new ArrayList<GasParking>();
	private TextView titleView;
	private TextView mapButton;
	private ImageView iconView;
	private ListView listView;
	/**
	 * Inflated once in initViews and attached to the list only for gas stations; it holds
	 * gasOnlineLayout, where the oil price rows go.
	 */
	View headerView;

	GasParkingAdapter parkingAdapter;

	private LocationManager locationManager;
	private LocationReceiver locationReceiver;
	
	LoadingView loadingView;
	LinearLayout loadFailedLayout;

	/**
	 * Index of the dot in pointLayout that currently shows the highlighted background; only
	 * updatePointIndicator changes it.
	 */
	private int currentPoint = 0;
	RelativeLayout adLayout;
	GunDongGallery gallery;
	private LinearLayout pointLayout;
	private BannerAdapter bannerAdapter;
	private ImageLoader imageLoader;

	private PreferencesHelper dataHelper = null;
	/**
	 * Last known location from requestLocation; the retry tap in onClick sends it again.
	 */
	Location location;
	private DisplayImageOptions imageOptions;

	/** 1--停车场 2--加油站 */
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		// Must be read before init, because initViews and init both branch on it for the title,
		// the header and the oil price request.
		type = getIntent().getIntExtra("type", 1);
		init();
		requestLocation();

	}

	private void initImageOptions() {
		// Images are cached on disk but not in memory, decoded as RGB_565 (2 bytes per pixel) and
		// faded in over 300 ms.
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	private void init() {
		initViews();

		initImageOptions();
		// Oil prices are only wanted for the gas station list.
		if (type == 2) {
			loadOilPrices();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread so the banner poll task does not keep running after the activity
		// is gone.
		bannerTimer.cancel();
		super.onDestroy();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_goodlist_title);
		if (type == 2) {
			titleView.setText("加油站");
		} else {
			titleView.setText("停车场");
		}

		mapButton = (TextView) findViewById(R.id.checkinmap);
		mapButton.setOnClickListener(new GasAndParkingMapClickListener(this));
		((ImageButton) findViewById(R.id.ib_goodlist_back)).setOnClickListener(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.gas_online_layout, null);
		listView = (ListView) findViewById(R.id.list);
		if (type == 2) {
			// Removing before adding keeps the header from being attached twice; removing a header
			// that is not attached has no effect.
			listView.removeHeaderView(headerView);
			listView.addHeaderView(headerView);
		}

		// The adapter gets the type so it can show rows for parking lots or gas stations.
		parkingAdapter = new GasParkingAdapter(parkingList, this, type);
		listView.setAdapter(parkingAdapter);
		listView.setOnItemClickListener(itemClickListener);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadFailedLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		loadFailedLayout.setOnClickListener(this);

		gallery = (GunDongGallery) findViewById(R.id.gallery);

		pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);

		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		adCache = new LocalDataDao(this);
		imageLoader = ImageLoader.getInstance();
		// The banner stays hidden until ads are shown.
		adLayout.setVisibility(View.GONE);

		// fillPriceTable adds one row per oil grade into this layout inside the list header.
		gasOnlineLayout = (LinearLayout) headerView.findViewById(R.id.gasonline);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_goodlist_back:
			exitPage();
			break;
		// Retry after a failure: swaps the failure layout for the loading view and repeats the
		// request with the stored location, which may again trigger location retries if it is
		// null.
		case R.id.layout_vadd_loading_failure:
			loadFailedLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadParkingList(location);
			break;
		}

	}

	/**
	 * Unregisters the location receiver before finishing, then plays the slide-out animation.
	 */
	private void exitPage() {
		unregisterLocationReceiver();
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * Setting the field to null means a second call, such as exitPage after the receiver already
	 * unregistered itself, skips unregisterReceiver, which throws for a receiver that is not
	 * registered.
	 */
	private void unregisterLocationReceiver() {
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		locationReceiver = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPage();
	}

	/**
	 * Starts at 1 and requestLocation increments it before reading. Trace with no location:
	 * onCreate makes it 2, loadParkingList re-requests at 2 and 3, and at 4 the request is sent
	 * anyway, so there are at most three reads.
	 */
	private int locationRetryCount = 1;
	private SearchCondition searchCondition = new SearchCondition();

	private void loadParkingList(Location location) {

		// Keeps asking for a location while none is known and retries remain; otherwise the
		// request is sent with whatever coordinates are available.
		if (location == null && locationRetryCount < 4) {
			requestLocation();
		} else {
			RequestParams params = new RequestParams();
			JSONObject body = new JSONObject();
			try {
				// The functionId picks the gateway service: gas stations for type 2, parking for
				// anything else.
				if (type == 2) {
					params.put("functionId", "jiayou");
				} else {
					params.put("functionId", "tingche");
				}
				// Coordinates are sent as strings. If neither this location nor the application's
				// stored location exists, the body goes out as an empty JSON object.
				if (location != null) {
					body.put("lng", location.getLongitude() + "");
					body.put("lat", location.getLatitude() + "");
				} else if (((VMApplication) getApplicationContext()).location != null) {
					body.put("lng", ((VMApplication) getApplicationContext()).location.getLongitude() + "");
					body.put("lat", ((VMApplication) getApplicationContext()).location.getLatitude() + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("body", body.toString());
			// The callback is built with this activity so the reply can reach parseParkingList.
			RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new GasAndParkingDataCallback(this));
		}
	}

	Handler parkingHandler = new GasAndParkingRefreshHandler(this);

	/**
	 * Expects code 0 and a "data" string that itself holds JSON with status "Success" and a
	 * "pointList" array. Each point must have name, cityName, address, distance, district, type
	 * and a location with lat and lng; a missing one throws, points already added stay in
	 * parkingList, and FAIL is posted.
	 */
	void parseParkingList(JSONObject obj) {
		try {
			if (obj.getInt("code") == 0) {
				String data = obj.getString("data");
				JSONObject jsonData = new JSONObject(data);
				if ("Success".equals(jsonData.getString("status"))) {
					JSONArray pointList = jsonData.getJSONArray("pointList");
					if (pointList != null && pointList.length() > 0) {
						for (int i = 0; i < pointList.length(); i++) {
							JSONObject jsonObj = pointList.getJSONObject(i);
							if (jsonObj != null) {
								GasParking gasParking = new GasParking();
								gasParking.setName(jsonObj.getString("name"));
								gasParking.setCity(jsonObj.getString("cityName"));
								gasParking.setAddress(jsonObj.getString("address"));
								gasParking.setDistance(jsonObj.getString("distance"));
								gasParking.setDistrict(jsonObj.getString("district"));
								gasParking.setType(jsonObj.getString("type"));
								JSONObject locaObj = jsonObj.getJSONObject("location");
								gasParking.setLatitude(locaObj.getDouble("lat"));
								gasParking.setLongitude(locaObj.getDouble("lng"));
								// additionalInformation may be absent or null, but when present it
								// must contain telephone, price and tag, or the whole parse fails.
								if (!jsonObj.isNull("additionalInformation")) {
									JSONObject additionalInformationObj = jsonObj.getJSONObject("additionalInformation");
									if (additionalInformationObj != null) {
										gasParking.setPhone(additionalInformationObj.getString("telephone"));
										gasParking.setPrice(additionalInformationObj.getString("price"));
										gasParking.setTag(additionalInformationObj.getString("tag"));

									}
								}
								parkingList.add(gasParking);
							}
						}
						// OK is posted only after every point has been added; an empty or missing
						// array yields EMPTY instead.
						parkingHandler.obtainMessage(MSG_PARKING_OK).sendToTarget();
					} else {
						parkingHandler.obtainMessage(MSG_PARKING_EMPTY).sendToTarget();
					}
				} else {
					parkingHandler.obtainMessage(MSG_PARKING_FAIL).sendToTarget();
				}
			} else {
				parkingHandler.obtainMessage(MSG_PARKING_FAIL).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======" + e);
			parkingHandler.obtainMessage(MSG_PARKING_FAIL).sendToTarget();
		}
	}

	/**
	 * On any broadcast with the "locationReceiver" action, unregisters itself and asks the
	 * application to stop locating, so it reacts to the first broadcast only.
	 */
	public class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				unregisterLocationReceiver();
				VMApplication.getInstance().stopLocation();
			}
		}

	}

	/**
	 * Registers for the custom "locationReceiver" action and starts the application's location
	 * timer; LocationReceiver undoes the registration on its first broadcast.
	 */
	private void registerLocationReceiver() {
		locationReceiver = new LocationReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("locationReceiver");
		registerReceiver(locationReceiver, filter);
		VMApplication.getInstance().startLocationTimer();
	}

	/**
	 * Built by parseAds and read by initBanner and BannerAdapter.
	 */
	List<WeatherForecast> adList;
	/**
	 * Local database copy of the ads; parseAds replaces its contents whenever a non-empty ad list
	 * arrives.
	 */
	private LocalDataDao adCache;

	private void loadAds() {
		RequestParams params = new RequestParams();
		try {
			// 封装body
			JSONObject body = new JSONObject();
			body.put("queryType", "1");
			body.put("position", "3");
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "advertisement");
		RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new GasAndParkingAdCallback(this));

	}

	/**
	 * Needs code "0" and a non-null data array. An empty array posts EMPTY and leaves the cache
	 * alone; a non-empty one clears the cache, then stores and lists each ad. Exceptions are
	 * swallowed without posting any message.
	 */
	void parseAds(JSONObject jsonObject) {
		try {

			String code = jsonObject.getString("code");
			JSONArray data = jsonObject.isNull("data") ? null : jsonObject.getJSONArray("data");
			if ("0".equals(code) && data != null) {
				adList = new ArrayList<WeatherForecast>();
				if (data.length() > 0) {
					if (adCache.getAllAdvertisements() != null && adCache.getAllAdvertisements().size() > 0) {
						adCache.clearAdvertisements();
					}
					for (int i = 0; i < data.length(); i++) {
						JSONObject adJson = data.getJSONObject(i);
						String adUrl = adJson.isNull("url") ? null : adJson.getString("url");
						// The image name from the reply is appended to a fixed base address to
						// form the full image URL.
						String img = adJson.isNull("img") ? null : "http://images.example/car/" + adJson.getString("img");
						String adId = adJson.isNull("id") ? null : adJson.getString("id");
						String adText = adJson.isNull("title") ? null : adJson.getString("title");
						String weatherWarn = adJson.isNull("title2") ? null : adJson.getString("title2");
						WeatherForecast weatherForecast = new WeatherForecast();
						weatherForecast.setImageUrl(img);
						weatherForecast.setLink(adUrl);
						weatherForecast.setIntro(weatherWarn);
						// A missing need_risk counts as 0; a value of 1 makes onAdClicked check
						// the login before opening the link.
						weatherForecast.setNeedRisk(adJson.isNull("need_risk") ? 0 : adJson.getInt("need_risk"));
						weatherForecast.setId(adId);
						weatherForecast.setTitle(adText);
						adCache.saveAdvertisement(weatherForecast);
						adList.add(weatherForecast);
					}
					adHandler.obtainMessage(MSG_AD_OK).sendToTarget();
				} else {
					adHandler.obtainMessage(MSG_AD_EMPTY).sendToTarget();
				}
			} else {
				adHandler.obtainMessage(MSG_AD_FAIL).sendToTarget();
			}
		} catch (Exception e) {
		}
	}

	private Handler adHandler = new GasAndParkingHandler(this);
	private Timer bannerTimer = new Timer();

	/**
	 * Does nothing when there are no ads. Otherwise binds the endless adapter, adds one 18x18
	 * pixel dot per ad with the first highlighted, and only with two or more ads schedules the
	 * poll task every 5000 ms after a 5000 ms delay.
	 */
	final void initBanner() {

		if (adList == null || adList.size() < 1) {
			return;
		}

		bannerAdapter = new BannerAdapter(adList, this);
		gallery.setAdapter(bannerAdapter);
		gallery.setOnItemClickListener(new GasAndParkingCityItemClickListener(this));

		for (int i = 0; i < adList.size(); i++) {
			ImageView point = new ImageView(this);
			LayoutParams params = new LayoutParams(18, 18);
			params.leftMargin = 10;
			params.rightMargin = 10;
			point.setLayoutParams(params);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.shape_gray_circle);
			} else {
				point.setBackgroundResource(R.drawable.shape_circle_point_bg);
			}
			pointLayout.addView(point);

		}

		if (adList.size() > 1) {
			bannerTimer.schedule(new GasAndParkingPollTask(this), 5000, 5000);
		}
	}

	/**
	 * Feeds the banner gallery a view per position, wrapping positions onto the ad list and
	 * loading each image with ImageLoader.
	 */
	class BannerAdapter extends BaseAdapter {

		private List<WeatherForecast> ads;
		private Context context;
		private ViewHolder holder;

		private BannerAdapter self;

		public BannerAdapter(List<WeatherForecast> list, Context context) {
			this.ads = list;
			this.context = context;
			self = this;
		}

		@Override
		public int getCount() {
			// An effectively endless count lets the gallery keep scrolling in one direction;
			// getItem and loadImage wrap positions, so with 3 ads position 7 maps to 7 % 3 = 1,
			// the second ad.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return ads.get(position % ads.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views keep their ViewHolder in the tag, so lookups by id happen only when a
			// view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.gundong_item, null);

				holder.galleryImage = (ImageView) convertView.findViewById(R.id.gallery_image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.product_image_loading_pb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each time a view is bound, the dot for its wrapped index becomes the highlighted
			// one.
			if (ads != null && ads.size() > 0) {
				updatePointIndicator(position % ads.size());
				holder.galleryImage.setScaleType(ScaleType.FIT_XY);
				loadImage(position, holder.progressBar, holder.galleryImage);
			}

			return convertView;
		}

		private void loadImage(int position, final ProgressBar pb, final ImageView imageView) {

			// The progress bar is hidden at once; ImageLoader fills the image asynchronously using
			// the shared imageOptions.
			pb.setVisibility(View.GONE);

			final WeatherForecast ad = ads.get(position % ads.size());
			imageLoader.displayImage(ad.getImageUrl(), imageView, imageOptions);
		}

		private class ViewHolder {
			ImageView galleryImage;
			ProgressBar progressBar;
		}

	}

	final Handler extraHandler = new GasAndParkingExtraHandler(this);
	WeatherForecast forecast;

	/**
	 * Ads with needRisk 1 need a session token that has not expired: with one, a risk check
	 * request is sent first; without, a toast is shown and LoginActivity opens for a result with
	 * request code 399. All other ads open their link directly.
	 */
	void onAdClicked(WeatherForecast foreCast) throws JSONException {

		final WeatherForecast weatherForecast = foreCast;

		if (weatherForecast.getNeedRisk() == 1) {
			if (VMApplication.loginManager.hasSessionToken() && !VMApplication.loginManager.isSessionExpired()) {
				checkLoginAndNavigate(weatherForecast);
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip));
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("needResult", true);
				startActivityForResult(intent, 399);
				GasAndParkingActivity.this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		} else {
			openWebPage(weatherForecast.getLink());
		}
	}

	/**
	 * WebActivity receives the link under "CurrentUrl", a fixed title and type 1 in the bundle.
	 */
	void openWebPage(String url) {
		Intent intent = new Intent(GasAndParkingActivity.this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentUrl", url);
		bundle.putString("title", "活动详情");
		bundle.putInt("type", 1);

		intent.putExtras(bundle);
		GasAndParkingActivity.this.startActivity(intent);
	}

	/**
	 * Asks the login manager for secure info for a {"action":"to","to":link} request; the listener
	 * keeps the ad so it can act on the answer.
	 */
	void navigateToAd(WeatherForecast weatherForecast) throws JSONException {
		JSONObject request = new JSONObject();
		request.put("action", "to");
		request.put("to", weatherForecast.getLink());
		VMApplication.loginManager.fetchSecureInfo(request.toString(), new GasAndParkingLoginListener(this, weatherForecast));
	}

	/**
	 * Posts the "valid" check with the account name and local IP address; if building the request
	 * throws, nothing is sent and the click has no visible effect.
	 */
	private void checkLoginAndNavigate(WeatherForecast foreCast) {
		RequestParams params = new RequestParams();
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "10");
			body.put("pin", VMApplication.loginManager.getAccountName());
			body.put("ip", AppUtils.getLocalIpAddress());

			params.put("functionId", "valid");
			params.put("body", body.toString());
			RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new GasAndParkingRiskCallback(this, foreCast));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnItemClickListener itemClickListener = new GasAndParkingItemClickListener(this);

	/**
	 * The counter is bumped before anything else so loadParkingList can limit retries. With GPS
	 * disabled the dialog is shown and no request is made yet; otherwise the last known location
	 * of the best enabled provider may still be null.
	 */
	private void requestLocation() {
		locationRetryCount++;
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showGpsDialog();
		} else {
			String bestProvider = locationManager.getBestProvider(createCriteria(), true);
			location = locationManager.getLastKnownLocation(bestProvider);
			loadParkingList(location);
		}
	}

	/**
	 * Criteria for picking the provider: fine accuracy and low power, with no speed, bearing,
	 * altitude or cost.
	 */
	private Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setSpeedRequired(false); // 不要求速度
		criteria.setCostAllowed(false); // 不允许付费
		criteria.setBearingRequired(false); // 不要求方向
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 电量要求
		return criteria;
	}

	/**
	 * The dialog cannot be dismissed without a choice. Cancel sets the counter to 4 so
	 * loadParkingList(null) skips further retries and sends the request with the application's
	 * location or none.
	 */
	private void showGpsDialog() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("请打开GPS功能");
		builder.setPositiveButton("确定", new GasAndParkingLocationDialogListener(this));
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				locationRetryCount = 4;
				loadParkingList(null);
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Moves the highlight from currentPoint to index. With 3 dots, moving from 0 to 2 resets dot
	 * 0, highlights dot 2 and sets currentPoint to 2; if either index has no dot, nothing changes.
	 */
	public void updatePointIndicator(int index) {
		View oldPointView = pointLayout.getChildAt(currentPoint);
		View newPointView = pointLayout.getChildAt(index);
		if (oldPointView != null && newPointView != null) {
			ImageView oldPointImageView = (ImageView) oldPointView;
			ImageView newPointImageView = (ImageView) newPointView;
			oldPointImageView.setBackgroundResource(R.drawable.shape_circle_point_bg);
			newPointImageView.setBackgroundResource(R.drawable.shape_gray_circle);
			currentPoint = index;
		}
	}

	/**
	 * *****************************************************油站信息****************************************************************************** *
	 */
	private LinearLayout gasOnlineLayout;
	/**
	 * Filled by parseOilPrices and read by fillPriceTable.
	 */
	private PlaceIndex oilPriceInfo;

	/**
	 * Sends the city of the application's stored location; without one the body is an empty JSON
	 * object.
	 */
	private void loadOilPrices() {
		RequestParams params = new RequestParams();
		try {
			JSONObject body = new JSONObject();
			if (((VMApplication) getApplicationContext()).location != null) {
				body.put("city", ((VMApplication) getApplicationContext()).location.getCity());
			}
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "oil");
		RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new GasAndParkingOilPriceCallback(this));
	}

	/**
	 * Inflates one row per price entry, key in the grade text and value in the price text; weight
	 * 1 makes the rows share the header width equally, in the map's iteration order.
	 */
	final void fillPriceTable() {
		Iterator<Entry<String, String>> it = oilPriceInfo.getIndex().entrySet().iterator();
		while (it.hasNext()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(GasAndParkingActivity.this).inflate(R.layout.gasonline_item, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.weight = 1;
			TextView tv_1 = (TextView) layout.findViewById(R.id.gas_num);
			TextView tv_2 = (TextView) layout.findViewById(R.id.gas_price);
			Entry<String, String> entry = it.next();
			tv_1.setText(entry.getKey());
			tv_2.setText(entry.getValue());
			layout.setLayoutParams(layoutParams);
			gasOnlineLayout.addView(layout);
		}
	}

	/**
	 * Only the first element of showapi_res_body.list is read. Its "prov" value becomes the name,
	 * "ct" and any empty key set the code, and every other key becomes a price entry. OK is posted
	 * even when the list is missing or empty, leaving oilPriceInfo without entries.
	 */
	void parseOilPrices(final JSONObject json) {
		try {
			String code = json.getString("code");
			String data = json.isNull("data") ? null : json.getString("data");

			if ("0".equals(code) && data != null) {
				oilPriceInfo = new PlaceIndex();
				JSONObject j_data = new JSONObject(data);
				if (j_data != null) {
					JSONObject j_showapi_res_body = j_data.isNull("showapi_res_body") ? null : j_data.getJSONObject("showapi_res_body");
					if (j_showapi_res_body != null) {
						JSONArray j_list = j_showapi_res_body.isNull("list") ? null : j_showapi_res_body.getJSONArray("list");
						if (j_list != null && j_list.length() > 0) {
							// 只取第一条数据
							JSONObject obj = j_list.getJSONObject(0);
							Iterator<String> it = obj.keys();
							while (it.hasNext()) {
								String key = it.next();
								if (!TextUtils.isEmpty(key) && key.equals("prov")) {
									String value = obj.isNull(key) ? null : obj.getString(key);
									oilPriceInfo.setName(value);
									continue;
								}
								if (!TextUtils.isEmpty(key) && !key.equals("ct")) {
									String value = obj.isNull(key) ? null : obj.getString(key);
									oilPriceInfo.addEntry(key, value);
									continue;
								}

								String value = obj.isNull(key) ? null : obj.getString(key);
								oilPriceInfo.setCode(value);
							}
						}
					}// showApi_res_body判断
				}
				adHandler.obtainMessage(MSG_OIL_OK).sendToTarget();
			} else {
				adHandler.obtainMessage(MSG_OIL_FAIL).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
