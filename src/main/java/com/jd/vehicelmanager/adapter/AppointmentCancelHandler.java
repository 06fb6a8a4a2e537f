/*
 * Runs on the adapter's handler thread and turns cancel results into user feedback. Message 1
 * shows a success toast and broadcasts the refresh action; message 2 shows a failure toast.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 取消预约返回消息
 */
class AppointmentCancelHandler extends Handler {
	final AppointmentAdapter adapter;
	
	AppointmentCancelHandler(AppointmentAdapter mAppointmentAdapter){
		adapter=mAppointmentAdapter;
	}

	@Override
	public void handleMessage(Message msg) {

		// Any other what value is ignored.
		switch (msg.what) {

		// 取消成功
		case 1:
			ToastUtil.showToast(adapter.context, "取消预约成功");
			Intent mIntent = new Intent();
			// The broadcast carries no extras. Only receivers registered for this exact action
			// string get it.
			mIntent.setAction("refreshappointcenter");
			adapter.context.sendBroadcast(mIntent);
			break;
		// 取消失败
		case 2:
			ToastUtil.showToast(adapter.context, "取消预约失败");
			break;

		default:
			break;
		}
	}
}
