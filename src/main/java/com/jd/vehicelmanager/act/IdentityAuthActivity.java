/*
 * Collects cardholder details for the bank card passed in through the intent extras, validates
 * them, and sends them to PaymentRequester packed into a VehicleDetail, with the result going to
 * authHandler. A second request, sent from the confirm button of the auth-code popup, resends the
 * same fields plus the typed code and payInfo's token, and its result goes to payCodeHandler. The
 * card's zip code decides the form: when it is "2", the validity and security-code section is
 * shown and must pass validation. initData registers two broadcast receivers, and onDestroy
 * unregisters them. Two CountDownTimer subclasses relabel the next-step and resubmit buttons with
 * a seconds countdown while the buttons are disabled.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Address;
import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.VehicleDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.broadcast.OrderSuccessBroadCastReceiver;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PaymentRequester;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 填写信息页面
 */
public class IdentityAuthActivity extends BaseActivity implements OnClickListener {

	/**
	 * 返回按钮，父布局
	 */
	private RelativeLayout titleLayout;
	private ScrollView scrollView;

	/**
	 * 银行卡相关的UI
	 */
	private ImageView bankLogo;
	/**
	 * Filled by showCardInfo: bankName gets the card's getStreet() value and bankNum gets cardNo.
	 */
	private TextView bankName, bankNum;
	
	/**
	 * 加载层的UI
	 */
	RelativeLayout loadingLayout;
	/**
	 * 加载失败的UI
	 */
	LinearLayout loadingFailureLayout;
	
	/**
	 * 安全保护码和有效期的提示按钮
	 */
	private ImageView validityTipIcon, securityTipIcon;
	
	/**
	 * 有效日期、安全保护码的输入框
	 */
	private EditText validityNumEdit, securityNumEdit;
	/**
	 * 用户姓名、身份证号码的输入框
	 */
	private EditText userNameEdit, identityNumEdit;
	/**
	 * 手机号码的输入框
	 */
	EditText phoneNumEdit;
	
	/**
	 * 下一步的按钮
	 */
	private Button nextStepButton;
	/**
	 * 授权码弹出层的按钮
	 */
	Button resubmitButton;
	private Button confirmButton;
	/**
	 * 授权码弹框中显示手机号码的TextView，授权码的输入框
	 */
	TextView authPhoneText;
	private EditText authNumEdit;
	
	/**
	 * 银行卡说明弹框
	 */
	private PopupWindow bankTipPopup;
	/**
	 * 授权码弹框
	 */
	PopupWindow authPopupWindow;
	/**
	 * Inflated once in findViews and reused by each PopupWindow that showAuthPopup builds, so the
	 * code field and both buttons keep the references and listeners set in findViews.
	 */
	private View popupView;
	
	/**
	 * "下一步"和"重新获取授权码"按钮的倒计时
	 */
	NextStepTimer nextStepTimer;
	ResubmitTimer resubmitTimer;
	
	/**
	 * 从前面的页面传递过来的数据
	 */
	ServiceDetail tradeInfo;//服务信息
	/**
	 * Card data carried in an Address. getStreet is shown as the bank name, getProvince is the
	 * icon file's base name, and getZipCode is the card type compared with "2".
	 */
	private Address cardInfo;//银行卡信息
	ContactInfo2 payInfo;//支付相关信息
	private String cardNo;
	/**
	 * Read from the "PID" extra and sent as the vin in both payment requests.
	 */
	String pid;
	
	private boolean isReal = false;
	
	private final int STATUS_NONE = 0;
	private final int STATUS_SUCCESS = 1;
	private final int STATUS_FAILURE = 2;
	private final int STATUS_PENDING = 3;
	private final int STATUS_CANCEL = 4;
	private final int STATUS_TIMEOUT = 7;
	
	private ActFinishBroadCastReceiver finishReceiver = null;
	private OrderSuccessBroadCastReceiver orderReceiver = null;

	int step = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViews looks up ids inside it.
		setContentView(R.layout.activity_identity_auth);
		initViews();
	}

	/**
	 * 初始化所有的UI控件
	 */
	private void initViews() {
		// findViews must run first, since initData ends in showCardInfo, which writes to bankName,
		// bankNum, bankLogo and securityTipLayout.
		findViews();
		initData();
	}

	/**
	 * 构造所有的UI控件
	 */
	@SuppressWarnings("deprecation")
	private void findViews() {
		/** TitleBar **/
		titleLayout = (RelativeLayout) findViewById(R.id.layout_identity_titlebar);
		ImageButton backBtn = (ImageButton) titleLayout.findViewById(R.id.ib_title_model_back);
		backBtn.setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.tv_title_model_text)).setText("填写信息");
		/** 整体 **/
		scrollView = (ScrollView) findViewById(R.id.scroll_idendity);
		/** 银行卡信息 **/
		bankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
		bankName = (TextView) findViewById(R.id.tv_bank_name);
		bankNum = (TextView) findViewById(R.id.tv_bank_num);
		/** 加载层 **/
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_identity_loading);
		// Consumes touches on the loading layer while it is visible.
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_identity_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		/** 安全保护码 **/
		securityTipLayout = (LinearLayout) findViewById(R.id.layout_security_tip);
		validityNumEdit = (EditText) findViewById(R.id.et_validity_num);//有效期的输入框
		validityTipIcon = (ImageView) findViewById(R.id.iv_validity_num_tip);
		validityTipIcon.setOnClickListener(this);
		securityNumEdit = (EditText) findViewById(R.id.et_identity_security_num);//安全保护码的输入框
		securityTipIcon = (ImageView) findViewById(R.id.iv_identity_security_num_tip);
		securityTipIcon.setOnClickListener(this);
		/** 持卡人所有信息 **/
		userNameEdit = (EditText) findViewById(R.id.et_user_name);//用户姓名的输入框
		identityNumEdit = (EditText) findViewById(R.id.et_user_identity_num);//身份证的输入框
		phoneNumEdit = (EditText) findViewById(R.id.et_user_phone_num);//手机号码的输入框
		/** 下一步按钮 **/
		nextStepButton = (Button) findViewById(R.id.btn_payment_identity_next_step);
		nextStepButton.setOnClickListener(this);
		
		/**
		 * 授权码弹出框
		 */
		popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_payment_phonenum_auth, null);
	    // The popup content is eight ninths of the screen width. For example, a
	    // DeviceUtil.screenWidth of 1080 px gives 1080 * 8 / 9 = 960 px, and the height wraps the
	    // content.
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.screenWidth * 8 / 9, ViewGroup.LayoutParams.WRAP_CONTENT);
	    LinearLayout content = (LinearLayout) popupView.findViewById(R.id.layout_pay_content);
	    content.setLayoutParams(params);//随着屏幕大小改变自己的大小
	    authPhoneText = (TextView) popupView.findViewById(R.id.tv_auth_phone_num);//显示手机号码
	    authNumEdit = (EditText) popupView.findViewById(R.id.et_pop_auth_num);//授权码输入框
	    resubmitButton = (Button) popupView.findViewById(R.id.btn_re_submit_authnum);//重新申请授权码
	    confirmButton = (Button) popupView.findViewById(R.id.btn_pay_confirm);//确定
	    resubmitButton.setOnClickListener(this);
	    confirmButton.setOnClickListener(this);
	}
	
	private LinearLayout securityTipLayout;
	
	private void initData(){
		step = 1;
		// Every value comes from the launching intent's extras under the keys IsReal, PID,
		// TradeInfo, CardNo and CardInfo. TradeInfo and CardInfo arrive as Serializable
		// ServiceDetail and Address objects.
		isReal = getIntent().getExtras().getBoolean("IsReal");
		/**
		 * 获取从前面的页面传递过来的数据
		 */
		pid = getIntent().getExtras().getString("PID");
		tradeInfo = (ServiceDetail) getIntent().getExtras().getSerializable("TradeInfo");
	    cardNo = getIntent().getExtras().getString("CardNo");
		cardInfo = (Address) getIntent().getExtras().getSerializable("CardInfo");
		Logger.log("info", "====传递的PID====="+pid);
		
		// Both receivers are built around this activity. They listen for "autoActFinish" and
		// "actPayCloseAction", and onDestroy unregisters both.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		
		orderReceiver = new OrderSuccessBroadCastReceiver(this);
		registerOrderReceiver();
		// Runs last because it needs both cardInfo and cardNo from the extras read above.
		showCardInfo(cardInfo);
	}
	
	final void showAuthPopup(){
		// Clears any earlier code, since popupView and its field are shared across shows.
		authNumEdit.setText("");
		authNumEdit.requestFocus();
		// Each call builds a new full-screen window around the same popupView. The final true
		// makes it focusable, so the code field can take input.
		authPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); 
		authPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		authPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// An empty ColorDrawable background lets the popup handle outside touches and Back, which
		// PopupWindow needs a background for on older platform versions.
		authPopupWindow.setBackgroundDrawable(new ColorDrawable());
		authPopupWindow.showAtLocation((View) findViewById(R.id.root_identity), Gravity.CENTER, 0, 0);
		authPopupWindow.setOutsideTouchable(true);
		authPopupWindow.setFocusable(true); 
		authPopupWindow.update();
	}
	
	/**
	 * Hides the keyboard and inflates a fresh tip layout holding a newly decoded bank_validity_tip
	 * bitmap. Tapping the layout root reaches onClick, which dismisses bankTipPopup.
	 */
	private void showValidityTip(){
		hideKeyboard();
		View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_bank_tip, null);
		LinearLayout tipRoot = (LinearLayout) popupView.findViewById(R.id.layout_bank_tip_root);
		ImageView bankTip = (ImageView) popupView.findViewById(R.id.iv_bank_tip);
		Bitmap validtyTipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bank_validity_tip);
		final BitmapDrawable validityTipDrawable = new BitmapDrawable(getResources(), validtyTipBitmap);
		bankTip.setImageDrawable(validityTipDrawable);
		bankTipPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tipRoot.setOnClickListener(this);
		// ARGB colour with alpha 0xb0 (176 of 255, about 69%) over black, which dims the page
		// behind the tip image.
		bankTipPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		bankTipPopup.showAtLocation((View) findViewById(R.id.root_identity), Gravity.CENTER, 0, 0);
		bankTipPopup.setAnimationStyle(R.style.pop_in_out);
		bankTipPopup.setOutsideTouchable(true);
		bankTipPopup.setFocusable(true); 
		bankTipPopup.update();
		bankTipPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Each show decodes its own bitmap, so dismissal recycles it to free its pixels
				// and clears the drawable's callback to the ImageView.
				if(validityTipDrawable != null){
					if(!validityTipDrawable.getBitmap().isRecycled()){
						validityTipDrawable.getBitmap().recycle();
					}
					validityTipDrawable.setCallback(null);
				}
			}
		});
	}
	
	/**
	 * Same flow as showValidityTip, but with the bank_security_tip image. Only the latest popup is
	 * kept in bankTipPopup.
	 */
	private void showSecurityTip(){
		hideKeyboard();
		View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_bank_tip, null);
		LinearLayout tipRoot = (LinearLayout) popupView.findViewById(R.id.layout_bank_tip_root);
		ImageView bankTip = (ImageView) popupView.findViewById(R.id.iv_bank_tip);
		Bitmap securityTipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bank_security_tip);
		final BitmapDrawable securityTipDrawable = new BitmapDrawable(getResources(), securityTipBitmap);
		bankTip.setImageDrawable(securityTipDrawable);
		bankTipPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tipRoot.setOnClickListener(this);
		bankTipPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		bankTipPopup.showAtLocation((View) findViewById(R.id.root_identity), Gravity.CENTER, 0, 0);
		bankTipPopup.setAnimationStyle(R.style.pop_in_out);
		bankTipPopup.setOutsideTouchable(true);
		bankTipPopup.setFocusable(true); 
		bankTipPopup.update();
		bankTipPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(securityTipDrawable != null){
					if(!securityTipDrawable.getBitmap().isRecycled()){
						securityTipDrawable.getBitmap().recycle();
					}
					securityTipDrawable.setCallback(null);
				}
			}
		});
	}
	/**
	 * 展示银行卡信息
	 */
	private void showCardInfo(Address cardInfo){
		bankName.setText(cardInfo.getStreet());
		bankNum.setText(cardNo);
		// Card type "2" shows the validity/security section, and validateInput then also requires
		// those two fields. Any other value hides the section and skips those checks.
		if("2".equals(cardInfo.getZipCode()))
			securityTipLayout.setVisibility(View.VISIBLE);
		else
			securityTipLayout.setVisibility(View.GONE);
		// The icon file is named from getProvince(). A value "X" loads the asset bankicon/X.png.
		Bitmap bankIconBitmap = loadBankIcon(cardInfo.getProvince()+".png");
		bankLogo.setImageBitmap(bankIconBitmap);
	}
	/**
	 * 从本地读取银行卡的Icon
	 */
	private Bitmap loadBankIcon(String iconName){
		// Returns null when the asset can't be opened, and setImageBitmap(null) then leaves the
		// logo empty. decodeStream also returns null for data it can't decode.
		AssetManager am = getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream input = am.open("bankicon/" + iconName);
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
		    e.printStackTrace();  
		    bitmap = null;
		}
		return bitmap;
	}
	
	private void submitAuth(){
		if(validateInput()){
			// The payment request is sent only after every check in validateInput passes. When a
			// check fails, a toast has already been shown and nothing is sent.
			VehicleDetail detail = new VehicleDetail();
			detail.setVin(pid);
			detail.setExtra("1");
			// Brand "2" is sent on this request, while submitAuthCode sends "3" with otherwise the
			// same field mapping.
			detail.setBrand("2");
			detail.setModel(tradeInfo.getBrand());
			detail.setColor(tradeInfo.getBodyType());
			detail.setYear("2");
			detail.setOwner("");
			// Only cardNo is trimmed here. The phone, identity, name, validity and security inputs
			// are sent as typed, even though validateInput checked trimmed copies of most of them.
			detail.setPhone(cardNo.trim());
			detail.setAddress(cardInfo.getZipCode());
			detail.setCity(cardInfo.getCode());
			detail.setProvince(cardInfo.getCity());
			detail.setDistrict(cardInfo.getProvince());
			detail.setRemark("0");
			detail.setStatus(phoneNumEdit.getText().toString());
			detail.setCreateTime(identityNumEdit.getText().toString());
			detail.setType(userNameEdit.getText().toString());
			detail.setUpdateTime(validityNumEdit.getText().toString());
			detail.setImage(securityNumEdit.getText().toString());
			// The reply is delivered to authHandler, which is created with this activity.
			PaymentRequester.requestPayment(detail, authHandler, getApplicationContext());
		}
	}
	/**
	 * Second request, carrying the code typed into the auth popup; the result goes to
	 * payCodeHandler. payInfo must already be set, since its getToken() is read without a null
	 * check.
	 */
	private void submitAuthCode(){
		// An empty code shows a toast and sends nothing. onClick already makes the same check
		// before calling here.
		if(authNumEdit.getText().toString() == null || "".equals(authNumEdit.getText().toString())){
			ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
			return;
		}
		//带上用户输入的验证码调用支付接口
		VehicleDetail detail = new VehicleDetail();
		detail.setVin(pid);
		detail.setBrand("3");
		detail.setExtra("1");
		detail.setModel(tradeInfo.getBrand());
		detail.setColor(tradeInfo.getBodyType());
		detail.setYear("2");
		detail.setOwner("");
		detail.setPhone(cardNo.trim());
		detail.setAddress(cardInfo.getZipCode());
		detail.setCity(cardInfo.getCode());
		detail.setProvince(cardInfo.getCity());
		detail.setDistrict(cardInfo.getProvince());
		detail.setRemark("0");
		detail.setStatus(phoneNumEdit.getText().toString());
		detail.setCreateTime(identityNumEdit.getText().toString());
		detail.setType(userNameEdit.getText().toString());
		detail.setUpdateTime(validityNumEdit.getText().toString());
		detail.setImage(securityNumEdit.getText().toString());
		// The typed code travels as the grade and the token from payInfo as the label.
		detail.setGrade(authNumEdit.getText().toString());
		detail.setLabel(payInfo.getToken());
		PaymentRequester.requestPaymentWithVerifyCode(detail, payCodeHandler, getApplicationContext());
	}
	
	/**
	 * Runs the checks in order and returns false at the first failure, after a toast naming it.
	 * For card type "2" the order is validity empty, validity format, security empty, security
	 * format. Then for every card it checks name empty, identity empty, identity format, phone
	 * empty and phone format.
	 */
	private boolean validateInput(){
		boolean validate = false;
		/**
		 * 卡类型为"2"时，必须检查有效期和安全保护码
		 */
		if("2".equals(cardInfo.getZipCode())){
			// Unlike the other inputs, the validity text is not trimmed, so whitespace-only text
			// passes the empty check and is left to isValidValidityNum.
			String validityNum = validityNumEdit.getText().toString();
			String securityNum = securityNumEdit.getText().toString().trim();
			if(validityNum == null || validityNum.equals("")){
				ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.no_validate));
				validityNumEdit.setFocusable(true);
				return validate;
			}
			if(!PhoneValidator.isValidValidityNum(validityNum)){
				ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.error_validate));
				validityNumEdit.setFocusable(true);
				return validate;
			}
			if(securityNum == null || securityNum.equals("")){
				ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.no_security));
				securityNumEdit.setFocusable(true);
				return validate;
			}
			if(!PhoneValidator.isValidSecurityCode(securityNum)){
				ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.error_security));
				securityNumEdit.setFocusable(true);
				return validate;
			}
		}
		/**
		 * 用户姓名、身份证、手机号码三者不能为空
		 * 且合法性校验必须通过
		 */
		String userName = userNameEdit.getText().toString().trim();
		String identityNum = identityNumEdit.getText().toString().trim();
		String phoneNum = phoneNumEdit.getText().toString().trim();
		// The name only has to be non-empty after trimming. The identity number and phone number
		// must also pass PhoneValidator.
		if(userName == null || userName.equals("")){
			ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.no_username));
			userNameEdit.setFocusable(true);
			return validate;
		}
		if(identityNum == null || identityNum.equals("")){
			ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.no_identityNo));
			identityNumEdit.setFocusable(true);
			return validate;
		}
		if(!PhoneValidator.isValidIdentityNo(identityNum)){
			ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.error_identityNo));
			identityNumEdit.setFocusable(true);
			return validate;
		}
		if(phoneNum == null || phoneNum.equals("")){
			ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.no_phoneNum));
			phoneNumEdit.setFocusable(true);
			return validate;
		}
		if(!PhoneValidator.isValidPhone(phoneNum)){
			ToastUtil.showToast(IdentityAuthActivity.this, getString(R.string.error_phoneNum));
			phoneNumEdit.setFocusable(true);
			return validate;
		}
		validate = true;
		return validate;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The same handler serves the title bar, the form, the tip popup
		// root and both buttons in the auth popup.
		switch (v.getId()) {
			/**
			 * 返回按钮
			 */
			case R.id.ib_title_model_back:
				goBack();
			break;
			/**
			 * 点击获取有效期说明
			 */
			case R.id.iv_validity_num_tip:
				showValidityTip();
			break;
			/**
			 * 点击获取安全保护码说明
			 */
			case R.id.iv_identity_security_num_tip:
				showSecurityTip();
			break;
			/**
			 * 下一步按钮
			 */
			case R.id.btn_payment_identity_next_step:
				// Hides the keyboard before validation, so any toast from a failed check isn't
				// covered.
				hideKeyboard();
				submitAuth();
			break;
			/**
			 * 银行卡说明的消失按钮
			 */
			case R.id.layout_bank_tip_root:
				// Dismisses the most recently created tip popup, the only one whose root reaches
				// this case.
				bankTipPopup.dismiss();
				break;
			/**
			 * 重新申请授权码按钮
			 */
			case R.id.btn_re_submit_authnum:
				// Resubmitting closes the code popup and reruns the full validation and first
				// request with the current form values.
				authPopupWindow.dismiss();
				submitAuth();
				break;
			/**
			 * 确定按钮
			 */
			case R.id.btn_pay_confirm:
				hideKeyboard();
				// With an empty code the popup stays open. Otherwise it closes before the second
				// request is sent.
				if(authNumEdit.getText().toString() == null || "".equals(authNumEdit.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
				}else{
					authPopupWindow.dismiss();
					submitAuthCode();
				}
				break;
		}
		
	}
	
	/**
	 * Dismisses the auth popup if it is showing, or else the tip popup, then finishes with a
	 * slide-right animation.
	 */
	private void goBack() {
		if(authPopupWindow != null && authPopupWindow.isShowing()){
			authPopupWindow.dismiss();
			authPopupWindow = null;
		}else if(bankTipPopup != null && bankTipPopup.isShowing()){
			bankTipPopup.dismiss();
			bankTipPopup = null;
		}
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		// The inherited back handling runs first. goBack then dismisses any open popup and applies
		// the slide-out transition.
		super.onBackPressed();
		goBack();
	}
	
	/**
	 * getCurrentFocus() returns null when no view has focus. The catch absorbs that and any other
	 * exception, so the call then does nothing.
	 */
	private void hideKeyboard(){
		try{
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){}
	}
	
	/**
	 * 注册关闭页面的广播接收者
	 */
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver(){
		// Paired with registerFinishReceiver, which initData calls during onCreate.
		unregisterReceiver(finishReceiver);
	}
	
	private void registerOrderReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("actPayCloseAction");
		registerReceiver(orderReceiver, filter);
	}
	
	private void unregisterOrderReceiver(){
		unregisterReceiver(orderReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses any showing popups so their windows don't outlive the activity, then releases
		// both receivers registered in initData.
		super.onDestroy();
		if(authPopupWindow != null && authPopupWindow.isShowing()){
			authPopupWindow.dismiss();
		}
		if(bankTipPopup != null && bankTipPopup.isShowing()){
			bankTipPopup.dismiss();
		}
		unregisterFinishReceiver();
		unregisterOrderReceiver();
	}
	
	

	/**
	 * Returning true consumes the touch only while loadingLayout is visible. When it is hidden,
	 * false lets the event pass on.
	 */
	private class LoadingTouchListener implements OnTouchListener{
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/**
			 * 只有是显示状态中，才接受TouchEvent
			 */
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}
	
	/**	
	 * "下一步"按钮的倒计时
	 */
	class NextStepTimer extends CountDownTimer{
		/**
		 * @param millisInFuture 从开始调用start()到倒计时完成
		 * 						  onFinish()被调用的毫秒数
		 * @param countDownInterval 接收onTick(long)回调的间隔时间
		 * */
		public NextStepTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Restores the original label and re-enables the button once the countdown ends.
			nextStepButton.setText("下一步");
			nextStepButton.setClickable(true);
			nextStepButton.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			nextStepButton.setClickable(false);
			nextStepButton.setEnabled(false);
			// Integer division gives whole seconds left. For example, 59,400 ms remaining becomes
			// 59, so the label reads the countdown text with 59.
			nextStepButton.setText("倒计时"+(millisUntilFinished/1000)+"秒");
		}
	}
	/**
	 * "重新获取授权码"按钮的倒计时
	 */
	class ResubmitTimer extends CountDownTimer{
		/**
		 * @param millisInFuture 从开始调用start()到倒计时完成
		 * 						  onFinish()被调用的毫秒数
		 * @param countDownInterval 接收onTick(long)回调的间隔时间
		 * */
		public ResubmitTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Restores the re_submit_auth label and re-enables the button when the countdown ends.
			resubmitButton.setText(getString(R.string.re_submit_auth));
			resubmitButton.setClickable(true);
			resubmitButton.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			resubmitButton.setClickable(false);
			resubmitButton.setEnabled(false);
			// Same whole-second label as NextStepTimer. For example, 1,800 ms remaining shows 1.
			resubmitButton.setText("倒计时"+(millisUntilFinished/1000)+"秒");
		}
	}
	
	/**
	 * 处理提交持卡人信息后的返回消息
	 */
	Handler authHandler = new IdentityAuthMessageHandler(this);

	/**
	 * 处理提交验证码后的返回消息
	 */
	private Handler payCodeHandler = new IdentityAuthHandler(this);
}
