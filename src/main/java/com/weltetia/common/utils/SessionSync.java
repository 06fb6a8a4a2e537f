package com.weltetia.common.utils;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


/**
 * The signed-in session's token and the time it was last synced with the server.
 */
public class SessionSync {

	private static final String KEY_TOKEN = "sessionToken";
	private static final String KEY_SYNC_TIME = "sessionSyncTime";

	private static SharedPreferences preferences() {
		return CommonHelper.getSharedPreferences();
	}

	public static String getToken() {
		return preferences().getString(KEY_TOKEN, null);
	}

	/** Records a sync at the given time (ms; -1 when the time isn't known). */
	public static void sync(Context context, long time) {
		preferences().edit().putLong(KEY_SYNC_TIME, time).commit();
	}

	/** Forgets the token and the sync time. */
	public static void clear() {
		preferences().edit().remove(KEY_TOKEN).remove(KEY_SYNC_TIME).commit();
	}

	/**
	 * Asks the server for the session's token (functionId, default "sessionToken", with the body,
	 * default empty) and keeps the "token" of the reply; the callback hears the request's steps.
	 */
	public static void request(final Callbacks.LbsCallback callback, String functionId, JSONObject body) {
		SyncState.setSyncing(true);
		Callbacks.LbsRequest request = new Callbacks.LbsRequest();
		request.setFunctionId(TextUtils.isEmpty(functionId) ? "sessionToken" : functionId);
		request.setJsonParams(body);
		request.setPost(true);
		request.setListener(new Callbacks.LbsListener() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onReady(new Callbacks.LbsReady());
				}
			}

			@Override
			public void onEnd(Callbacks.LbsResponse response) {
				SyncState.setSyncing(false);
				String token = response.getJson().getStringOrNull("token");
				if (!TextUtils.isEmpty(token)) {
					preferences().edit().putString(KEY_TOKEN, token).commit();
				}
				if (callback != null) {
					callback.onEnd(response);
				}
			}

			@Override
			public void onProgress(int current, int total) {
			}

			@Override
			public void onError(Callbacks.LbsError error) {
				SyncState.setSyncing(false);
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
		RequestFactory.createDefaultRequest().add(request);
	}
}
