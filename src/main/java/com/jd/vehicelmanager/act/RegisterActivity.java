/*
 * Runs a one-screen registration form: the user types a phone number, asks for an SMS verification
 * code, then submits the number and code to bind an account. Clicks arrive at onClick, which
 * checks the network before handing off to sendAuthCode or submitRegistration. Both methods
 * validate the input locally and only then call the SessionManager built in initLoginClient,
 * passing a callback object that is given this activity. PhoneAuthTimer turns the code button into
 * a countdown label while it runs, and closePage pairs finishing with a right-sliding exit
 * animation.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
   
    private RelativeLayout titleBar;//标题栏
    private TextView protocolLink;
    private RelativeLayout loadingLayout;
    private EditText phoneInput, authCodeInput;  //手机号码、验证码
    Button confirmButton, phoneAuthButton;
    PhoneAuthTimer authTimer;
    private String phoneNumber;
    private jd.wjlogin_sdk.login.SessionManager loginHelper;
    private CheckBox agreeCheckBox;

    CompoundButton.OnCheckedChangeListener agreeCheckedListener = new AgreementCheckListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initLayout();
    }

    /**
     * Called from onCreate after setContentView, so findViewById can resolve the layout's views
     * and the session manager exists before any click can reach sendAuthCode or
     * submitRegistration.
     */
    private void initLayout(){
        bindViews();
        initLoginClient();
    }
    
    private void bindViews(){
        
        titleBar = (RelativeLayout)findViewById(R.id.layout_register_titlebar);
        TextView title=(TextView)titleBar.findViewById(R.id.tv_title_model_text);
        ImageView backButton=(ImageView)titleBar.findViewById(R.id.ib_title_model_back);
        title.setText("注册");
        backButton.setOnClickListener(this);
        
        protocolLink = (TextView)findViewById(R.id.tv_register_protocol);
        protocolLink.setOnClickListener(this);
        
        loadingLayout = (RelativeLayout)findViewById(R.id.layout_register_loading);
        phoneInput = (EditText)findViewById(R.id.et_register_phonenum);            
        authCodeInput = (EditText)findViewById(R.id.et_register_authnum); 
        phoneAuthButton = (Button)findViewById(R.id.btn_register_phone_auth);
        confirmButton = (Button)findViewById(R.id.btn_register_confirm);
        agreeCheckBox = (CheckBox)findViewById(R.id.checkbox_agree_protocol);
        agreeCheckBox.setOnCheckedChangeListener(agreeCheckedListener);
        phoneAuthButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        
    }
    
    private void initLoginClient(){
        // This screen builds its own SessionManager from the application context instead of using
        // the shared VMApplication.loginManager that the other registration screens use.
        loginHelper = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(), VMApplication.getLoginConfig());
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void sendAuthCode(){
        
        // Surrounding spaces are removed first, so input made only of spaces counts as empty and
        // gets the empty-number tip.
        String phoneNum = phoneInput.getText().toString().trim();
        
        if("".equals(phoneNum)){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.empty_phone_num_tip));
        }else if(!PhoneValidator.isPhoneNumber(phoneNum)){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.worng_phone_num_tip));
        }else{
            Logger.info("info", "======执行获取验证码操作======");
            loginHelper.requestSmsVerify(phoneNum, new RegisterCodeCallback(this));
        }        
    }    
        
    private void submitRegistration(){
        // Reads the untrimmed text, unlike sendAuthCode. The phone format is checked first, then
        // whether number and code are empty, and only the first failing rule shows a tip.
        if (!PhoneValidator.isPhoneNumber(phoneInput.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.worng_phone_num_tip));
        } else if ("".equals(phoneInput.getText().toString())
                || phoneInput.getText().toString() == null) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.empty_phone_num_tip));
        } else if ("".equals(authCodeInput.getText().toString())
                || authCodeInput.getText().toString() == null) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.empty_auth_num_tip));
        } else {
            // Reached only when every check passes; the untrimmed phone and code go to
            // bindAccount, and RegisterResultCallback receives the outcome.
            loginHelper.bindAccount(phoneInput.getText().toString(),
                    authCodeInput.getText().toString(),
                    new RegisterResultCallback(this));
        }
    }
    

    
    @Override
    public void onClick(View v) {
        
        switch(v.getId()){
            
        case R.id.ib_title_model_back:
            closePage();
            break;
            
        case R.id.btn_register_phone_auth:
            // Both request buttons hide the keyboard first and send nothing when NetworkUtil
            // reports no connection, showing a fixed network-error toast instead.
            hideKeyboard();
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			    sendAuthCode();
			}else{
			    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
            break;
            
        case R.id.btn_register_confirm:
            hideKeyboard();
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			    submitRegistration();
			}else{
			    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
            break;
            
        case R.id.tv_register_protocol:
            // Opens ProtocolActivity with FromWhere set to RegisterProtocol as its only extra; the
            // slide-in from the right is the reverse of closePage's exit.
            Intent intent = new Intent(getApplicationContext(), ProtocolActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FromWhere", "RegisterProtocol");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);          
            break;
            
        default:
            break;
        }
        
    }


    /**
     * Finishes and then overrides the transition so the page slides out to the right.
     */
    private void closePage(){
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; closePage then applies the same exit
        // animation as the title-bar back button.
        super.onBackPressed();
        closePage();
    }
    
    private void hideKeyboard(){
        // Any exception is ignored, for example when no view has focus and getCurrentFocus returns
        // null, so the click still proceeds.
        try{
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
        }catch(Exception e){
        }
    }

    
    /**
     * 申请验证码倒计时类
     */
    class PhoneAuthTimer extends CountDownTimer{

        public PhoneAuthTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label from resources is restored and the button takes
            // clicks again.
            phoneAuthButton.setText(getString(R.string.register_btn_phone_auth));
            phoneAuthButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick blocks clicks and shows whole seconds by integer division: 59500 ms
            // remaining displays 倒计时59秒.
            phoneAuthButton.setClickable(false);
            phoneAuthButton.setText("倒计时" + millisUntilFinished/1000 + "秒");
        }
        
    }
    
}
