package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): makes {@link BitmapDescriptor}s. Safe to call before any context exists (the app does it
 * in field initializers), because nothing is decoded.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
