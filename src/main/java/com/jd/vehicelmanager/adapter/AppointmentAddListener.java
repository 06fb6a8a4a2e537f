/*
 * Click listener tied to one appointment row; a tap asks the adapter to open the appointment
 * screen with isnew set to true, as a new booking.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ServiceDetail;

/**
 * 添加预约
 */
class AppointmentAddListener implements View.OnClickListener {
	final AppointmentAdapter adapter;
	private final ServiceDetail appointment;

	AppointmentAddListener(AppointmentAdapter adapter, ServiceDetail mAppointment) {
		this.adapter = adapter;
		appointment = mAppointment;
	}

	@Override
	public void onClick(View v) {
		adapter.openAppointment(appointment, true);
	}
}
