/*
 * Builds the JSON request URL for a function id and version. The URL is made from the configured
 * host, the screen size, the app version and the current area code. The app version falls back to
 * "3.6.0" when empty, and the area falls back to "1_0_0_0" when null.
 */
package com.weltetia.common.url;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.common.MyApplication;
import com.weltetia.common.config.ConfigHelper;
import com.weltetia.common.location.LocationManager2;
import com.weltetia.common.utils.DeviceInfo;

public class UrlBuilder {
	private static final boolean DEBUG = false;
	// 构造请求地址
	public static String buildUrl(String functionId, String version) {

		WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Height is written first, so a 1080-wide portrait screen gives "1920*1080". The values
		// follow the current orientation.
		int height = display.getHeight();
		int width = display.getWidth();
		String screenSize = height + "*" + width;
		String areaId = LocationManager2.getAreaCode();
		String appVersion = DeviceInfo.getVersionName();
		String versionCode = "1.0";
		String platform = "android";
		if (TextUtils.isEmpty(appVersion)) {
			appVersion = "3.6.0";
		}
		
		if(areaId == null){
			areaId = "1_0_0_0";
		}
		
		String host = getHost();
		//Url格式 http://{host}/c0/{function_id}/{version_code}/{platform}/{app_version}/{screen_size}/{area_id}/{version}.json
		return String.format("http://%s/c0/%s/%s/%s/%s/%s/%s/%s.json",
						host,
						functionId,
						versionCode,
						platform,
						appVersion,
						screenSize,
						areaId,
						version
					);
	}
	
	private static String getHost() {
		// Reads "cndHost", passing the "host" entry as the second argument. The result is used
		// as-is, and String.format writes a null host as "null".
		String cndHost = ConfigHelper.get("cndHost", ConfigHelper.get("host"));
		return cndHost;
	}
}
