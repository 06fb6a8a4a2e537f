package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): something the app added to the map.
 */
public abstract class Overlay {

	BaiduMap map;
	int zIndex;
	Bundle extraInfo;

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Takes it off the map it was added to. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
