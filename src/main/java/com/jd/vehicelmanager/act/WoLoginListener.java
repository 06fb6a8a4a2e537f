/*
 * Turns login SDK callbacks into WoActivity handler messages: onDone sends 0, onMessage sends 1,
 * and onData sends 1 only for result codes 11 to 14.
 */
package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.model.ApiResult;

class WoLoginListener implements SimpleListener {
	final WoActivity activity;

	WoLoginListener(WoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onData(ApiResult result) {
		// Any other code, such as 0 or 15, sends nothing.
		if (result.getCode() == 11 || result.getCode() == 12
				|| result.getCode() == 13 || result.getCode() == 14) {
			activity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onMessage(String message) {
		activity.handler.sendEmptyMessage(1);
	}

}
