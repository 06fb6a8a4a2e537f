/*
 * Registers a user by phone number in two steps: the auth button posts the number to get a
 * verification code, and the confirm button posts the number with the entered code. Each request
 * is built only when there is a network connection and the phone number passes PhoneValidator.
 * Before sending, the keyboard is hidden and the URL is signed by DeviceUtil.buildSign over the
 * same body string that is sent. Replies come back through callbacks into parseAuthResponse or
 * parseRegisterResponse, which reduce each one to message codes on authHandler or registerHandler.
 * deviceUuid and preferences are set in onActivityCreated, so the requests depend on that having
 * run.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import com.loopj.android.http.RequestParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private EditText phoneEditText, authCodeEditText;

	private Button authButton, confirmButton;

	/**
	 * A countdown that makes the auth button unclickable and shows the seconds left; onFinish
	 * makes it clickable again.
	 */
	AuthCountDownTimer authTimer;

	RelativeLayout loadingLayout;

	private String deviceUuid;
	private PreferencesHelper preferences;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("info", "==RegisterFragment======onCreate ====");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_register, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initViews(View rootView) {
		phoneEditText = (EditText) rootView.findViewById(R.id.et_register_phonenum);
		authCodeEditText = (EditText) rootView.findViewById(R.id.et_register_authnum);
		authButton = (Button) rootView.findViewById(R.id.btn_register_phone_auth);
		confirmButton = (Button) rootView.findViewById(R.id.btn_register_confirm);
		// The loading overlay belongs to the host activity, so this lookup finds nothing in an
		// activity whose layout lacks layout_login_loading.
		loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_login_loading);
		authButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void initData() {
		deviceUuid = DeviceUtil.getUuid(getActivity());
		// A pin from a successful registration is saved in these "app_use_account" preferences
		// under "username".
		preferences = new PreferencesHelper(getActivity(), "app_use_account");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info("info", "==RegisterFragment======onResume ====");
	}

	@Override
	public void onDestroyView() {
		// Cancelled before the view is torn down, because onTick and onFinish write to authButton.
		if (authTimer != null) {
			authTimer.cancel();
		}
		super.onDestroyView();
	}

	/*********************** 点击事件 开始 ********************************************/
	@Override
	public void onClick(View v) {
		// Only the two buttons wired in initViews route here.
		switch (v.getId()) {
		case R.id.btn_register_phone_auth:
			requestAuthCode();
			break;
		case R.id.btn_register_confirm:
			requestRegister();
			break;
		default:
			break;
		}
	}

	/*********************** 点击事件 结束 ********************************************/

	/*********************** 请求拼接 开始 ********************************************/

	private static final int MSG_SUCCESS = 1;
	/**
	 * These codes are posted to authHandler and registerHandler, and each handler interprets them
	 * on its own.
	 */
	private static final int MSG_FAILURE = 2;
	static final int MSG_NO_DATA = 3;
	private static final int MSG_ERROR_CODE = 4;

	/**
	 * 请求验证码
	 */
	private void requestAuthCode() {

		// Checks run in order: network, then phone format, then an empty phone; the request is
		// built only when all of them pass.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (!PhoneValidator.isValidPhone(phoneEditText.getText().toString())) {
				ToastUtil.showToast(getActivity(), getString(R.string.worng_phone_num_tip));
			} else if ("".equals(phoneEditText.getText().toString()) || phoneEditText.getText().toString() == null) {
				ToastUtil.showToast(getActivity(), getString(R.string.empty_phone_num_tip));
			} else {
				hideKeyboard();
				RequestParams params = new RequestParams();
				params.put("functionId", "regMobileNum");
				params.put("uuid", deviceUuid);
				params.put("clientVersion", "4.0.0");
				params.put("client", "android");
				params.put("osVersion", DeviceUtil.getOsVersion() + "");
				// The phone text goes into the body verbatim, and the same string is passed to
				// buildSign, so the signature covers exactly what is sent.
				String body = "{\"mobileNum\":\"" + phoneEditText.getText().toString() + "\"}";
				params.put("body", body);
				Logger.info("info", "===params====" + params.toString());
				// RegisterVerifyCallback holds this fragment and passes the reply to
				// parseAuthResponse.
				RequestHelper.postTimestamped(getActivity(), "http://gw.mall.example/client.action?" + DeviceUtil.buildSign(getActivity(), body, "regMobileNum"), params,
						new RegisterVerifyCallback(this));
			}
		} else {
			ToastUtil.showToast(getActivity(), getString(R.string.no_network_tip));
		}
	}

	/** 解析验证码请求返回的信息 */
	final void parseAuthResponse(JSONObject json_str) {
		// With code "0", a message field takes precedence and is sent as the text of MSG_FAILURE.
		// A success field alone gives MSG_SUCCESS, and neither field gives MSG_NO_DATA. Any other
		// code or a JSON error also gives MSG_NO_DATA.
		String code;
		try {
			code = json_str.getString("code");

			if ("0".equals(code)) {
				String message = json_str.isNull("message") ? null : json_str.getString("message");
				String success = json_str.isNull("success") ? null : json_str.getString("success");
				if (message != null) {
					authHandler.obtainMessage(MSG_FAILURE, message).sendToTarget();
				} else if (success != null) {
					authHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					authHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
				}
			} else {
				authHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
			}
		} catch (JSONException e) {
			authHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
			e.printStackTrace();
		}

	}

	/**
	 * 请求注册
	 */
	private void requestRegister() {
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (!PhoneValidator.isValidPhone(phoneEditText.getText().toString())) {
				ToastUtil.showToast(getActivity(), getString(R.string.worng_phone_num_tip));
			} else if ("".equals(phoneEditText.getText().toString()) || phoneEditText.getText().toString() == null) {
				ToastUtil.showToast(getActivity(), getString(R.string.empty_phone_num_tip));
			} else if ("".equals(authCodeEditText.getText().toString()) || authCodeEditText.getText().toString() == null) {
				ToastUtil.showToast(getActivity(), getString(R.string.empty_auth_num_tip));
			} else {
				hideKeyboard();
				RequestParams params = new RequestParams();
				params.put("functionId", "register");
				params.put("uuid", deviceUuid);
				params.put("clientVersion", "4.0.0");
				params.put("client", "android");
				params.put("osVersion", DeviceUtil.getOsVersion() + "");
				// The entered auth code is sent as pwd and escaped by JSONObject.quote; type is
				// fixed at "2" and username is the phone text.
				String body = "{\"type\":\"2\",\"pwd\":" + JSONObject.quote(authCodeEditText.getText().toString()) + ",\"username\":\""
						+ phoneEditText.getText() + "\"}";
				params.put("body", body);
				// RegisterCallback holds this fragment and passes the reply to
				// parseRegisterResponse.
				RequestHelper.postTimestamped(getActivity(), "http://gw.mall.example/client.action?" + DeviceUtil.buildSign(getActivity(), body, "register"), params, new RegisterCallback(this));
			}
		} else {
			ToastUtil.showToast(getActivity(), getString(R.string.no_network_tip));
		}

	}

	/**
	 * 解析注册请求返回的信息
	 */
	final void parseRegisterResponse(JSONObject json_str) {
		// The reply is read further only for code "0". A pin, if present, is saved before regInfo
		// is examined, so it is stored even when regInfo later reports an error.
		String code;
		try {
			code = json_str.getString("code");
			if ("0".equals(code)) {
				String pin = json_str.isNull("pin") ? null : json_str.getString("pin");
				if (pin != null) {
					preferences.putString("username",pin);
				}
				JSONArray regInfo = json_str.isNull("regInfo") ? null : json_str.getJSONArray("regInfo");
				if (regInfo != null && regInfo.length() > 0) {
					// One message is posted per regInfo element: success text as MSG_SUCCESS,
					// otherwise message text as MSG_ERROR_CODE, otherwise MSG_NO_DATA. For
					// example, two elements post two messages.
					for (int i = 0; i < regInfo.length(); i++) {
						JSONObject obj = regInfo.getJSONObject(i);
						String success = obj.isNull("success") ? null : obj.getString("success");
						String errorMessage = obj.isNull("message") ? null : obj.getString("message");
						if (success != null) {
							registerHandler.obtainMessage(MSG_SUCCESS,success).sendToTarget();
						} else if (errorMessage != null) {
							registerHandler.obtainMessage(MSG_ERROR_CODE, errorMessage)
									.sendToTarget();
						} else {
							registerHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
						}
					}
				} else {
					// An absent or empty regInfo is treated as no data.
					registerHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
				}
			} else {
				registerHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
			}
		} catch (JSONException e) {
			Logger.info("info", "========解析异常l ====");
			registerHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
			e.printStackTrace();
		}
	}

	/*********************** 请求拼接 结束 ********************************************/

	/*********************** UI处理 开始 ********************************************/

	Handler authHandler = new RegisterCodeHandler(this);
    Handler registerHandler = new RegisterMessageHandler(this);

	/*********************** UI处理 结束 ********************************************/
	/*********************** 其他处理 开始 ********************************************/

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// Any failure here is swallowed, such as getCurrentFocus() returning null when nothing has
		// focus, so the request goes ahead with the keyboard left open.
		try {

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {

		}

	}

	class AuthCountDownTimer extends CountDownTimer {// 最大值和间隔值

		/**
		 * The caller supplies the total duration and the tick interval, both in milliseconds.
		 */
		public AuthCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the original label is restored and the button becomes
			// clickable again.
			authButton.setText(getString(R.string.register_btn_phone_auth));
			authButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			authButton.setClickable(false);
			// Integer division drops the fraction, so 59500 ms left shows 59 seconds.
			authButton.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		}
	}

	/*********************** 其他处理 结束 ********************************************/

}
