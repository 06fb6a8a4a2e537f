package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.constants.PushConstants;

import java.util.UUID;

/**
 * The device's push uuid (the "ct" of a registration): made once and kept in the prefs under jd.cloud.uuid.
 */
public class UuidHelper {

	public static String getUuid(Context context) {
		String uuid = PreferenceUtil.getString(context, PushConstants.PrefKeys.uuidKey, "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			PreferenceUtil.putString(context, PushConstants.PrefKeys.uuidKey, uuid);
		}
		return uuid;
	}
}
