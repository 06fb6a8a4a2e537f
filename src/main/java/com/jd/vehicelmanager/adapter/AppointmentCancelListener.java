/*
 * Click listener tied to one appointment row; a tap sends that row's cancel request through the
 * adapter at once, with no confirmation step in this code.
 */
package com.jd.vehicelmanager.adapter;

import android.view.View;

import com.jd.vehicelmanager.bean.ServiceDetail;

/**
 * 取消预约
 */
class AppointmentCancelListener implements View.OnClickListener {
	final AppointmentAdapter adapter;
	private final ServiceDetail appointment;

	AppointmentCancelListener(AppointmentAdapter adapter, ServiceDetail mAppointment) {
		this.adapter = adapter;
		appointment = mAppointment;
	}

	@Override
	public void onClick(View v) {
		adapter.cancelAppointment(appointment);
	}
}
