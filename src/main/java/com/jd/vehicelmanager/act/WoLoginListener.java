package com.jd.vehicelmanager.act;

import jd.wjlogin_sdk.listener.c;
import jd.wjlogin_sdk.b.d;

/**
 * Posts 0 from the no-argument override and 1 from the String override.
 */
class WoLoginListener implements c {
	final WoActivity activity;

	WoLoginListener(WoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void a(d result) {
		// Only result codes 11 to 14 post 1; other codes post nothing.
		if (result.a() == 11 || result.a() == 12
				|| result.a() == 13 || result.a() == 14) {
			activity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void a(String message) {
		activity.handler.sendEmptyMessage(1);
	}

}
