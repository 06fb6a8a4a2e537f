/*
 * UI-thread handler for VmMainActivity's URL fetch. what=3 opens the URL carried in obj through
 * pushUrl with flag 2; what=4 shows a fetch-failed toast; other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.ToastUtil;

class UrlFetchHandler extends Handler {
    final VmMainActivity activity;

    UrlFetchHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	switch (msg.what) {
	case 3:
	    // The sender must put a String in obj, or this cast throws.
	    final String url = (String) msg.obj;
	    activity.pushUrl(url, 2);
	    break;
	case 4:
	    ToastUtil.showToast(activity, "汽车大师URL获取失败,请重试");
	    break;
	default:
	    break;
	}
    }
}
