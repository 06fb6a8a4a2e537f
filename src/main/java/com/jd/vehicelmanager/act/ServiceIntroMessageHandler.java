/*
 * Shows a toast on ServiceIntroActivity for two outcomes. Code 3 says no store offering the
 * service lies within 10 km; code 4 says the service is not yet open in the current city.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.ToastUtil;

/**
 * handler
 * 
 */
class ServiceIntroMessageHandler extends Handler {
	private final ServiceIntroActivity activity;

	ServiceIntroMessageHandler(ServiceIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			ToastUtil.showToast(activity.getApplicationContext(),
					"您附近10公里内暂未找到提供当前服务的门店。");
			break;
		case 4:
			ToastUtil.showToast(activity.getApplicationContext(),
					"当前城市暂未开通相关服务,我们正在努力开通中，敬请期待！");
			break;
		}
	}

}
