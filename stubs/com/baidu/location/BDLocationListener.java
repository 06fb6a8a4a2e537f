package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): the listener a
 * {@link LocationClient} delivers its fixes to.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
