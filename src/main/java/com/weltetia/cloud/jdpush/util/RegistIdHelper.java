/*
 * Reads, saves and clears the registration id, preferring the in-memory value in PreferenceUtil
 * over the stored jd_push_registId entry.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;

public class RegistIdHelper {
	public static String getRegistId(Context ctx) {
		if (PreferenceUtil.getCachedValue() != null) {
			return PreferenceUtil.getCachedValue();
		}

		String id = PreferenceUtil.getString(ctx, "jd_push_registId", "");
		return id;
	}

	public static void clearOldRegistId(Context ctx) {
		String registId = getRegistId(ctx);
		// Text after the first 32 characters is parsed as a number. A suffix of "2.0" is below 2.1
		// and clears both copies, "2.1" keeps them, and non-numeric text throws.
		if (registId.length() <= 32) return;
		String oldAppId = registId.substring(32);
		if (Float.parseFloat(oldAppId) < Float.parseFloat("2.1")) {
			PreferenceUtil.setCachedValue(null);
			PreferenceUtil.putString(ctx, "jd_push_registId", null);
		}
	}

	public static void saveRegistId(Context ctx, String registId) {
		if (registId == null) return;

		// Ids of 32 characters or fewer, or with a non-numeric suffix, throw here; suffixes below
		// 2.1 are silently not saved.
		String oldAppId = registId.substring(32);
		if (Float.parseFloat(oldAppId) < Float.parseFloat("2.1")) {
			return;
		}

		PreferenceUtil.setCachedValue(registId);
		PreferenceUtil.putString(ctx, "jd_push_registId", registId);
	}
}
