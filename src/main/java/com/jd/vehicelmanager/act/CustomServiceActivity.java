/*
 * Feedback screen: the user writes a suggestion and an optional contact, and can dial either of
 * two service numbers taken from the layout's text. Submitting checks the network and validates
 * the input, then posts a JSON body under functionId feedback through RequestHelper. That body
 * carries the account name only when the login SessionManager holds a live session. handleResponse
 * turns a reply into message 0 when code is "0" and into message 1 otherwise, parse failures
 * included, for CustomServiceHandler to act on.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import org.json.JSONObject;

public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	Button commitButton;
	EditText suggestionEdit,connectionEdit;
	private TextView telephoneText;
	private TextView complaintText;
	private TextView tel400Text;
	private jd.wjlogin_sdk.login.SessionManager loginManager;
	
	/**
	 * Both stay empty until loadContactInfo copies them from the TextViews, so the number dialed
	 * is whatever number the layout displays.
	 */
	private String telephone = "",tel400 = "";
	/**
	 * Receives message 0 carrying the server result, or message 1 with or without a result, from
	 * handleResponse.
	 */
	Handler handler = new CustomServiceHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		
	}
	/**
	 * 初始化
	 */
	private void init(){
		bindViews();
		loadContactInfo();
	}
	
	/*
	 * 控件绑定&设置监听
	 */
	private void bindViews () {
		backButton = (ImageButton) findViewById(R.id.ib_service_back);
		complaintText = (TextView)findViewById(R.id.tucao);
		complaintText.setText("@星途团队，我要吐槽:");
		telephoneText = (TextView) findViewById(R.id.tv_service_tel);
		tel400Text = (TextView) findViewById(R.id.tv_service_tel_400);
		commitButton = (Button) findViewById(R.id.btn_service_commit);
		suggestionEdit = (EditText) findViewById(R.id.edit_suggestion);
		connectionEdit = (EditText) findViewById(R.id.edit_connection);
		
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		telephoneText.setOnClickListener(this);
		tel400Text.setOnClickListener(this);
	}
	
	private void loadContactInfo(){
		// The session is only read in submitFeedback, to decide whether to attach the account
		// name.
		loginManager = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(),VMApplication.getLoginConfig());//登录信息初始化
		tel400 = tel400Text.getText().toString();
		telephone = telephoneText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_service_back:
			exitPage();
			break;
		case R.id.btn_service_commit:
			if (NetworkUtil.isNetworkConnected(getApplicationContext())){
				submitFeedback();
			}else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.tv_service_tel:			
			try {  
	            // ACTION_DIAL opens the dialer with the number filled in but does not place the
	            // call. The catch covers devices where no activity can handle it.
	            Intent phoneintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telephone));  
	            phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            startActivity(phoneintent);  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
			break;
		case R.id.tv_service_tel_400:
			try {  
		          Intent phoneintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel400));  
		          phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		          startActivity(phoneintent);  
		       } catch (Exception e) {  
		          e.printStackTrace();  
		     }   
			break;
		default:
			break;
		}

	}
	
	/**
	 * 提交建议
	 */
	private void submitFeedback(){
		
		String sSuggestion = suggestionEdit.getText().toString();
		String sConnect = connectionEdit.getText().toString();
		// A suggestion is required. The contact is optional and goes through PhoneValidator only
		// when it is non-empty.
		if(sSuggestion.equals("")){
			ToastUtil.showToast(getApplicationContext(), "提交的信息不能为空");
		}else if(sConnect != null && !"".equals(sConnect) && !PhoneValidator.isValid(sConnect)){
			Logger.info("info", "======sConnect====="+sConnect);
			ToastUtil.showToast(getApplicationContext(), "联系方式格式不正确。");
		}else {
			Logger.info("info", "======提交===="+sSuggestion);
			if(NetworkUtil.isNetworkConnected(this)){
				//关闭键盘
				hideKeyboard();
				
				//参数，用于调用接口
				RequestParams params = new RequestParams();
				// functionId names the server operation, and the payload travels as a JSON string
				// under body.
				params.put("functionId", "feedback");
				
				String sBody = "";
				JSONObject json = new JSONObject();
				try{
					json.put("phone", sConnect);
					json.put("content", sSuggestion);
					json.put("uuid", DeviceUtil.getUuid(this));
					// pin is added only with a session token, a user id and an unexpired session.
					// Otherwise the request carries just phone, content and uuid.
					if (loginManager != null && loginManager.hasSessionToken() 
							&& loginManager.hasUserId() && !loginManager.isSessionExpired()){	
						json.put("pin", loginManager.getAccountName());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				//参数，用于提交数据
				sBody = json.toString();
				params.put("body", sBody);
				RequestHelper.postTimestamped(this, "http://gw.carservice.example/client", params, new CustomServiceResponseHandler(this));
			}
			else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
		}	
	}
	
	/**
	 * 处理提交建议的返回结果
	 * @param response
	 */
	void handleResponse(JSONObject response){
		try {
			// getString throws when code or result is missing; the catch reports that as message 1
			// with no result object.
			String code = response.getString("code");
			String result = response.getString("result");
			if ("0".equals(code)) {
				handler.obtainMessage(0, result).sendToTarget();
			} else {
				handler.obtainMessage(1, result).sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(1).sendToTarget();
		}
	}
	
	/**
	 * 退出当前界面
	 */
	private void exitPage(){
		finish();
		// Called after finish so the closing transition slides the page out to the right instead
		// of using the default animation.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPage();
	}
	
	/**
	 * 关闭键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
