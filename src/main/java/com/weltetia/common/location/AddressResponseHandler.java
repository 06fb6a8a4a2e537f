/*
 * Turns the reply to a LocationInfo reverse lookup into a result for that LocationInfo's callback.
 * A reply that carries provinceId is copied into the owner through its setters, and a new
 * LocationInfo built from the owner's getters is delivered with a null error. A reply without
 * provinceId delivers a null info together with the reply's msg text. Transport errors deliver the
 * fixed locate-failed prompt.
 */
package com.weltetia.common.location;

import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.utils.JsonData;
import com.weltetia.common.utils.RequestGroup;

class AddressResponseHandler implements RequestGroup.LbsCallback {

	final LocationInfo owner;

	AddressResponseHandler(LocationInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onError(RequestGroup.LbsError error) {
		owner.callback.onLocationResult(null, PromptStrings.locateFailedMessage);
	}

	@Override
	public void onResponse(RequestGroup.LbsResponse response) {
		JsonData data = response.getData();
		// provinceId is the only success test, so the other fields may be missing or empty.
		if (data.getString("provinceId") != null) {
			owner.setProvinceId(data.getString("provinceId"));
			owner.setCityId(data.getString("cityId"));
			owner.setDistrictId(data.getString("districtId"));
			owner.setProvinceName(data.getString("provinceName"));
			owner.setCityName(data.getString("cityName"));
			owner.setDistrictName(data.getString("districtName"));
			// The copy is built through the getters, so empty ids arrive as defaults. For example,
			// a reply with cityId "" stores "" in the owner, but the copy gets "-1" from
			// getCityId().
			owner.callback
					.onLocationResult(
							new LocationInfo(owner.getProvinceId(), owner
									.getCityId(), owner.getDistrictId(), owner
									.getProvinceName(), owner.getCityName(),
									owner.getDistrictName()), null);
		} else {
			String msg = data.getString("msg");
			owner.callback.onLocationResult(null, msg);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}
}
