/*
 * Handles the reply to one login request queued by doLogin, sorting it into success or one of the
 * listener's error codes. On success it marks the user logged in, caches the name, pin and cert,
 * sets the "login" flag on the host activity and broadcasts a login-succeeded intent. On a failure
 * entry it clears the stored cert and last name before reporting.
 */
package com.weltetia.common.login;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.common.MyApplication;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.login.LoginManager.LoginResultDataListener;
import com.weltetia.common.login.LoginManager.LoginResultListener;
import com.weltetia.common.util.AppState;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;
import com.weltetia.common.utils.StatisticsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginRequestCallback implements Callbacks.LbsListener {
    private final LoginResultListener listener;
    private final HostActivity session;
    private final String loginName;
    private final String password;
    private final JSONArray secComp;
    /**
     * Holds the constructor's canRetry argument, which doLogin fills with promptErrorMsg; it only
     * labels the statistics event.
     */
    private final boolean useHttps;
    private final boolean autoLogin;
    private final boolean retry;

    LoginRequestCallback(LoginResultListener listener, HostActivity session, boolean canRetry, String loginName, String password, JSONArray secComp, boolean autoLogin, boolean retry) {
        this.listener = listener;
        this.session = session;
        this.useHttps = canRetry;
        this.loginName = loginName;
        this.password = password;
        this.secComp = secComp;
        this.autoLogin = autoLogin;
        this.retry = retry;
    }

    /**
     * For a data listener the error message is dropped and the code and data go to onResultData;
     * plain listeners get onError with the message.
     */
    private void notifyListener(int code, String errorMsg, JsonData data) {
        if (listener != null) {
            if (listener instanceof LoginResultDataListener) {
                ((LoginResultDataListener) listener).onResultData(code, data);
            } else {
                listener.onError(code, errorMsg);
            }
        }
    }

    private void notifySuccess(String pin) {
        if (listener != null) {
            listener.onSuccess(pin);
        }
    }

    @Override
    public void onStart() {
        if (StatisticsUtils.isEnabled()) {
            // Records whether this login went over Https or Http, taken from the useHttps flag,
            // when statistics are enabled.
            StatisticsUtils.onEvent(session.getHostContext(), "Login_http_or_https", useHttps ? "Https" : "Http");
        }
    }

    @Override
    public void onEnd(Callbacks.LbsResponse response) {
        String pin;
        try {
            JsonData data = response.getJsonData();
            JsonArray logInfo = data.getJsonArray("logInfo");
            // An empty logInfo array counts as failure and carries no message.
            if (logInfo.length() < 1) {
                notifyListener(LoginResultListener.CODE_TWO, null, null);
                return;
            } else if (logInfo.getJsonObject(0).names().toString().contains("failure")) {
                String failure = logInfo.getJsonObject(0).getString("failure");
                // Drops the stored cert and last name but keeps the saved login info.
                LoginManager.clearLocalState(false, true, true);
                notifyListener(LoginResultListener.CODE_TWO, failure, data);
                return;
            } else {
                try {
                    // If "pin" cannot be read, "oldpin" is used; if that also throws, the outer
                    // catch reports CODE_TWO.
                    pin = data.getStringValue("pin");
                } catch (Exception pinE) {
                    pin = data.getStringValue("oldpin");
                }
                AppState.loginStateChanged = true;
                // The state is set before the info is saved, so a sync started inside
                // setLoginState runs while the cache still holds the previous info.
                LoginManager.setLoginState(AppState.STATE_LOGGED_IN);
                JSONObject info = new JSONObject();
                if (!TextUtils.isEmpty(loginName)) {
                    info.put(LoginManager.KEY_LOGIN_NAME, loginName);
                }
                info.put("pin", pin);
                // The cert is read from the reply's "cat" field.
                info.put(LoginManager.KEY_CERT, data.getStringValue("cat"));
                LoginManager.saveLoginInfo(info);
                session.setFlag("login", Boolean.valueOf(true));
                MyApplication.getInstance().sendBroadcast(new Intent("com.weltetia.action.user.login.succeed"));
            }
            notifySuccess(pin);
        } catch (Exception e) {
            // This catch also covers an exception thrown by the listener's onSuccess, which is
            // then reported as CODE_TWO.
            notifyListener(LoginResultListener.CODE_TWO, null, null);
        }
    }

    @Override
    public void onProgress(int stage, int bytesTotal) {

    }

    @Override
    public void onError(Callbacks.LbsError error) {
        int retryCode = error.getErrorCode();
        // For example error code 1 gives CODE_ONE, while code 2 gives CODE_THREE.
        if (retryCode == 0 || retryCode == 1) {
            notifyListener(LoginResultListener.CODE_ONE, null, null);
        } else {
            notifyListener(LoginResultListener.CODE_THREE, null, null);
        }
    }
}
