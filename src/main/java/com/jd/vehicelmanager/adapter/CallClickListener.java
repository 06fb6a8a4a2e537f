/*
 * Dials the number of one station row when its call button is tapped, starting an ACTION_CALL
 * intent with a tel: URI through the adapter's context.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jd.vehicelmanager.bean.GasParking;

class CallClickListener implements View.OnClickListener {

	final GasParkingAdapter adapter;
	private final GasParking parking;

	CallClickListener(GasParkingAdapter gasparkingadapter, GasParking parking) {

		adapter = gasparkingadapter;
		this.parking = parking;
	}

	/**
	 * some station did not have phone number so this will set gray ,not to call
	 */
	@Override
	public void onClick(View v) {

		// TextUtils.isEmpty covers both null and the empty string, which are the same two cases
		// GasParkingAdapter checks when it picks the grey colour.
		if (TextUtils.isEmpty(parking.getPhone())) {

		} else {
			Intent callintent = new Intent("android.intent.action.CALL",
					Uri.parse((new StringBuilder("tel:")).append(
							parking.getPhone()).toString()));
			adapter.context.startActivity(callintent);
		}
	}
}
