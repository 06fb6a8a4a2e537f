/*
 * Registers the locator's listener with the system location manager for one provider, wrapped as a
 * Runnable so it can be run on a chosen thread.
 */
package com.weltetia.common.location;

class LocationUpdateTask implements Runnable {

    final GpsLocator locator;

    private final String provider;

    LocationUpdateTask(GpsLocator locator, String provider) {
        this.locator = locator;
        this.provider = provider;
    }

    @Override
    public void run() {
        // The minimum interval is TIMEOUT_MS (5000 ms) and the minimum distance is 0, so only time
        // limits updates. This overload delivers to the calling thread's Looper, so the running
        // thread needs one.
        locator.systemManager.requestLocationUpdates(provider, LocationProvider.TIMEOUT_MS, 0, locator.listener);
    }
}
