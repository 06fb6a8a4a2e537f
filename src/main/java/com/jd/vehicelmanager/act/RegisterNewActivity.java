/*
 * Completes an account binding for a phone number handed in by the launching Intent, using the SMS
 * code the user types. onCreate binds the views and reads the number. The confirm button goes
 * through onClick's network check to submitRegistration, which reuses VMApplication.loginManager,
 * or creates it if it does not exist, and calls bindAccount with RegisterNewResultCallback. A
 * loading overlay consumes touches while it is visible.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

public class RegisterNewActivity extends BaseActivity implements View.OnClickListener{
   
    private RelativeLayout titleBar;//标题栏
    private RelativeLayout loadingLayout;
    private EditText authCodeInput;  //验证码
    private Button confirmButton;
    private String phoneNumber;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        initLayout();
    }

    private void initLayout(){
        bindViews();
        readPhoneNumber();
    }
    
    private void bindViews(){
        
        titleBar = (RelativeLayout)findViewById(R.id.layout_register_new_titlebar);
        TextView title=(TextView)titleBar.findViewById(R.id.tv_title_model_text);
        ImageView backButton=(ImageView)titleBar.findViewById(R.id.ib_title_model_back);
        title.setText("注册");
        backButton.setOnClickListener(this);
        
        loadingLayout = (RelativeLayout)findViewById(R.id.layout_register_new_loading);
        loadingLayout.setOnTouchListener(new LoadingOverlayTouchListener());
        authCodeInput = (EditText)findViewById(R.id.et_register_new_authnum); 
        confirmButton = (Button)findViewById(R.id.btn_confirm_register);
        confirmButton.setOnClickListener(this);
        
    }
    
    private class LoadingOverlayTouchListener implements View.OnTouchListener{  //覆盖遮罩层阻止父层界面操作
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Once the overlay is hidden this returns false, so touches reach the form again.
            if(loadingLayout.getVisibility() == View.VISIBLE)
                return true;
            else
                return false;
        }
    }
    
    private void readPhoneNumber(){
        // The launching Intent must carry extras, or getExtras returns null and this throws during
        // onCreate; a missing PhoneNum key leaves phoneNumber null, and bindAccount would then
        // receive that null.
        phoneNumber = getIntent().getExtras().getString("PhoneNum");
    }
        
    private void submitRegistration(){
        
        // Only the code is checked here, without trimming; the phone number from the Intent is
        // used as given, with no format check on this screen.
        if("".equals(authCodeInput.getText().toString()) || 
                authCodeInput.getText().toString() == null){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.empty_auth_num_tip));
        }else{
            // Same setup as RegisterInputActivity.sendAuthCode: whichever screen runs first
            // creates and initialises the shared manager, and later calls reuse it.
            if(VMApplication.loginManager == null){
                VMApplication.loginManager = new jd.wjlogin_sdk.login.SessionManager(
                        RegisterNewActivity.this, VMApplication.getLoginConfig());
                VMApplication.loginManager.setSandbox(false);
                VMApplication.loginManager.initDeviceGuid();
                VMApplication.loginManager.reportOnlineStatus((byte) 1);
            }
            // RegisterNewResultCallback is given this activity and receives the binding result.
            VMApplication.loginManager.bindAccount(phoneNumber,
                    authCodeInput.getText().toString(),
                    new RegisterNewResultCallback(this));          
        }        
    }
    

    
    @Override
    public void onClick(View v) {
        
        switch(v.getId()){
            
        case R.id.ib_title_model_back:
            closePage();
            break;
            
        case R.id.btn_confirm_register:
            hideKeyboard();
			// Without a network, the request is not sent and a fixed error toast is shown.
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			    submitRegistration();
			}else{
			    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
            break;
           
        default:
            break;
        }
        
    }


    private void closePage(){
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closePage runs after the default back handling to apply the right-sliding exit.
        closePage();
    }
    
    private void hideKeyboard(){
        // Any exception, for example getCurrentFocus returning null, is ignored so submission
        // still proceeds.
        try{
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
        }catch(Exception e){
        }
    }
    
}
