package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): UMImage, an image attached to a share, here made from a drawable id.
 */
public class k {

	private final Context context;
	private final int resourceId;

	public k(Context context, int resourceId) {
		this.context = context;
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public Context getContext() {
		return context;
	}
}
