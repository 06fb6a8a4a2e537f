/*
 * Holds one resolved area, as ids and names for province, city and district, and performs the
 * reverse lookup that fills it. requestLocation sends an "lbs" request through a client that is
 * created on the first call and kept. AddressResponseHandler writes the reply back through the
 * setters and reports to the callback given to setCallback. The id getters and the name setters
 * replace empty values with defaults, so the id getters never return an empty id.
 */
package com.weltetia.common.location;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.utils.RequestGroup;

// 定位回应信息
public class LocationInfo {

	private String provinceId;
	private String cityId;
	private String districtId;
	private String provinceName;
	private String cityName;
	private String districtName;

	/**
	 * Returned by getProvinceId whenever no province id is stored.
	 */
	private static final String DEFAULT_PROVINCE_ID = "1";
	private static final String DEFAULT_TEXT = PromptStrings.defaultProvinceName;

	private RequestGroup lbsClient;

	/**
	 * 定位回应结果的回调接口
	 */
	public interface LocationResultCallback {

		/**
		 * 地址定位的回调接口
		 * 
		 * @param locationInfo 地址定位的信息
		 * @param error 错误信息
		 */
		public void onLocationResult(LocationInfo locationInfo, String error);

	}

	/**
	 * Package-visible so AddressResponseHandler can report to it; it stays null until setCallback
	 * is called.
	 */
	LocationResultCallback callback;

	public LocationInfo() {
	}

	public LocationInfo(String provinceId, String cityId, String districtId,
			String provinceName, String cityName, String districtName) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.districtName = districtName;
	}

	/**
	 *
	 * @param context 上下文
	 * @param lat 纬度
	 * @param lon 经度
	 */
	public void requestLocation(Context context, double lat, double lon) {
		RequestGroup.LbsRequest obj = new RequestGroup.LbsRequest();
		//设置地址类型
		obj.setType("lbs");
		//有经纬度信息则表示通过经纬度定位
		if (lat != -1 && lon != -1) {
			obj.put("lat", (Object) ("" + lat));
			obj.put("lng", (Object) ("" + lon));
		}
		obj.setMaxRetries(0);
		//设置回调函数，定位成功或者失败均会有回调
		obj.setCallback(new AddressResponseHandler(this));
		//发起定位
		if (null == lbsClient) {
			RequestGroup.LbsConfig config = new RequestGroup.LbsConfig();
			config.setTimeout(1000);
			lbsClient = new RequestGroup.LbsEngine(config);
			lbsClient.request(obj);
		}else{
			lbsClient.request(obj);
		}
	}

	public String getProvinceId() {
		// Empty or null ids fall back to "1" here and to "-1" for city and district, so callers
		// that parse these values never get an empty string.
		return TextUtils.isEmpty(provinceId) ? DEFAULT_PROVINCE_ID : provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return TextUtils.isEmpty(cityId) ? "-1" : cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return TextUtils.isEmpty(districtId) ? "-1" : districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * Names get their default when they are written, not when they are read. An empty province
	 * name becomes DEFAULT_TEXT. A name that was never set still reads back as null.
	 */
	public void setProvinceName(String provinceName) {
		if (TextUtils.isEmpty(provinceName)) {
			this.provinceName = DEFAULT_TEXT;
		} else {
			this.provinceName = provinceName;
		}
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		if (TextUtils.isEmpty(cityName)) {
			this.cityName = "";
		} else {
			this.cityName = cityName;
		}
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		if (TextUtils.isEmpty(districtName)) {
			this.districtName = "";
		} else {
			this.districtName = districtName;
		}
	}

	/**
	 *
	 * @param locationResultCallback 回调参数
     */
	public void setCallback(LocationResultCallback locationResultCallback) {
		this.callback = locationResultCallback;
	}

}
