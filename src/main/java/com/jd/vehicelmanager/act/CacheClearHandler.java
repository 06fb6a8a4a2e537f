/*
 * Main-thread handler that acts only on message 3. It replaces the application-wide city item list
 * with the activity's bannerList, then sets up the banner gallery; all other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.app.VMApplication;

class CacheClearHandler extends Handler {
    final VmMainActivity activity;

    CacheClearHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	switch (msg.what) {
	case 3:
	    // The null check covers the case where no list has been stored yet; otherwise the old list
	    // is emptied before the new one is installed.
	    if (((VMApplication) activity.getApplication()).getCityItems() != null) {
		((VMApplication) activity.getApplication()).getCityItems()
			.clear();
	    }
	    ((VMApplication) activity.getApplication())
		    .setCityItems(activity.bannerList);
	    activity.setupBannerGallery();
	    break;
	default:
	    break;
	}
    }
}
