/*
 * Collects a phone number and requests an SMS verification code for registration, sending nothing
 * until a network is available and the agreement checkbox is ticked. onClick routes the code
 * button through those gates to sendAuthCode. sendAuthCode validates the trimmed number and, if
 * the application-wide VMApplication.loginManager does not exist yet, creates and initialises it
 * before asking it for the code. Two links open ProtocolActivity with different FromWhere values,
 * and a visible loading overlay swallows touches. AuthCodeTimer disables the button while it
 * counts down.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.ToastUtil;

public class RegisterInputActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Points at the most recently created instance. It is set in onCreate, overwritten by each new
     * instance, and cleared in onDestroy while it still points at the destroyed instance.
     */
    public static RegisterInputActivity currentInstance = null;

    private RelativeLayout titleBar;
    private RelativeLayout loadingLayout;

    private TextView registerProtocolLink;
    private TextView useProtocolLink;

    AuthCodeTimer authTimer;

    EditText phoneInput; //手机号码

    private Button getPasswordButton;

    private CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input);
        initLayout();
    }

    private void initLayout(){
        bindViews();
        // Runs after bindViews in onCreate, so currentInstance is set only once the views are
        // bound.
        storeInstance();
    }

    private void bindViews(){

        titleBar = (RelativeLayout)findViewById(R.id.layout_register_input_titlebar);
        TextView title=(TextView)titleBar.findViewById(R.id.tv_title_model_text);
        ImageView backButton=(ImageView)titleBar.findViewById(R.id.ib_title_model_back);

        agreeCheckBox = (CheckBox)findViewById(R.id.checkbox_agree_protocol);
        title.setText("注册");
        backButton.setOnClickListener(this);

        loadingLayout = (RelativeLayout)findViewById(R.id.layout_register_input_loading);
        loadingLayout.setOnTouchListener(new LoadingTouchBlocker());

        phoneInput = (EditText)findViewById(R.id.et_register_phonenum);

        getPasswordButton = (Button)findViewById(R.id.btn_get_password);
        registerProtocolLink = (TextView)findViewById(R.id.tv_register_protocol);
        useProtocolLink = (TextView)findViewById(R.id.tv_use_protocol);

        getPasswordButton.setOnClickListener(this);
        registerProtocolLink.setOnClickListener(this);
        useProtocolLink.setOnClickListener(this);

    }

    private class LoadingTouchBlocker implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so while the overlay is shown taps do not reach
            // the form beneath; once it is hidden, false lets touches pass on.
            if(loadingLayout.getVisibility() == View.VISIBLE)
                return true;
            else
                return false;
        }
    }

    private void storeInstance(){
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        // Comparing with this keeps a newer instance registered when an older instance is
        // destroyed after the newer one was created.
        if(currentInstance == this){
            currentInstance = null;
        }
        super.onDestroy();
    }

    private void sendAuthCode(){

        // Trimmed before every check, so a number typed with surrounding spaces is validated and
        // sent without them.
        String phoneNum = phoneInput.getText().toString().trim();

        if("".equals(phoneNum) || phoneNum == null){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.empty_phone_num_tip));
        }else if(!PhoneValidator.isPhoneNumber(phoneNum)){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.worng_phone_num_tip));
        }else{
            Logger.info("info", "======执行获取验证码操作======");
            // The manager is shared through VMApplication and built here only if nothing has
            // created it yet; setSandbox, initDeviceGuid and reportOnlineStatus run only in that
            // creation branch, before the first request.
            if(VMApplication.loginManager == null){
                VMApplication.loginManager = new jd.wjlogin_sdk.login.SessionManager(
                        RegisterInputActivity.this, VMApplication.getLoginConfig());
                VMApplication.loginManager.setSandbox(false);
                VMApplication.loginManager.initDeviceGuid();
                VMApplication.loginManager.reportOnlineStatus((byte) 1);
            }
            // RegisterInputCodeCallback is given this activity and receives the request's outcome.
            VMApplication.loginManager.requestSmsVerify(phoneNum, new RegisterInputCodeCallback(this));
        }
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.ib_title_model_back:
                closePage();
                break;

            case R.id.btn_get_password:
                hideKeyboard();
                if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
                    // Gates apply in order: network, then agreement, then input checks inside
                    // sendAuthCode; the first failure shows its toast and stops.
                    if(agreeCheckBox.isChecked()){
                        sendAuthCode();
                    }else{
                        ToastUtil.showToast(getApplicationContext(), "请同意协议");
                    }
                }else{
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;

            case R.id.tv_register_protocol:
                // Both protocol links open ProtocolActivity and differ only in the FromWhere
                // value: RegisterProtocol here, UseProtocol below.
                Intent registerProtocolIntent =
                        new Intent(getApplicationContext(), ProtocolActivity.class);
                Bundle registerProtocolBundle = new Bundle();
                registerProtocolBundle.putString("FromWhere",
                        "RegisterProtocol");
                registerProtocolIntent.putExtras(registerProtocolBundle);
                startActivity(registerProtocolIntent);
                overridePendingTransition(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            case R.id.tv_use_protocol:
                Intent useProtocolIntent =
                        new Intent(getApplicationContext(), ProtocolActivity.class);
                Bundle useProtocolBundle = new Bundle();
                useProtocolBundle.putString("FromWhere",
                        "UseProtocol");
                useProtocolIntent.putExtras(useProtocolBundle);
                startActivity(useProtocolIntent);
                overridePendingTransition(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            default:
                break;
        }

    }

    private void hideKeyboard(){
        try{
            // Any exception, such as getCurrentFocus returning null when no view has focus, is
            // ignored so the click handling continues.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(RegisterInputActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
        }
    }

    private void closePage(){
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // After the default handling finishes the activity, closePage adds the right-sliding exit.
        super.onBackPressed();
        closePage();
    }

    /**
     * 申请验证码倒计时类
     */
    class AuthCodeTimer extends CountDownTimer{

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resource label and turns both clickable and enabled back on, undoing
            // what onTick sets.
            getPasswordButton.setText(getString(R.string.register_btn_phone_auth));
            getPasswordButton.setClickable(true);
            getPasswordButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Unlike PhoneAuthTimer, this also calls setEnabled(false); the label shows whole
            // seconds, so 30999 ms shows 倒计时30秒.
            getPasswordButton.setClickable(false);
            getPasswordButton.setEnabled(false);
            getPasswordButton.setText("倒计时" + millisUntilFinished/1000 + "秒");
        }
    }

}
