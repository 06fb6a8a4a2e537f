package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): an icon for markers and info windows. It only remembers where the image comes from (a
 * drawable id or a view); nothing is rendered.
 */
public final class BitmapDescriptor {

	final int resourceId;
	View view;
	boolean recycled;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable id it was made from, or 0 when made from a view. */
	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}

	public void recycle() {
		recycled = true;
		view = null;
	}

	public boolean isRecycled() {
		return recycled;
	}
}
