/*
 * Integer constants for on and off: 1 for on, 0 for off.
 */
package com.weltetia.common.utils;

public class ToggleState {
	public final static int STATE_ON = 1;
	public final static int STATE_OFF = 0;

}
