/*
 * Builds the device and client description sent with requests, in three shapes: a JSON string from
 * getDeviceInfo, a query fragment from getCommonParams and a JSON string from getCommonParamsJson.
 * The identifier from getUuid joins a trimmed device ID with a value delivered through
 * UuidListener. When nothing valid is stored, getUuid blocks the calling thread until that
 * callback sets the shared static fields, and it persists the result in shared preferences once it
 * is valid. The device and uuid query fragments are cached in static fields after their first
 * build, while network type and area are read fresh on each call.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.common.MyApplication;
import com.weltetia.common.config.ConfigHelper;
import com.weltetia.common.location.LocationManager2;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	private static final String DEVICE_INFO_KEY = "deviceInfoStr";
	private static final String UUID_KEY = "uuid";
	private static final String SHOPPING_CART_UUID_KEY = "shoppingCartUUID";
	
	/**
	 * 网络类型 key NETWORK_TYPE_KEY = "networkType";
	 */
	public static final String NETWORK_TYPE_KEY = "networkType";
	/**
	 * 地址 key
	 */
	public static final String AREA_KEY = "area";	
	
	/**
	 * Fills a new JSON object on each call. Brand and model are cut to 12 characters but keep
	 * their spaces, unlike in the parameter builders. A JSONException stops filling at that field,
	 * and the partly filled object is still returned. This method calls getUuid, so it can block.
	 */
	public static String getDeviceInfo() {
		JSONObject deviceInfo = new JSONObject();

		try {
			deviceInfo.put("uuid", getUuid());
			deviceInfo.put("platform", 100);
			String brand = Build.MANUFACTURER;
			brand = truncate(brand, 12);
			deviceInfo.put("brand", brand);
			String model = Build.MODEL;
			model = truncate(model, 12);
			deviceInfo.put("model", model);
			Display displays = ((WindowManager)MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			StringBuilder sb = new StringBuilder();
			// The screen value is height then width: a display 1080 wide and 1920 high gives
			// 1920*1080.
			sb.append(displays.getHeight()).append("*").append(displays.getWidth());
			deviceInfo.put("screen", sb.toString());
			deviceInfo.put("clientVersion", getVersionName());
			deviceInfo.put("osVersion", Build.VERSION.RELEASE);
			deviceInfo.put("partner", ConfigHelper.getString("partner", ""));
			deviceInfo.put("nettype", getNetworkType(MyApplication.getInstance()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return deviceInfo.toString();
	}

	/**
	 * Walks every network the connectivity service reports and keeps a label for the last
	 * connected one in that order. A mobile type name gives the telephony network type number as
	 * text, a wifi type name gives WIFI, and any other type gives UNKNOWN. No connected network,
	 * or an exception inside the loop, also gives UNKNOWN.
	 */
	public static String getNetworkType(Context context) {
		String networkTye = null;
		
		ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo[] info=connection.getAllNetworkInfo();
		try {
			for(int i=0;i<info.length;i++){
				if(info[i].isConnected()){
					if(info[i].getTypeName().toUpperCase().contains("MOBILE")){
						networkTye=new StringBuilder().append(telephonyManager.getNetworkType()).toString();
					} else if (info[i].getTypeName().toUpperCase().contains("WIFI")){
						networkTye="WIFI";
					} else {	
						networkTye="UNKNOWN";
					}
				}
			}
		}catch(Exception e){
			networkTye="UNKNOWN";
		}	
		if (null == networkTye)
			networkTye="UNKNOWN";
		
		return networkTye;
	}
	
	/**
	 * Query fragment beginning with &uuid=; it is built once by getUuidParams and reused for the
	 * rest of the process.
	 */
	private static String cachedUuidParams;
	/**
	 * The result always starts with &. Without include_uuid and with no valid stored uuid, only
	 * device fields are used, so no blocking uuid request is made. Otherwise the uuid fragment is
	 * used, such as &uuid=351-aabb&clientVersion=...&partner=... . In both cases &networkType=...
	 * follows, then &area=... when an area is known.
	 */
	public static String getCommonParams(boolean include_uuid) {		
		String deviceParams;
		if (!include_uuid && getStoredUuid()==null) {
			deviceParams = buildDeviceInfoParams();
		} else {
			deviceParams = getUuidParams();
		}
		StringBuffer spendSb = new StringBuffer();
		spendSb.append(deviceParams);
		
		//network type
		String networkType = NetUtils.getNetworkType();
		spendSb.append("&").append(NETWORK_TYPE_KEY).append("=").append(networkType);
		
		String area = LocationManager2.getArea();
		if(area!=null){
			spendSb.append("&").append(AREA_KEY).append("=").append(area);
		}
		
		return spendSb.toString();
	}

	/**
	 * Makes the same branch choice as getCommonParams, but builds a new JSON object on every call.
	 * It adds networkType and area as keys, and an exception while adding them is swallowed so the
	 * object is returned as it stands.
	 */
	public static String getCommonParamsJson(boolean include_uuid) {
		JsonData deviceParams;
		if (!include_uuid && getStoredUuid()==null) {
			deviceParams = buildDeviceInfoJson();
		} else {
			deviceParams = getDeviceInfoJsonWithUuid();
		}
		if(deviceParams == null){
			deviceParams = new JsonData();
		}
		try {
			deviceParams.put(NETWORK_TYPE_KEY, NetUtils.getNetworkType());
			String area = LocationManager2.getArea();
			if(area!=null){
				deviceParams.put(AREA_KEY, area);
			}
		} catch (Exception e) {
		}
		return deviceParams.toString();
	}
	
	/**
	 * Set only by getStoredUuid from a valid stored value; once it is set, preferences are no
	 * longer read for the uuid.
	 */
	private static String cachedUuid;
	/**
	 * uuidFromCallback and uuidCallbackReceived are written by UuidListener while it holds the
	 * listener's lock. getUuid waits on that same listener object until the flag is true.
	 */
	static String uuidFromCallback;
	static boolean uuidCallbackReceived;
	
	/**
	 * The uuid comes first, then the cached device fragment, which begins with its own
	 * &clientVersion=.
	 */
	private static String getUuidParams() {
		if(!TextUtils.isEmpty(cachedUuidParams))
			return cachedUuidParams;
		StringBuffer buffer = new StringBuffer();
		buffer.append("&uuid=").append(getUuid());
		buffer.append(buildDeviceInfoParams());		
		cachedUuidParams = buffer.toString();
		return cachedUuidParams;
	}

	private static JsonData getDeviceInfoJsonWithUuid() {
		JsonData deviceInfoJson = null;
		try {
			deviceInfoJson = buildDeviceInfoJson();
			if(deviceInfoJson==null){
				deviceInfoJson = new JsonData();
			}
			deviceInfoJson.put("uuid", getUuid());
		} catch (JSONException e) {
		}
		return deviceInfoJson;
	}
	
	/**
	 * Uses the same keys as buildDeviceInfoParams, but partner comes from the manifest channel
	 * instead of the partner config value. Brand and model are cut to 12 characters before spaces
	 * are removed, so "ab cd efgh ijkl" becomes "abcdefghi". Any exception leaves the remaining
	 * fields out, and the object is still returned.
	 */
	private static JsonData buildDeviceInfoJson() {
		JsonData buffer = new JsonData();
		try{
			buffer.put("clientVersion", truncate(getVersionName(), 12));
			buffer.put("client", "android");
			String brand = truncate(Build.MANUFACTURER, 12);
			brand = brand.replaceAll(" ", "");
			buffer.put("d_brand", brand);
			String model = truncate(Build.MODEL, 12);
			model = model.replaceAll(" ", "");
			buffer.put("d_model", model);
			Display displays = ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			buffer.put("osVersion", truncate(Build.VERSION.RELEASE, 12));
			StringBuilder sb = new StringBuilder();
			sb.append(displays.getHeight()).append("*").append(displays.getWidth());
			buffer.put("screen", sb.toString());
			buffer.put("partner", getChannel(MyApplication.getInstance()));
		}catch(Exception e){
		}
		
		return buffer;		
	}
	
	private static String cachedDeviceParams;
	/**
	 * Built once and cached, so later changes to the partner config are not seen. A failure while
	 * reading brand or model leaves out only those two fields.
	 */
	private static String buildDeviceInfoParams() {
		if(!TextUtils.isEmpty(cachedDeviceParams))
			return cachedDeviceParams;
		StringBuffer buffer = new StringBuffer();
		buffer.append("&clientVersion=").append(truncate(getVersionName(), 12));
		buffer.append("&client=").append("android");
		try{
			String brand = truncate(Build.MANUFACTURER, 12);
			brand = brand.replaceAll(" ", "");
			buffer.append("&d_brand=").append(brand);
			String model = truncate(Build.MODEL, 12);
			model = model.replaceAll(" ", "");
			buffer.append("&d_model=").append(model);
		}catch(Exception e){
		}
		buffer.append("&osVersion=").append(truncate(Build.VERSION.RELEASE, 12));
		Display displays = ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		StringBuilder sb = new StringBuilder();
		sb.append(displays.getHeight()).append("*").append(displays.getWidth());
		buffer.append("&screen=").append(sb.toString());
		buffer.append("&partner=").append(ConfigHelper.getString("partner", ""));
		cachedDeviceParams = buffer.toString();
		return cachedDeviceParams;
	}
	
	/**
	 * A null string passes through, and a string of at most maxChars is returned as is.
	 * truncate("abcdefghijklmn", 12) gives "abcdefghijkl".
	 */
	private static String truncate(String str, int maxChars) {
		try {
			if (str != null && str.length() > maxChars) {
				str = str.substring(0, maxChars);
			}
		} catch (Exception e) {
		}

		return str;
	}
	
	/**
	 * A single shared listener. It is also the monitor that getUuid waits on and that UuidListener
	 * notifies.
	 */
	private static Callbacks.UuidCallback uuidListener = new UuidListener();

	/**
	 * Returns a valid stored uuid when one exists. Otherwise it builds device ID, dash, callback
	 * value: dashes are removed from the device ID, and dashes, dots and colons from the callback
	 * value, so the result holds one dash. A device ID of 35-1 and a callback value of aa:bb give
	 * 351-aabb. The value is saved only when isValidUuid accepts it, which needs a non-empty
	 * callback part. Otherwise a value such as 351- is returned, and the next call builds it
	 * again.
	 */
	public static String getUuid() {
		String cachedUuid = getStoredUuid();
		if (cachedUuid == null) {
			StringBuilder sbfUuid = new StringBuilder();
			String imei_Id = AppUtils.getDeviceId();
			if (!TextUtils.isEmpty(imei_Id)) {
				imei_Id = imei_Id.trim().replaceAll("-", "");
			}
	
			String content = uuidFromCallback;
	
			if (content == null) {
				AppUtils.requestUuid(uuidListener);
	
				// wait until the listener has delivered its value
				synchronized (uuidListener) {
					try {
						// The flag is checked under the lock before waiting. A value delivered
						// before the wait begins is therefore not missed; without the check, the
						// thread would wait for a notify that has already happened.
						if (!uuidCallbackReceived) {
							uuidListener.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
	
				// A null delivered value, or an interrupted wait before any value arrived, leaves
				// the callback part empty.
				if (uuidFromCallback == null)
					content = "";
				else
					content = uuidFromCallback;
			}
	
			if (!TextUtils.isEmpty(content)) {
				content = content.trim().replaceAll("-|\\.|:", "");
			}
			if (!TextUtils.isEmpty(imei_Id)) {
				sbfUuid.append(imei_Id);
			}
			sbfUuid.append("-");
			if (!TextUtils.isEmpty(content)) {
				sbfUuid.append(content);
			}
			cachedUuid = sbfUuid.toString();
			if (isValidUuid(cachedUuid)) {
				try {
					SharedPreferences preferences = AppUtils.getSharedPreferences();
					preferences.edit().putString(UUID_KEY, cachedUuid).commit();
				} catch (Exception e) {
				}
			}
		}
		return cachedUuid;
	}
	
	/**
	 * Returns the stored cart id, or makes one by appending a random UUID to getUuid's value and
	 * saving it. A missing or empty entry makes a new one, and this may block inside getUuid.
	 */
	public static String getShoppingCartUuid() {
		SharedPreferences preferences = AppUtils.getSharedPreferences();
		String shoppingCartUuid = preferences.getString(SHOPPING_CART_UUID_KEY, null);
		if (TextUtils.isEmpty(shoppingCartUuid)) {
			String uuid = getUuid();
			shoppingCartUuid = uuid + UUID.randomUUID();
			preferences.edit().putString(SHOPPING_CART_UUID_KEY, shoppingCartUuid).commit();
		}

		return shoppingCartUuid;
	}

	/**
	 * Checks the in-memory value first and then preferences. A stored value that fails isValidUuid
	 * counts as absent.
	 */
	private static String getStoredUuid(){
		if(!TextUtils.isEmpty(cachedUuid))
			return cachedUuid;
		SharedPreferences preferences = AppUtils.getSharedPreferences();
		String storedUuid = preferences.getString(UUID_KEY,null);
		if (isValidUuid(storedUuid)) {
			cachedUuid = storedUuid;
			return cachedUuid;
		}
		return null;		
	}
	
	/**
	 * A value is valid when splitting on dashes gives at least two parts and the second is
	 * non-empty. 351-aabb and -aabb pass; 351- fails, because split drops the trailing empty part.
	 */
	private static boolean isValidUuid(String uuid) {
		boolean ret = false;
		if (!TextUtils.isEmpty(uuid)) {
			String[] uuidSegs = uuid.split("-");
			if (uuidSegs.length > 1 && !TextUtils.isEmpty(uuidSegs[1])) {
				ret = true;
			}
		}

		return ret;
	}


	/**
	 * 获取版本
	 */
	public static String getVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo == null) {
			return "";
		}
		return packageInfo.versionName;
	}


	/**
	 * 获取平台渠道号
	 */
	public static String getChannel(Context ctx) {
		// A missing or empty meta-data value gives "defaultchannel".
		String channel = getMetaDataValue(ctx, "UMENG_CHANNEL");
		if (channel == null || "".equals(channel)) {
			channel = "defaultchannel";
		}
		return channel;
	}

	/**
	 * 读取应用的meta-data值
	 */
	private static String getMetaDataValue(Context context, String name) {
		// Any exception gives null. A non-string value is turned into text through toString, so a
		// numeric value 123 becomes "123".
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (Exception e) {
			return null;
		}
		return value != null ? value.toString() : null;
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode() {
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo == null) {
			return 0;
		}
		return packageInfo.versionCode;
	}

	/**
	 * 获取PackageInfo
	 */
	private static PackageInfo getPackageInfo() {
		// Null on any failure; getVersionName maps that to "" and getVersionCode to 0.
		PackageInfo packageInfo = null;
		try {
			Context context = MyApplication.getInstance();
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}



}
