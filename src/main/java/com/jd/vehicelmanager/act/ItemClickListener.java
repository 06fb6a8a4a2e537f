/*
 * Banner click listener for VmMainActivity. It maps the clicked row id onto bannerList, stores
 * that banner as pendingBanner and opens it; exceptions from openBanner are caught and printed.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
    final VmMainActivity activity;

    ItemClickListener(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
	    final int position, final long id) {
	// -1 is AdapterView's invalid row id, so such clicks are ignored.
	if (id != -1) {
	    // The cast applies before the modulo: with 3 banners, id 7 gives 7 % 3 = 1. An empty
	    // bannerList would make this divide by zero.
	    final int virtualPosition = (int) id % activity.bannerList.size();
	    activity.pendingBanner = activity.bannerList.get(virtualPosition);
	    try {
		activity.openBanner(activity.pendingBanner);
	    } catch (final Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
