/*
 * Runs at app start. initViews reads the app_use_config flags, then either posts MSG_START_GUIDE
 * on first launch or shows the splash page and starts its animation, which is watched by
 * SplashAnimationListener. The same pass may send a one-time activation report, sets up the login
 * SDK and the screen metrics, checks the session and uploads device details when online, and
 * stores a UUID if none exists yet. Navigation ends in gotoGuide or gotoMainOrAd, and both finish
 * this activity.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ContactInfo3;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.util.CryptoUtils;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.Md5Util;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import jd.wjlogin_sdk.login.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		StatService.setAppChannel(this, "BaiduMarket",true);
		initViews();
	}

	private RelativeLayout welcomePage;
	PreferencesHelper configCache;
	private boolean firstLaunch;
	private boolean needSendActiveData;
	private LocalDataDao dbHelper;
	List<WeatherForecast> cachedItems;

	// 用户登录
	private SessionManager loginManager;

	private void initViews() {
		welcomePage = (RelativeLayout) findViewById(R.id.layout_welcome_page);
		
		TextView textView = (TextView) findViewById(R.id.tv_app_name);
		LinearLayout splashAnim = (LinearLayout) findViewById(R.id.layout_app_anim);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.splash_trans);
			
		
		Typeface mFont = Typeface.createFromAsset(getAssets(),"font/Roboto-Thin.ttf");      //设置字体样式
		
		textView.setTypeface(mFont);

		animation.setFillAfter(true);//保持动画结束时的位置
        animation.setFillEnabled(true);
		animation.setAnimationListener(new SplashAnimationListener(this));
		
		dbHelper = new LocalDataDao(getApplicationContext());
		configCache = new PreferencesHelper(getApplicationContext(),
				"app_use_config");
		// Both flags default to true, so a fresh install takes the guide path and sends the
		// activation report.
		firstLaunch = configCache.getBoolean("isFirstLaunch", true);
		needSendActiveData = configCache.getBoolean("isNeedSendActiveData",
				true);

		if (firstLaunch) {
			// On first launch the splash page stays hidden and no animation runs; the guide is
			// reached through handler instead.
			welcomePage.setVisibility(View.GONE);
			handler.sendEmptyMessage(MSG_START_GUIDE);
		} else {
			welcomePage.setVisibility(View.VISIBLE);
			splashAnim.startAnimation(animation);
		}

		// 向广点通发送激活数据
		if (needSendActiveData && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// The flag is cleared as soon as the request is started, not when it succeeds, so the
			// report is never sent on a later launch.
			sendActiveData();
			configCache.putBoolean("isNeedSendActiveData", false);
		}

		VMApplication.initLoginSdk();
		// 保存屏幕尺寸
		DeviceUtil.initScreenMetrics(this);

		loginManager = new SessionManager(this, VMApplication.getLoginConfig());
		loginManager.setSandbox(false);
		loginManager.initDeviceGuid(); // 初始化uuid

		// 有网络时上报客户端信息
		try {
			// checkUserState reads DeviceUtil.screenHeight and screenWidth, so it has to run after
			// initScreenMetrics. Any exception is caught here so that start-up can continue.
			checkUserState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		PreferencesHelper uuidSp = new PreferencesHelper(this,
				"UUIDINFO");
		String currentuuid = uuidSp.getString("UUID_CURRENT", "");
		// A UUID is created only when UUIDINFO holds none, so later launches reuse the first one.
		if (currentuuid.equals("")) {
			String uuid = UUID.randomUUID().toString();
			uuidSp.putString("UUID_CURRENT", uuid);
		}
	}

	// 腾讯广告信息接口
	private final static String CONVERSION_URL = "http://t.gdt.qq.com/conv/app/appid/conv";

	/**
	 * Sends the encoded parameter from buildConvUrl with fixed conversion and app type values as a
	 * GET to the rewritten endpoint; WelcomeGdtResponseHandler receives the reply.
	 */
	private void sendActiveData() {
		String url = CONVERSION_URL.replace("appid", "");
		String ac = buildConvUrl(url);

		RequestParams params = new RequestParams();
		params.put("", ac);
		params.put("conv_type", "MOBILEAPP_ACTIVITE");
		params.put("app_type", "ANDROID");
		params.put("advertiser_id", "");
		AsyncHttpClient client = RequestHelper.newClient();
		client.get(RequestHelper.rewriteUrl(url), params,
				new WelcomeGdtResponseHandler(this));
	}

	/**
	 * Builds a query from the MD5 hex of the lower-cased device id and the current time in seconds
	 * (12345678 ms becomes 12345). It signs the URL-encoded text of baseUrl, ? and that query with
	 * a lower-case MD5, appends the sign, then encrypts the string with CryptoUtils and
	 * Base64-encodes it without line breaks. It returns an empty string if UTF-8 is reported
	 * unsupported.
	 */
	private String buildConvUrl(String baseUrl) {

		String encoding = "UTF-8";
		String deviceId = DeviceUtil.getDeviceUniqueId(getApplicationContext())
				.toLowerCase();

		String hashImei = Md5Util.toMd5Hex(deviceId.getBytes());
		String convTime = Long.valueOf(System.currentTimeMillis() / 1000)
				.toString();
		String result = "";
		try {

			result += URLEncoder.encode(hashImei, encoding);
			result += "&conv_time=" + URLEncoder.encode(convTime, encoding);

			String b_str = "";
			b_str += URLEncoder.encode(baseUrl + "?" + result, encoding);

			String md5Sign = Md5Util.toMd5Hex(b_str.getBytes())
					.toLowerCase();

		
			String sss = "";
			String s = result + "&sign=" + md5Sign;
			
			result = Base64.encodeToString(CryptoUtils.encrypt(s, sss)
					.getBytes(), Base64.NO_WRAP);

		} catch (UnsupportedEncodingException e) {
			result = "";
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Online, it refreshes the session when needed and uploads device details packed into a
	 * ContactInfo3, whose fields only act as carriers: brand goes in name, model in phone, screen
	 * in zip, and so on, and uploadClientInfo reads them back by the same mapping. Offline, it
	 * marks the app loaded and posts MSG_CHECK_LOGIN only if cached advertisements exist.
	 */
	private void checkUserState() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			refreshLoginState();

			ContactInfo3 contact = new ContactInfo3();
			contact.setName(DeviceUtil.getBrand());
			
			contact.setPhone(DeviceUtil.getModel());
			contact.setZip(DeviceUtil.screenHeight
					+ "*" + DeviceUtil.screenWidth);
			contact.setCity(DeviceUtil.getVersionName(getApplicationContext()));
			contact.setProvince(DeviceUtil.getNetworkOperator(getApplicationContext()));

			contact.setStreet(DeviceUtil.getNetworkType(getApplicationContext()));
			contact.setEmail(DeviceUtil.getOsVersion());
			contact.setLongitude(DeviceUtil.getUuid(getApplicationContext()));

			uploadClientInfo(contact);
		} else {
			cachedItems = dbHelper.getAllAdvertisements();
			if (cachedItems != null && cachedItems.size() > 0) {

				((VMApplication) getApplication()).setLoaded(true);

				messageHandler.obtainMessage(MSG_CHECK_LOGIN).sendToTarget();
			}
		}
	}

	/**
	 * Only a stored, unexpired session with a user id counts. An expired token is then refreshed
	 * through the shared VMApplication.loginManager, not through the local loginManager.
	 */
	private void refreshLoginState() {

		if (loginManager != null && loginManager.hasSessionToken()
				&& loginManager.hasUserId() && !loginManager.isSessionExpired()) {

			if (VMApplication.loginManager.isTokenExpired()) {
				Logger.info("info", "");

				VMApplication.loginManager
						.refreshSession(new WelcomeLoginListener(this));
			}

		}
	}

	/**
	 * Device fields go as plain parameters under functionId clientInfo, and the JSON body holds
	 * only queryType; DeviceSubmitResponseHandler receives the reply.
	 */
	private void uploadClientInfo(ContactInfo3 contact) {

		RequestParams params = new RequestParams();
		params.put("functionId", "clientInfo");
		params.put("uuid", contact.getLongitude());
		params.put("clientVersion", contact.getCity());
		params.put("client", "android");
		params.put("d_brand", contact.getName());
		params.put("d_model", contact.getPhone());
		params.put("osVersion", contact.getEmail());
		params.put("screen", contact.getZip());
		params.put("networkType", contact.getStreet());
		params.put("networkOperator", contact.getProvince());

		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "client"); // 查询类型，客户端信息上传
			params.put("body", body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestHelper.sendRequest(this, "", params,
				new DeviceSubmitResponseHandler(this));
	}

	/**
	 * This class itself posts only MSG_START_GUIDE, to handler, and MSG_CHECK_LOGIN, to
	 * messageHandler.
	 */
	private final static int MSG_START_MAIN = 1;
	private final static int MSG_START_GUIDE = 2;
	private final static int MSG_CHECK_LOGIN = 3;
	private final static int MSG_SHOW_AD = 4;
	private final static int MSG_FINISH = 5;

	// 在前台向handler发送消息，handler收到后进入其内的方法中执行
	Handler handler = new WelcomeHandler(this);
	/**
	 * Field initializers run when the activity is constructed, so both handlers exist before
	 * onCreate calls initViews.
	 */
	private Handler messageHandler = new WelcomeCacheHandler(this);

	/** 跳转至主页或广告页 */
	final void gotoMainOrAd() {

		// Any non-empty imgPath under startad opens AdActivity; an empty or missing one opens
		// MainFrameActivity.
		PreferencesHelper pc = new PreferencesHelper(
				getApplicationContext(), "startad");
		String path = pc.getString("imgPath", "");
		Intent intent = null;
		if(path.equals("")){
			intent = new Intent(this, MainFrameActivity.class);
		}else{
			intent = new Intent(this, AdActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	final void gotoGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		this.finish();
	}

	/**
	 * Back key-down events are consumed and never reach the default handling, so Back cannot leave
	 * the welcome screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) // 获得KEY的动作
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 获得按下的是否为back键
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
