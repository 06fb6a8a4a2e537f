/*
 * Click listener tied to one appointment row; a tap asks the adapter to open the appointment
 * screen with isnew set to false, for the existing booking.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ServiceDetail;

/**
 * 修改预约
 */
class AppointmentEditListener implements View.OnClickListener {
	final AppointmentAdapter adapter;
	private final ServiceDetail appointment;

	AppointmentEditListener(AppointmentAdapter adapter, ServiceDetail mAppointment) {
		this.adapter = adapter;
		appointment = mAppointment;
	}

	@Override
	public void onClick(View v) {
		adapter.openAppointment(appointment, false);
	}
}
