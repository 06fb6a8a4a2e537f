/*
 * After a successful vehicle submission, loads the first vehicle returned by
 * carDatabase.getFirstVehicleByFlag into savedCar and sets that model's flag to 3; the response
 * body is not read.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class SubmitVehicleResponseHandler extends JsonHttpResponseHandler {

	final VAddActivity activity;
	SubmitVehicleResponseHandler(VAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
		Logger.info("xcq", "====SubmitVehicel====");
		activity.savedCar = activity.carDatabase.getFirstVehicleByFlag();
		activity.carDatabase.updateVehicleFlag(activity.savedCar.getModelId(), 3);

	}
}
