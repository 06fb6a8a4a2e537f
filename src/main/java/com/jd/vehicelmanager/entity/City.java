package com.jd.vehicelmanager.entity;

import com.jd.vehicelmanager.bean.AuthInfo;

/** A city of the city picker: an AuthInfo with the name in appId and the code in appSecret. */
public class City extends AuthInfo {

	private static final long serialVersionUID = 1L;

	public void setCityName(String cityName) {
		setAppId(cityName);
	}

	public void setCityCode(String cityCode) {
		setAppSecret(cityCode);
	}
}
