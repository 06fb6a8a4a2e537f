/*
 * Holds integer state codes and two key strings for a plugin on/off switch, and reports whether
 * the switch is on by asking AppUtils.
 */
package com.weltetia.common.m;

import com.weltetia.common.utils.AppUtils;

public class PluginSwitch {

	public static final int stateOff = 0;
	public static final int stateOn = 1;
	public static final int statePending = 2;
	
	public static final String plugOnOffKey = "plug_on_off";
	public static final String statusKey = "status";

	/** Whether the plugin switch is currently on. */
	public static boolean isEnabled() {
		return AppUtils.isPluginOn();
	}
}
