/*
 * Lets the user fill in one shipping address and sends it to the address service, either as a new
 * entry or as an update to the entry passed in. onCreate fills the form from the ScheduleConfig
 * extra, using category for the name, subtitle for the mobile number, description for the region
 * text, startHour for the id and locked for the default flag. The region comes back from
 * ConsigneeAreaActivity through onActivityResult. saveAddress checks the input, builds one JSON
 * body and posts it with one of three callbacks chosen from add or edit mode and the default box.
 * Each reply ends in handleSaveResult, which closes the screen only on code "0".
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.BaseActivity;
import com.jd.vehicelmanager.act.ConsigneeAreaActivity;
import com.jd.vehicelmanager.bean.ScheduleConfig;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import org.json.JSONObject;

/**
 * 新增/编辑收货地址 (address management). Without the "address" extra a new address is added
 * (functionId "address" queryType 20, answered by AddAddressResponseCallback); with it the
 * address is updated (queryType 30) and, when marked default, made the default one afterwards
 * (queryType 50, AddAddressLoadHandler -> setDefaultAddress -> AddAddressSaveHandler).
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult checks to tell the region picker's result apart from
	 * others.
	 */
	private static final int REQUEST_AREA = 0;

	/** The address being edited; null when adding. */
	ScheduleConfig address;
	/**
	 * Taken from the stored address when editing, then overwritten by the checkbox state each time
	 * the address is saved.
	 */
	boolean isDefault = false;

	LoadingView loadingView;
	LinearLayout loadingFailureLayout;
	Handler handler = new AddAddressHandler(this);

	private EditText nameEdit, phoneEdit, detailEdit;
	private TextView areaText;
	private CheckBox defaultCheck;

	/**
	 * Becomes true only after a region comes back. A new address cannot be saved without it, and
	 * when editing it decides whether the region fields are sent.
	 */
	private boolean areaPicked = false;
	/**
	 * The names start empty so that the concatenated area text and the "where" value never contain
	 * "null" before a region is picked.
	 */
	private String provinceName = "", cityName = "", areaName = "", townName = "";
	private int provinceId, cityId, areaId, townId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initViews();
		// initViews must run first, because this block fills the fields it assigns; a null extra
		// leaves the screen in add mode with the title set there.
		address = (ScheduleConfig) getIntent().getSerializableExtra("address");
		if (address != null) {
			((TextView) findViewById(R.id.tv_title_model_text)).setText("编辑收货地址");
			nameEdit.setText(address.getCategory());
			phoneEdit.setText(address.getSubtitle());
			areaText.setText(address.getDescription());
			isDefault = address.getLocked();
			defaultCheck.setChecked(isDefault);
		}
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("新增收货地址");
		nameEdit = (EditText) findViewById(R.id.et_add_address_name);
		phoneEdit = (EditText) findViewById(R.id.et_add_address_phone);
		detailEdit = (EditText) findViewById(R.id.et_add_address_detail);
		areaText = (TextView) findViewById(R.id.tv_add_address_area);
		areaText.setOnClickListener(this);
		defaultCheck = (CheckBox) findViewById(R.id.cb_add_address_default);
		Button saveButton = (Button) findViewById(R.id.btn_add_address_save);
		saveButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_add_address_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns null data, which keeps the previous pick and leaves
		// areaPicked unchanged.
		if (requestCode == REQUEST_AREA && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			provinceName = bundle.getString("provinceName", "");
			cityName = bundle.getString("cityName", "");
			areaName = bundle.getString("areaName", "");
			townName = bundle.getString("townName", "");
			provinceId = bundle.getInt("Province_id");
			cityId = bundle.getInt("City_id");
			areaId = bundle.getInt("Area_id");
			// Regions without a town return no Town_id, which makes it 0; the other ids also fall
			// back to 0 through getInt.
			townId = bundle.getInt("Town_id", 0);
			areaPicked = true;
			// The names are joined with no separator; for example "P", "C", "A" and an empty town
			// show as "PCA".
			areaText.setText(provinceName + cityName + areaName + townName);
		}
	}

	private RequestParams buildParams(JSONObject body) {
		// Starts from the shared device parameters; all three requests differ only in the JSON
		// body.
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "address");
		params.put("body", body.toString());
		return params;
	}

	private void saveAddress() {
		String name = nameEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		String detail = detailEdit.getText().toString().trim();
		// The checks run in order (name, mobile, region and detail for a new address only, then
		// network), and the first one that fails shows its toast and stops the save.
		if ("".equals(name)) {
			ToastUtil.showToast(getApplicationContext(), "请填写收货人姓名");
			return;
		}
		if (!PhoneValidator.isMobileNumber(mobile)) {
			ToastUtil.showToast(getApplicationContext(), "请填写正确的手机号码");
			return;
		}
		// When editing, the region and detail may stay empty, because the body then omits them.
		if (address == null && !areaPicked) {
			ToastUtil.showToast(getApplicationContext(), "请选择所在地区");
			return;
		}
		if (address == null && "".equals(detail)) {
			ToastUtil.showToast(getApplicationContext(), "请填写详细地址");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			return;
		}
		// The box is read only here, so ticking it changes nothing until save is pressed.
		isDefault = defaultCheck.isChecked();
		JSONObject body = new JSONObject();
		try {
			if (address == null) {
				body.put("queryType", "20");
				// Only a new address carries the default flag; an edit makes the address default
				// through a separate queryType 50 request.
				body.put("defaultAddress", isDefault);
			} else {
				body.put("queryType", "30");
				// The id is the decimal text kept in startHour, parsed to a long for the request.
				body.put("id", Long.parseLong(address.getStartHour()));
			}
			body.put("name", name);
			body.put("mobile", mobile);
			// An edit without a newly picked region or detail keeps the stored ones.
			if (!"".equals(detail)) {
				body.put("addressDetail", detail);
			}
			if (areaPicked) {
				body.put("provinceId", provinceId);
				body.put("cityId", cityId);
				body.put("countyId", areaId);
				body.put("townId", townId);
				body.put("provinceName", provinceName);
				body.put("cityName", cityName);
				body.put("countyName", areaName);
				body.put("townName", townName);
				// The full address text repeats the four names and then the detail, again without
				// separators.
				body.put("where", provinceName + cityName + areaName + townName + detail);
			}
		} catch (Exception e) {
		}
		// Add mode goes to AddAddressResponseCallback. An edit with the box ticked goes to
		// AddAddressLoadHandler, so the default can be set afterwards. Any other edit goes
		// straight to AddAddressSaveHandler.
		if (address == null) {
			RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
					new AddAddressResponseCallback(this));
		} else if (isDefault) {
			RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
					new AddAddressLoadHandler(this));
		} else {
			RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
					new AddAddressSaveHandler(this));
		}
	}

	/** Makes the address with this id the default one. */
	final void setDefaultAddress(String addressId) {
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "50");
			body.put("id", Long.parseLong(addressId));
		} catch (Exception e) {
		}
		// The reply goes to AddAddressSaveHandler, the same handler as a plain edit, so the
		// default step closes or keeps the screen by the same code check.
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
				new AddAddressSaveHandler(this));
	}

	/** Reply of the add request: code "0" closes the screen, anything else keeps it open. */
	final void handleNewAddressesResponse(JSONObject response) {
		handleSaveResult(response);
	}

	/** Reply of the update or set-default request. */
	final void handleSaveResult(JSONObject response) {
		try {
			// A reply with no code throws JSONException; the catch below logs it and falls through
			// to the failure toast, the same as a non-zero code.
			if ("0".equals(response.getString("code"))) {
				ToastUtil.showToast(getApplicationContext(), "保存成功");
				finish();
				// Plays the same slide-out animation as the back button.
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				return;
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
		}
		ToastUtil.showToast(getApplicationContext(), "保存失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		case R.id.tv_add_address_area:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				startActivityForResult(new Intent(this, ConsigneeAreaActivity.class), REQUEST_AREA);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.btn_add_address_save:
		// Tapping the failure layout repeats the whole save, checks included, the same as the save
		// button.
		case R.id.layout_add_address_loading_failure:
			saveAddress();
			break;
		default:
			break;
		}
	}
}
