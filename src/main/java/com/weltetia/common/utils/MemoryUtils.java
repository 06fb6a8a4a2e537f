/*
 * Returns the app's memory class in megabytes, or 0 when no ActivityManager is given.
 */
package com.weltetia.common.utils;

import android.app.ActivityManager;

public class MemoryUtils
{
	public static int safeMemoryClass( ActivityManager am )
	{
		if( am == null )
			return 0;
		else
			return am.getMemoryClass();
	}
}
