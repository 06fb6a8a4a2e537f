/*
 * When a periodic lookup succeeds, copies the ids and names into LocationManager2's static fields
 * and sets infoReady. A null info leaves the previous values untouched, and the error text is not
 * used.
 */
package com.weltetia.common.location;

/**
 * 定时刷新
 * 
 */
class LocationRefreshCallback implements LocationManager2.LocationInfoCallback{

	final LocationRefreshThread refresher;

	LocationRefreshCallback(LocationRefreshThread refresher) {
		this.refresher = refresher;
	}

	@Override
	public void onLocationInfo(LocationInfo info, String error) {
		if (info != null) {
			LocationManager2.infoReady = true;
			// The getters return "1" or "-1" for empty ids, so an empty id is parsed as that
			// default; for example, an empty city id is stored as -1.
			LocationManager2.provinceId = Integer.valueOf(info.getProvinceId());
			LocationManager2.provinceName = info.getProvinceName();
			LocationManager2.cityId = Integer.valueOf(info.getCityId());
			LocationManager2.cityName = info.getCityName();
			LocationManager2.districtId = Integer.valueOf(info.getDistrictId());
			LocationManager2.districtName = info.getDistrictName();
		}
	}
	
}
