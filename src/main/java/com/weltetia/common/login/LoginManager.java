/*
 * Holds the process-wide login state in static fields and drives password login against the
 * "login" function. The password entry points all reach doLogin, which builds the JSON body and
 * queues a request on the activity's HTTP group; LoginRequestCallback then parses the reply, calls
 * setLoginState and saveLoginInfo, and reports to the listener. setLoginState also starts a
 * session sync, while clearSession and logout reset the state and stored data. The pin, name and
 * cert getters read the cached info only while the state is not logged out, and after a restart
 * that cache is empty until restoreLogin reloads it from LoginStorage.
 */
package com.weltetia.common.login;

import android.text.TextUtils;

import com.weltetia.common.MyApplication;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.productdetail.ProductDetailCache;
import com.weltetia.common.util.AppState;
import com.weltetia.common.utils.AppUtils;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.JsonData;
import com.weltetia.common.utils.LogoutUtils;
import com.weltetia.common.utils.NetUtils;
import com.weltetia.common.utils.SessionSync;
import com.weltetia.common.utils.SyncState;
import com.weltetia.common.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginManager implements
        LoginHandler {

    public static interface LoginCallback {
        void onComplete();
    }


    /**
     * Error codes as set by LoginRequestCallback: CODE_ONE for transport error codes 0 or 1,
     * CODE_TWO for an empty, failed or unparsable reply, CODE_THREE for any other transport error.
     */
    public static interface LoginResultListener {
        public final static int CODE_ONE=1;
        public final static int CODE_TWO=2;
        public final static int CODE_THREE=3;
        void onError(int code, String errMsg);

        void onSuccess(String pin);
    }

    /**
     * Listeners of this type get onResultData in place of onError; the data is the parsed reply
     * only when the server sent a failure entry, otherwise null.
     */
    public static interface LoginResultDataListener extends LoginResultListener {
        void onResultData(int code, JsonData data);
    }

    final static public String KEY_CERT = "cert";

    final static public String KEY_LOGIN_NAME = "loginName";

    /**
     * Only the value 1 counts as logged in for isLoggedIn; the getters compare against
     * AppState.STATE_LOGGED_OUT instead.
     */
    private static int loginState = 0;

    /**
     * Last info saved on login or restore, holding loginName, pin and cert; null until one of
     * those runs.
     */
    private static JSONObject loginInfo;

    private static boolean loginInProgress = false;

    private final static String TAG = LoginManager.class.getSimpleName();

    /**
     * Starts true; loginWithSecComp sets it to false before every login it starts.
     */
    public static boolean promptEnabled = true;

    /**
     * 判断登录状态
     */
    public static boolean isLoggedIn() {
        // Returns true only for a state of exactly 1, whichever constant the caller passed to
        // setLoginState.
        return loginState != 0 && loginState == 1;
    }

    /**
     * 设置登录状态
     */
    public static void setLoginState(int state) {
        loginState = state;
        // Any state change, success or not, ends the in-progress flag.
        setLoginInProgress(false);
        if (state == AppState.STATE_LOGGED_IN) {
            // With a stored token the session is synced with the current time; without one a new
            // session is requested, but only when no sync is already running, so repeated calls do
            // not stack requests.
            if (!TextUtils.isEmpty(SessionSync.getToken())) {
                SessionSync.sync(MyApplication.getInstance(), TimeUtils.currentTime());
            } else if (!SyncState.isSyncing()) {
                SessionSync.request(new DefaultLoginCallback(), null, null);
            }
        }
    }


    public static void clearSession(boolean cleanAll) {
        setLoginInProgress(false);
        // The cached loginInfo is not cleared here, but the getters return "" because the state is
        // now logged out.
        loginState = AppState.STATE_LOGGED_OUT;
        if (cleanAll) {
            LoginStorage.setCurrentUser(null);
            SessionSync.clear();
        }

    }

    /**
     * @param info 用于保存登录返回的用户名，pin，cert
     */
    public static void saveLoginInfo(JSONObject info) {
        // Passing null empties the in-memory cache while LoginStorage keeps the previous value.
        loginInfo = info;
        if (info != null) {
            LoginStorage.saveLoginInfo(info.toString());
        }
    }


    /**
     * 去掉cert后返回
     */
    public static JSONObject getLoginInfo() {
        JSONObject result = null;
        if (loginInfo != null) {
            try {
                // Reparsing the text gives a separate object, so removing the cert does not touch
                // the cache; if parsing fails the method returns null.
                result = new JSONObject(loginInfo.toString());
                result.remove(KEY_CERT);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getPin() {
        String result = "";
        if (loginState != AppState.STATE_LOGGED_OUT) {
            try {
                // A null cache or a missing "pin" key throws, which is swallowed, so the result
                // stays "".
                result = loginInfo.getString("pin");
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getLoginName() {
        String result = "";
        if (loginState != AppState.STATE_LOGGED_OUT) {
            try {
                result = loginInfo.getString(KEY_LOGIN_NAME);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getCert() {
        String result = "";
        if (loginState != AppState.STATE_LOGGED_OUT) {
            try {
                result = loginInfo.getString(KEY_CERT);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean isLoginInProgress() {
        return loginInProgress;
    }

    public static void setLoginInProgress(boolean loginInProgress) {
        LoginManager.loginInProgress = loginInProgress;
    }


    public static void loginWithPassword(HostActivity activity, String loginName,
                                         String plainPassword, boolean autoLogin, boolean retry, LoginResultListener listener) {
        loginWithSecComp(activity, loginName, plainPassword, null, autoLogin, retry, listener);
    }

    public static void loginWithSecComp(final HostActivity activity, String loginName,
                                        String plainPassword, JSONArray secComp, boolean autoLogin, boolean retry, final LoginResultListener listener) {
        promptEnabled = false;
        doLogin(activity, loginName, plainPassword, secComp, autoLogin, retry, listener, true);
    }

    public static void loginIfNeeded(final HostActivity activity, final Runnable runAfterLogin) {
        // Runs only when logged out, online and auto-login is enabled, and then only with a stored
        // name and password; otherwise runAfterLogin is dropped without notice.
        if (!isLoggedIn() && NetUtils.isNetworkAvailable() && LoginStorage.isAutoLogin()) {
            String loginName = LoginStorage.getLoginName();
            String password = LoginStorage.getPassword();
            if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
                // Uses autoLogin=false and retry=false, so the request has zero attempts and no
                // encryption.
                loginSilently(activity, loginName, password, false, false, new RunnableLoginListener(runAfterLogin, activity));
            }
        }
    }

    public static void loginSilently(HostActivity activity, String loginName,
                                     String plainPassword, boolean autoLogin, boolean retry, LoginResultListener listener) {
        doLogin(activity, loginName, plainPassword, null, autoLogin, retry, listener, true);
    }

    public static void doLogin(HostActivity activity, String loginName,
                                String plainPassword, JSONArray secComp, boolean autoLogin, boolean retry, LoginResultListener listener, boolean promptErrorMsg) {
        // Returns without notifying the listener, so a caller waiting on it gets no callback.
        if (activity == null ||
                TextUtils.isEmpty(loginName) ||
                TextUtils.isEmpty(plainPassword)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("loginpwd", plainPassword);
            body.put("loginname", loginName);
            if (secComp != null) {
                body.put("sec_comp", secComp);
            }
        } catch (JSONException e) {
            return;
        }
        Callbacks.LbsRequest request = new Callbacks.LbsRequest();
        request.setFunctionId("login");
        request.setJsonParams(body);
        request.setPost(true);
        // The https flag follows promptErrorMsg, and the same value reaches the callback as its
        // canRetry argument.
        request.setUseHttps(promptErrorMsg);
        request.setPriority(1);
        request.setListener(new LoginRequestCallback(listener, activity, promptErrorMsg, loginName, plainPassword, secComp, autoLogin, retry));
        // Encryption needs autoLogin true and promptErrorMsg false; for example autoLogin true
        // with promptErrorMsg true gives no encryption.
        request.setNeedEncrypt(autoLogin && !promptErrorMsg);
        request.setType(1);
        // Without retry the request is limited to zero attempts; with retry the request's default
        // attempt count stands.
        if (!retry)
            request.setAttempts(0);

        activity.getHttpGroup().add(request);
    }

    /**
     * 清除本地信息
     *
     * @param loginInfo true-清除登录信息
     * @param cert      true-清除cert
     * @param lastName  true-清除最后一个本地登录用户信息
     */
    public static void clearLocalState(boolean loginInfo, boolean cert, boolean lastName) {
        if (loginInfo)
            LoginStorage.clearLoginInfo();
        if (cert)
            LoginStorage.clearCert();
        if (lastName)
            LoginStorage.clearLastName();
    }

    public static void runAfterLogin(final HostActivity activity,
                                     final Runnable callback) {
        // The callback waits for the activity's next resume and runs only if the user is logged in
        // by then; an activity that never resumes never runs it.
        activity.addResumeListener(new LoginCompletion(activity, callback));
    }

    public static void logout() {
        // Clears the in-memory session and the stored user first, then drops the "login"
        // preference, resets app state and the product cache, and only then runs the logout hook
        // on the main activity.
        clearSession(true);
        AppUtils.getPreferences().edit().remove("login")
                .commit();
        AppState.reset();
        ProductDetailCache.clear();
        LogoutUtils.onLogout(MyApplication.getInstance().getMainActivity());
    }

    /**
     * 恢复登陆状态
     */
    public static void restoreLogin() {
        try {
            String cat = LoginStorage.getCert();
            String info = LoginStorage.getLoginInfo();
            // Both the stored cert and the login info must be present; a JSON parse failure is
            // swallowed and leaves the state unchanged.
            if (!TextUtils.isEmpty(cat) && !TextUtils.isEmpty(info)) {
                // The info is cached before the state changes, so the getters have data as soon as
                // the state reads logged in.
                saveLoginInfo(new JSONObject(info));
                Callbacks.setCert(cat);
                setLoginState(AppState.STATE_LOGGED_IN);
            }
        } catch (Exception e) {
        }
    }
}
