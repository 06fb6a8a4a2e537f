package com.weltetia.common.login;

import org.json.JSONObject;

import android.content.SharedPreferences;

import com.weltetia.common.utils.CommonHelper;

/**
 * What the common library keeps of a sign-in between runs: the login info (name, pin, cert), the
 * cert on its own, the last login name and the auto-login settings.
 */
public class LoginStorage {

	private static final String KEY_INFO = "loginInfo";
	private static final String KEY_CERT = "loginCert";
	private static final String KEY_LAST_NAME = "lastLoginName";
	private static final String KEY_PASSWORD = "loginPassword";
	private static final String KEY_AUTO_LOGIN = "autoLogin";
	private static final String KEY_CURRENT_USER = "currentUser";

	private static SharedPreferences preferences() {
		return CommonHelper.getSharedPreferences();
	}

	/** Keeps the login info (JSON text) and takes its cert and login name apart. */
	public static void saveLoginInfo(String info) {
		SharedPreferences.Editor editor = preferences().edit().putString(KEY_INFO, info);
		try {
			JSONObject json = new JSONObject(info);
			if (json.has(LoginManager.KEY_CERT)) {
				editor.putString(KEY_CERT, json.optString(LoginManager.KEY_CERT));
			}
			if (json.has(LoginManager.KEY_LOGIN_NAME)) {
				editor.putString(KEY_LAST_NAME, json.optString(LoginManager.KEY_LOGIN_NAME));
			}
		} catch (Exception e) {
			// not JSON: only the text is kept
		}
		editor.commit();
	}

	public static String getLoginInfo() {
		return preferences().getString(KEY_INFO, null);
	}

	public static String getCert() {
		return preferences().getString(KEY_CERT, null);
	}

	public static String getLoginName() {
		return preferences().getString(KEY_LAST_NAME, null);
	}

	public static String getPassword() {
		return preferences().getString(KEY_PASSWORD, null);
	}

	public static boolean isAutoLogin() {
		return preferences().getBoolean(KEY_AUTO_LOGIN, false);
	}

	/** The signed-in user's name; null when nobody is signed in. */
	public static void setCurrentUser(String user) {
		if (user == null) {
			preferences().edit().remove(KEY_CURRENT_USER).commit();
		} else {
			preferences().edit().putString(KEY_CURRENT_USER, user).commit();
		}
	}

	public static void clearLoginInfo() {
		preferences().edit().remove(KEY_INFO).commit();
	}

	public static void clearCert() {
		preferences().edit().remove(KEY_CERT).commit();
	}

	public static void clearLastName() {
		preferences().edit().remove(KEY_LAST_NAME).remove(KEY_PASSWORD).commit();
	}
}
