package com.jd.vehicelmanager.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CheckoutSession;
import com.jd.vehicelmanager.bean.KeyValuePair;
import com.jd.vehicelmanager.bean.LocationInfo;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.entity.Advertisement;
import com.jd.vehicelmanager.frame.MyActivity;
import com.jd.vehicelmanager.util.CrashHandler;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.weltetia.common.MyApplication;

import jd.wjlogin_sdk.login.SessionManager;
import jd.wjlogin_sdk.model.SdkConfig;

/**
 * The app's Application (also the common library's {@link MyApplication}): login SDK setup,
 * image loader, the app-wide location and the data screens share while the app runs.
 */
public class VMApplication extends MyApplication {

	/** Broadcast sent after each location fix (GasAndParkingActivity, NaviActivity wait for it). */
	public static final String ACTION_LOCATION = "locationReceiver";

	/** Location stops by itself this long after startLocationTimer() when no one stopped it. */
	private static final long LOCATION_TIMEOUT_MS = 30 * 1000L;

	/** Login app id and client type sent to the login server (the local stand-in takes any). */
	private static final short LOGIN_APP_ID = 1;
	private static final byte LOGIN_CLIENT_TYPE = 1;

	public static VMApplication instance;

	/** The shared login session, made by initLoginSdk(). */
	public static SessionManager loginManager;
	public static SessionManager loginHelper;

	/** The app-wide Baidu location client. */
	public static LocationClient locationClient;

	/** Stores of the app (local data cache). */
	public static List<ShopItem> cityList;

	private static SdkConfig loginConfig;

	/** Where the user is (city chosen or located, and the last fix). */
	public ChargingStation location = new ChargingStation();
	/** Last fix of the location client. */
	public BDLocation coordinate = new BDLocation();
	/** The located position once a fix came in (the same object as location), null before. */
	public LocationInfo currentLocation;

	private MyActivity myActivity;
	private List<WeatherForecast> cityItems;
	private List<Advertisement> advertisements;
	private boolean advertisementsChanged;
	private CheckoutSession config;
	private List<KeyValuePair> regionList;

	private Handler locationHandler;
	private final Runnable locationTimeout = new Runnable() {
		@Override
		public void run() {
			stopLocation();
		}
	};
	private final BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation fix) {
			onLocation(fix);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.install(this);
		locationHandler = new Handler(Looper.getMainLooper());
		initImageLoader(this);
		try {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(locationListener);
			locationClient.start();
		} catch (Exception e) {
			Logger.error("VMApplication", "location client: " + e);
		}
	}

	public static VMApplication getInstance() {
		return instance;
	}

	/**
	 * Image loader with a downloader that fetches every http(s) image from the app's server
	 * (same path, host from AppConstants.SERVER_BASE_URL).
	 */
	private static void initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.destroy();
		}
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(RequestHelper.rewriteUrl(imageUri), extra);
					}
				})
				.threadPoolSize(3)
				.build();
		loader.init(configuration);
	}

	// ---------------- login SDK ----------------

	/** What the login SDK sends about the app and device; built once. */
	public static synchronized SdkConfig getLoginConfig() {
		if (loginConfig == null) {
			SdkConfig c = new SdkConfig();
			c.setAppId(LOGIN_APP_ID);
			c.setClientType(LOGIN_CLIENT_TYPE);
			c.setOsName("android");
			c.setOsVersion(Build.VERSION.RELEASE);
			c.setDeviceBrand(Build.MANUFACTURER);
			c.setDeviceModel(Build.MODEL);
			if (instance != null) {
				c.setAppName(instance.getPackageName());
				c.setAppVersion(DeviceUtil.getVersionName(instance));
				c.setNetworkType(DeviceUtil.getNetworkType(instance));
			}
			loginConfig = c;
		}
		return loginConfig;
	}

	public static SdkConfig getClientInfo() {
		return getLoginConfig();
	}

	/** Makes the shared login session once (production login server, device guid set up). */
	public static synchronized void initLoginSdk() {
		if (loginManager == null) {
			loginManager = new SessionManager(instance, getLoginConfig());
			loginManager.setSandbox(false);
			loginManager.initDeviceGuid();
		}
		loginHelper = loginManager;
	}

	// ---------------- location ----------------

	private void onLocation(BDLocation fix) {
		if (fix == null) {
			return;
		}
		coordinate = fix;
		currentLocation = location;
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		if (location.getCityName() == null && fix.getCity() != null) {
			location.setCityName(fix.getCity());
		}
		// the province the violation query takes the plate's province abbreviation from
		if (location.getAddress() == null && fix.getProvince() != null) {
			location.setAddress(fix.getProvince());
		}
		Intent intent = new Intent(ACTION_LOCATION);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/** Starts locating; it stops at the next stopLocation() or after LOCATION_TIMEOUT_MS. */
	public void startLocationTimer() {
		if (locationClient == null) {
			return;
		}
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		locationHandler.removeCallbacks(locationTimeout);
		locationHandler.postDelayed(locationTimeout, LOCATION_TIMEOUT_MS);
	}

	public void stopLocation() {
		if (locationHandler != null) {
			locationHandler.removeCallbacks(locationTimeout);
		}
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	// ---------------- state shared between screens ----------------

	public MyActivity getMyActivity() {
		return myActivity;
	}

	/** Called by frame.MyActivity when it comes to the front (null when it goes away). */
	public void setMyActivity(MyActivity activity) {
		this.myActivity = activity;
	}

	/** Stores cached locally (never null). */
	public List<ShopItem> getShopItems() {
		if (cityList == null) {
			cityList = new ArrayList<ShopItem>();
		}
		return cityList;
	}

	/** Carousel banners of the home page. */
	public List<WeatherForecast> getCityItems() {
		return cityItems;
	}

	public void setCityItems(List<WeatherForecast> items) {
		this.cityItems = items;
	}

	/** Banners loaded fresh from the server (guide page): stored as the home banners, marked new. */
	public void setAdverts(List<WeatherForecast> adverts) {
		this.cityItems = adverts;
		this.advertisementsChanged = true;
	}

	/** Activity list of the older home page (fragment/MainFragment); null until loaded. */
	public List<Advertisement> getAdvertisements() {
		return advertisements;
	}

	/** True once new banners came in (setAdverts, or setLoaded(true) for the offline cache). */
	public boolean isAdvertisementsChanged() {
		return advertisementsChanged;
	}

	public void setLoaded(boolean loaded) {
		this.advertisementsChanged = loaded;
	}

	/** The checkout in progress (cart or service bought now). */
	public CheckoutSession getConfig() {
		return config;
	}

	public void setConfig(CheckoutSession config) {
		this.config = config;
	}

	public void setCheckoutSession(CheckoutSession session) {
		this.config = session;
	}

	/** Search categories loaded by the search screen. */
	public List<KeyValuePair> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<KeyValuePair> list) {
		this.regionList = list;
	}
}
