/*
 * Opens NaviActivity for one station row. It passes the adapter's location as from, the station as
 * to, and the adapter's type.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.view.View;

import com.jd.vehicelmanager.act.NaviActivity;
import com.jd.vehicelmanager.bean.GasParking;

class NaviClickListener implements View.OnClickListener {

	final GasParkingAdapter adapter;
	private final GasParking parking;

	NaviClickListener(GasParkingAdapter gasparkingadapter, GasParking parking) {

		adapter = gasparkingadapter;
		this.parking = parking;
	}

	@Override
	public void onClick(View v) {
		Intent naviIntent = new Intent(v.getContext(), NaviActivity.class);
		// The location is read when the button is tapped, not when the row is bound, so a later
		// setLocation reaches rows already on screen.
		naviIntent.putExtra("from", adapter.location);
		naviIntent.putExtra("to", parking);
		naviIntent.putExtra("type", adapter.type);

		adapter.context.startActivity(naviIntent);
	}
}
