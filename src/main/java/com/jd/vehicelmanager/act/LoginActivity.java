/*
 * Signs the user in through the login SDK's SessionManager, which is set up with the application's
 * login config and a device id. fillSavedAccount restores a stored account and, when the SDK still
 * holds its password, puts placeholder text into the password field. doLogin validates the fields,
 * shows the loading overlay and takes one of two routes. It uses quick login with the stored
 * account, or password login with a hashed password plus any captcha value. Both routes report to
 * the shared loginCallback. The overlay disables the buttons and absorbs touches until
 * setLoading(false) is called. Register and find-password links open other screens, the second
 * only when the network is up.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

/**
 * description ：登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Placeholder text put in the password field when loginManager.isPasswordMissing() is false, so validateInputs
     * passes. While skipQuickLogin is false, that same condition takes the quick-login branch,
     * which does not read this text.
     */
    private static final String fakePassword = "1234567890123456";

    /**
     * Assigned in initLoginManager, so it refers to the most recently created login screen.
     */
    public static LoginActivity current = null;

    private RelativeLayout titleBar;

    /**
     * When non-null a captcha is active. validateInputs then requires the code field, doLogin
     * copies the code into it, and refreshCaptcha requests a new ticket with it.
     */
    jd.wjlogin_sdk.model.AccountInfo captchaInfo;

    private EditText usernameEdit;

    EditText passwordEdit;

    RelativeLayout autoCodeLayout;

    private EditText autoCodeEdit;

    ImageView autoCodeImage;

    private Button loginButton;

    private Button refreshCodeButton;

    private RelativeLayout loadingLayout;

    private ImageView pwdStateToggle;

    private TextView registerText;

    private TextView findPasswordText;

    /**
     * Read from the "needResult" intent extra, false when absent.
     */
    boolean needResult;

    private jd.wjlogin_sdk.login.SessionManager loginManager;

    /**
     * When true, doLogin always takes the password route, even if the SDK holds a stored password.
     */
    boolean skipQuickLogin = false;

    private boolean passwordVisible = false;

    /**
     * Created once and shared by quick login and password login.
     */
    jd.wjlogin_sdk.listener.StepListener loginCallback = new LoginCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
    }

    private void initViews() {
        findViews();
        // findViews must run first, because fillSavedAccount writes into the edit fields.
        // bindTextWatchers runs last, so the text set by fillSavedAccount does not reach the
        // watchers.
        initLoginManager();
        bindTextWatchers();
    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_login_titlebar);

        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        ImageView backView = (ImageView) titleBar.findViewById(R.id.ib_title_model_back);
        titleText.setText("登录");
        backView.setOnClickListener(this);

        autoCodeLayout = (RelativeLayout) findViewById(R.id.layout_autoCodeLayout);
        autoCodeEdit = (EditText) findViewById(R.id.et_autoCode);
        autoCodeImage = (ImageView) findViewById(R.id.imageViewAutoCode);
        refreshCodeButton = (Button) findViewById(R.id.btnrefcheckcode);
        refreshCodeButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_login_confirm);
        usernameEdit = (EditText) findViewById(R.id.et_login_uname);
        passwordEdit = (EditText) findViewById(R.id.et_login_upword);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_login_loading);

        loginButton.setOnClickListener(this);

        loadingLayout.setOnTouchListener(new LoadingTouchBlocker());

        registerText = (TextView) findViewById(R.id.tv_login_go_register);
        registerText.setOnClickListener(this);

        findPasswordText = (TextView) findViewById(R.id.tv_login_find_password);
        findPasswordText.setOnClickListener(this);

        pwdStateToggle = (ImageView) findViewById(R.id.pwdstate);
        pwdStateToggle.setOnClickListener(this);
    }

    /**
     * 初始化登录管理
     */
    private void initLoginManager() {
        loginManager = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(), VMApplication.getLoginConfig());

        loginManager.setSandbox(false);

        loginManager.initDeviceGuid();

        current = this;

        needResult = getIntent().getBooleanExtra("needResult", false);

        fillSavedAccount();
    }

    /**
     * Activity被重新扬起时调用
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 填充已保存的账号信息
     */
    private void fillSavedAccount() {
        if (loginManager != null && loginManager.hasSessionToken()) {

            String accountName = loginManager.getAccountName();

            usernameEdit.setText(accountName);
            // Puts the cursor after the restored name.
            usernameEdit.setSelection(accountName.length());

            if (!loginManager.isPasswordMissing()) {
                passwordEdit.setText(fakePassword);
            } else {
                passwordEdit.setText("");
            }
        }
    }

    /**
     * 绑定输入事件监听器
     */
    private void bindTextWatchers() {
        usernameEdit.addTextChangedListener(new LoginClearTextWatcher(this));

        passwordEdit.addTextChangedListener(new LoginEditTextWatcher(this));
    }

    /**
     * 开始执行登录
     */
    private void doLogin() {
        try {
            // Nothing is sent when validation fails, and the overlay is shown only once the inputs
            // pass.
            if (validateInputs()) {
                setLoading(true);

                if (!skipQuickLogin && !loginManager.isPasswordMissing()) {// 快速登录
                    Logger.info("info", "========快速登录流程======");
                    loginManager.loginWithStoredAccount(loginCallback);
                } else {// 常规登录
                    String username = usernameEdit.getText().toString().trim();
                    // Username and password are trimmed, and the password is passed through
                    // HashUtil.hash before it goes to the SDK.
                    String password = jd.wjlogin_sdk.util.HashUtil.hash(passwordEdit.getText().toString().trim());

                    if (captchaInfo != null) {
                        String autoCode = autoCodeEdit.getText().toString().trim();
                        captchaInfo.setValue(autoCode);
                    }

                    // 通过 SDK 的登录方式进行登录操作
                    loginManager.loginWithPassword(username, password, captchaInfo, true, loginCallback);
                }
            }
        } catch (Exception exception) {
            // Clearing the overlay here re-enables the buttons after a thrown exception. Otherwise
            // the overlay stays visible when this method returns.
            setLoading(false);
            Log.e("info", exception.toString());
        }
    }

    /**
     * 刷新验证码方法
     */
    private void refreshCaptcha() {
        try {
            // Without an active captcha the refresh click does nothing.
            if (captchaInfo != null) {
                setLoading(true);

                captchaInfo.setValue("0");
                loginManager.requestTicket(captchaInfo, new LoginCaptchaCallback(this));
            }
        } catch (Exception exception) {
            // Clears the overlay that was shown before the ticket request threw.
            setLoading(false);
        }
    }

    /**
     * 登录的时候验证输入项的有效性
     */
    private boolean validateInputs() {
        // Fields are checked in order: username, password, then captcha only when active. The
        // first empty one shows its tip and returns false. Example: name "a" with an empty
        // password shows the password tip.
        String username = usernameEdit.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtil.showToast(this, getString(R.string.empty_username_tip));
            usernameEdit.setFocusable(true);
            return false;
        }

        String password = passwordEdit.getText().toString().trim();
        if (password == null || password.equals("")) {
            ToastUtil.showToast(this, getString(R.string.empty_password_tip));
            passwordEdit.setFocusable(true);
            return false;
        }

        String autoCode = autoCodeEdit.getText().toString().trim();
        if (captchaInfo != null) {
            if (autoCode == null || autoCode.equals("")) {
                ToastUtil.showToast(this, getString(R.string.empty_autocode_tip));
                autoCodeEdit.setFocusable(true);
                return false;
            }
        }

        return true;
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // swallowed by the empty catch.
            imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception exception) {
        }
    }

    private void exitActivity() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // The back key is consumed here without calling super and goes straight to exitActivity
        // with the slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                exitActivity();
                break;
            case R.id.pwdstate:
                // Each tap flips the flag and switches between visible and hidden password input,
                // both in the text input class.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.btnrefcheckcode:// 刷新验证码
                refreshCaptcha();
                break;
            case R.id.btn_login_confirm:

                // The keyboard is hidden before the network check, so it closes even when no login
                // is attempted.
                hideKeyboard();
                // Without a network connection only a toast is shown and no SDK call is made.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    doLogin();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;
            case R.id.tv_login_go_register:
                startActivity(new Intent(getApplicationContext(), RegisterInputActivity.class));
                // Slides in from the right, the reverse of exitActivity's transition.
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.tv_login_find_password:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    String url = "https://passport.shop.example/findloginpassword/fillAccountName.action";
                    // WebActivity receives the page address under "CurrentUrl" and its title under
                    // "title".
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CurrentUrl", url);
                    bundle.putString("title", "找回密码");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;
        }
    }

    /**
     * 设置是否正在加载
     * 
     * @param isLoading
     */
    void setLoading(boolean isLoading) {
        // While loading, the login and captcha-refresh buttons are disabled and the overlay is
        // shown. Hiding the overlay first lets LoadingTouchBlocker stop absorbing touches before
        // the buttons become usable again.
        if (isLoading) {
            loginButton.setEnabled(false);
            refreshCodeButton.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            refreshCodeButton.setEnabled(true);
        }
    }

    /**
     * loading显示时拦截触摸事件，防止点击穿透
     */
    private class LoadingTouchBlocker implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true while the overlay is visible consumes the touch, so views behind it
            // never receive it.
            return loadingLayout.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 请求登录记录
     */
    final void requestLoginRecord() {
        RequestParams param = new RequestParams();

        param.put("functionId", "loginRecord");

        // The request carries only the "loginRecord" function id and an empty body string; the
        // response goes to a LoginResponseHandler bound to this activity.
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gateway.shop.example/client", "", param,
                new LoginResponseHandler(this));
    }

}
