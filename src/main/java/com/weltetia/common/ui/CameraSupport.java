/*
 * Reports whether the device has a camera, querying the package manager's feature list from SDK 8
 * on; older releases are assumed to have one.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CameraSupport {

	@SuppressLint("NewApi")
	public static boolean hasCamera(Context context){
		if (Build.VERSION.SDK_INT < 8) {
			return true;
		} else {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		}
	}
}
