/*
 * Collects a refund request for one service of a virtual service order. The user picks a service
 * and a reason from two single-choice lists and gives a contact phone, and submitRefund posts the
 * request. loadData reads the VirtualServiceOrder from the intent, fills the reason list from the
 * refund_reasons string array and fills the service list from the order's services. Selection
 * state is shared with the adapters through two HashMaps keyed by position. The server reply
 * reaches handleResult through RefundHttpHandler, which turns the code into MSG_SUCCESS or
 * MSG_FAILURE on the handler.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.RefundReasonAdapter;
import com.jd.vehicelmanager.adapter.RefundServiceAdapter;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请退款界面
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout titleBar;
	RelativeLayout loadingLayout;
	LinearLayout loadingFailureLayout;
	Button confirmButton;

	/**
	 * 退款服务列表
	 */
	private SlistView serviceList;
	/**
	 * 退款原因列表
	 */
	private SlistView reasonList;
	/**
	 * 联系人电话输入框
	 */
	private EditText phoneInput;
	/**
	 * 服务列表
	 */
	private List<CarInfo> serviceEntities;
	/**
	 * 退款原因列表适配器
	 */
	private RefundReasonAdapter reasonAdapter;
	/**
	 * 退款服务适配器
	 */
	private RefundServiceAdapter serviceAdapter;
	/**
	 * 原因状态列表
	 */
	private HashMap<Integer, Object> selectedReasonMap = null;
	/**
	 * 服务状态列表
	 */
	private HashMap<Integer, Object> selectedServiceMap = null;

	/**
	 * 退款原因文本列表
	 */
	private List<String> reasons;

	/**
	 * handleResult posts these codes to the handler: MSG_SUCCESS for a "0" response code, and
	 * MSG_FAILURE for anything else or a parse error.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	/**
	 * 虚拟服务订单实体
	 */
	private VirtualServiceOrder orderEntity;
	/**
	 * 选择的退款原因
	 */
	private String selectedReason;
	/**
	 * 选中的退款服务
	 */
	private CarInfo selectedService = null;

	/**
	 * RefundResultHandler holds this activity and receives the MSG_SUCCESS and MSG_FAILURE
	 * messages.
	 */
	Handler handler = new RefundResultHandler(
			RefundActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		init();
	}

	private void init() {
		initViews();
		loadData();
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_refund_titlebar);
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back))
				.setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("申请退款");
		phoneInput = (EditText) findViewById(R.id.et_user_connection);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_refund_loading);
		// The blocker consumes touches while the loading overlay is visible, so the form can't be
		// used mid-request.
		loadingLayout.setOnTouchListener(new LoadingTouchBlocker());
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_refund_loading_failure);
		// Tapping the failure layout resubmits directly, without running validateInput again.
		loadingFailureLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_refund_confirm);
		confirmButton.setOnClickListener(this);
		serviceList = (SlistView) findViewById(R.id.list_refund_service);
		reasonList = (SlistView) findViewById(R.id.list_refund_reason);
		reasonList.setOnItemClickListener(this);
		serviceList.setOnItemClickListener(this);
	}

	private void loadData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing bundle or extra leaves orderEntity null. In that case no phone is prefilled
		// and the service list gets no adapter.
		orderEntity = null == bundle ? null : (VirtualServiceOrder) bundle
				.getSerializable("VirtualTradeEntity");
		if (null != orderEntity) {
			// The contact field is prefilled from the order's getCustomerName().
			phoneInput.setText(orderEntity.getCustomerName());
		}
		selectedReasonMap = new HashMap<Integer, Object>();
		selectedServiceMap = new HashMap<Integer, Object>();
		reasons = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list backed by the resource array; it is only read by
		// index here.
		reasons = Arrays.asList(getResources().getStringArray(
				R.array.refund_reasons));
		// The adapter holds the same map instance, so the clear and put in onItemClick followed by
		// notifyDataSetChanged is what redraws the selection.
		reasonAdapter = new RefundReasonAdapter(getApplicationContext(),
				reasons, selectedReasonMap);
		reasonList.setAdapter(reasonAdapter);
		if (null != orderEntity) {
			serviceEntities = orderEntity.getServices();
			serviceAdapter = new RefundServiceAdapter(getApplicationContext(),
					serviceEntities, selectedServiceMap);
			serviceList.setAdapter(serviceAdapter);
		}
	}

	/**
	 * selectedService and orderEntity must both be set before this runs. On the confirm path,
	 * validateInput guarantees the first of them.
	 */
	private void submitRefund() {
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			// queryType "30" selects the refund request; only one unit is refunded, with the
			// selected service's getSkuId() as ware id and the order's getAppointmentTime() as
			// orderId.
			obj.put("queryType", "30");
			obj.put("wareId", selectedService.getSkuId());
			obj.put("wareNum", 1);
			obj.put("wareName", selectedService.getName());
			obj.put("orderId", orderEntity.getAppointmentTime());
			obj.put("mobile", phoneInput.getText().toString());
			obj.put("questionDesc", selectedReason);
		} catch (Exception e) {
		}
		// Every request body is logged here before it is sent.
		Logger.info("info", "========传递的body=====" + obj.toString());
		params.put("functionId", "refund");
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(),
				"http://gw.car.example/client", obj.toString(),
				params, new RefundHttpHandler(this));
	}

	void handleResult(JSONObject json) {
		try {
			// getString also coerces numbers, so both {"code":"0"} and {"code":0} count as
			// success. A missing code throws and ends up as MSG_FAILURE.
			String code = json.getString("code");
			if ("0".equals(code)) {
				handler.obtainMessage(MSG_SUCCESS).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			goBack();
			break;
		case R.id.layout_refund_loading_failure:
			// Retrying from the failure layout resubmits the same selections.
			hideKeyboard();
			submitRefund();
			break;
		case R.id.btn_refund_confirm:
			if (validateInput()) {
				hideKeyboard();
				submitRefund();
			}
			break;
		default:
			break;
		}
	}

	final void goBack() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		// "actPayCloseAction" is broadcast before leaving, so any screen listening for it is told
		// to close.
		intent.setAction("actPayCloseAction");
		sendBroadcast(intent);
		goBack();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.list_refund_service:
			// Only services whose isOnSale() is true can be chosen; taps on others change nothing.
			// Clearing the map first keeps at most one selected entry.
			if (serviceEntities.get(position).isOnSale()) {
				selectedServiceMap.clear();
				selectedServiceMap.put(position,
						serviceEntities.get(position));
				serviceAdapter.notifyDataSetChanged();
				selectedService = serviceEntities.get(position);
			}
			break;
		case R.id.list_refund_reason:
			// Reasons work the same way: one entry in the map at a time, and selectedReason always
			// matches it.
			selectedReasonMap.clear();
			selectedReasonMap.put(position, reasons.get(position));
			reasonAdapter.notifyDataSetChanged();
			selectedReason = reasons.get(position);
			break;
		default:
			break;
		}
	}

	private boolean validateInput() {
		boolean ret = false;
		// Checks run in order: service, reason, empty phone, phone format. The first one that
		// fails shows its toast and returns false.
		if (null == selectedService) {
			ToastUtil.showToast(
					RefundActivity.this,
					"请选择需退款的商品");
		} else if (null == selectedReason) {
			// 请选择退款原因
			ToastUtil.showToast(
					RefundActivity.this,
					"请选择退款原因");
		} else if (null == phoneInput.getText().toString()
				|| "".equals(phoneInput.getText().toString())) {
			ToastUtil.showToast(
					RefundActivity.this,
					"联系人电话不能为空");
		} else if (!PhoneValidator.isMobileNumber(phoneInput.getText()
				.toString())) {
			ToastUtil.showToast(
					RefundActivity.this,
					"联系人电话格式错误");
		} else {
			ret = true;
		}
		return ret;
	}

	private void hideKeyboard() {
		try {
			InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus. The resulting exception is
			// caught, so the keyboard is left as it is.
			inputMethodMgr.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/***********************************************************************************************
	 * 内部类部分
	 ***********************************************************************************************/
	private class LoadingTouchBlocker implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches are consumed only while the loading overlay is visible.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}

}
