package com.weltetia.common.host;

/**
 * Implemented by the main frame: it is the host activity and hands out the application's
 * current host.
 */
public interface ActivityProvider extends HostActivity {

	HostActivity getAppConfig();
}
