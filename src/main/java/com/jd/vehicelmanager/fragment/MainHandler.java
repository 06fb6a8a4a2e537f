package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.ShiftingAdapter;
import com.jd.vehicelmanager.util.Logger;

/**
 * Home page messages about the activity list: 3 new items were stored and are shown, 4 the
 * request or its reply failed (the list keeps what it shows), 5 there are no activities.
 */
class MainHandler extends Handler {

	final MainFragment fragment;

	MainHandler(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply can arrive after the fragment has left its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 3:
			// A new adapter, because the fragment built a new list for the new items.
			fragment.shiftingAdapter = new ShiftingAdapter(fragment.getActivity(), fragment.advertisements,
					fragment.displayOptions, fragment.imageLoader);
			fragment.shiftingList.setAdapter(fragment.shiftingAdapter);
			fragment.shiftingList.setVisibility(View.VISIBLE);
			break;
		case 4:
			Logger.info("info", "=====activity list failed=====");
			break;
		case 5:
			fragment.shiftingList.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
