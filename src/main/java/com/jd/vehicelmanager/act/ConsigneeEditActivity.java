/*
 * Edits one address and saves it to the address book. initData fills the form from the passed
 * entity, or leaves it empty for a new address. onActivityResult stores a picked region in the
 * province, city, area and town fields and sets areaChanged. saveConsignee validates the form,
 * builds the request body and posts it, and the reply comes back into handleDeleteResult, which
 * posts message 1 or 2 to handler. The state fields are package-private so the handler and
 * response classes in this package can use them.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ConsigneeEntity;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import org.json.JSONObject;

/**
 * 新增/编辑收货人: name, mobile, region (ConsigneeAreaActivity), street detail and the default
 * flag. Extras: "NewAddress" (boolean) and, when editing, "ConsigneeEntity". Saving uses
 * functionId "address" (queryType 20 add, 30 update, 50 set default); on success
 * ConsigneeEditHandler broadcasts the address as "consigneeinfochange" and closes the screens.
 */
public class ConsigneeEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the region picker; onActivityResult only reads results that come back with
	 * this code.
	 */
	private static final int REQUEST_AREA = 0;

	ConsigneeEntity consignee;
	boolean isNewAddress = true;
	/** Set once a region has been picked in ConsigneeAreaActivity. */
	boolean areaChanged = false;
	boolean isDefault = false;

	/**
	 * Set only by onActivityResult; while areaChanged is false, saveConsignee takes the region
	 * from consignee instead.
	 */
	String province, city, area, town;
	int provinceId, cityId, areaId, townId;
	/** Id the saved address gets: the edited address's id, or the id the add request returns. */
	long timestamp = 0;
	/** Mobile number as typed when the address was saved. */
	String phone;

	EditText nameEdit;
	EditText detailAddressEdit;
	private EditText phoneEdit;
	private TextView areaText;
	private CheckBox defaultCheck;

	RelativeLayout loadingLayout;
	LinearLayout loadingFailureLayout;

	Handler handler = new ConsigneeEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_edit);
		initViews();
		initData();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_consignee_edit_back);
		backButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_consignee_name);
		phoneEdit = (EditText) findViewById(R.id.et_consignee_phone);
		detailAddressEdit = (EditText) findViewById(R.id.et_consignee_address_detail);
		areaText = (TextView) findViewById(R.id.tv_consignee_area);
		areaText.setOnClickListener(this);
		defaultCheck = (CheckBox) findViewById(R.id.cb_consignee_default);
		Button saveButton = (Button) findViewById(R.id.btn_save_consignee);
		saveButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_consignee_edit_loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_consignee_edit_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isNewAddress = bundle.getBoolean("NewAddress", true);
			consignee = (ConsigneeEntity) bundle.getSerializable("ConsigneeEntity");
		}
		// Without an entity there is nothing to edit: NewAddress false on its own still leads to
		// an add request, and the form stays empty.
		if (consignee == null) {
			isNewAddress = true;
			return;
		}
		// timestamp starts as the stored id, and handleDeleteResult replaces it only when a reply
		// carries data.id.
		timestamp = consignee.getId();
		isDefault = consignee.isDefaultFirst();
		nameEdit.setText(consignee.getName());
		phoneEdit.setText(consignee.getMobile());
		detailAddressEdit.setText(consignee.getAddressDetail());
		defaultCheck.setChecked(isDefault);
		String where = joinArea(consignee.getProvinceName(), consignee.getCityName(),
				consignee.getCountyName(), consignee.getTownName());
		// joinArea skips null names, and empty names add nothing, so when all four are null or
		// empty the form shows the stored full where text instead.
		areaText.setText("".equals(where) ? consignee.getWhere() : where);
	}

	private static String joinArea(String p, String c, String a, String t) {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { p, c, a, t }) {
			if (s != null) {
				sb.append(s);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The region picker answers with RESULT_CANCELED and the picked region in the extras.
		if (requestCode == REQUEST_AREA && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			province = bundle.getString("provinceName", "");
			city = bundle.getString("cityName", "");
			area = bundle.getString("areaName", "");
			town = bundle.getString("townName", "");
			provinceId = bundle.getInt("Province_id");
			cityId = bundle.getInt("City_id");
			areaId = bundle.getInt("Area_id");
			townId = bundle.getInt("Town_id", 0);
			areaChanged = true;
			areaText.setText(province + city + area + town);
		}
	}

	/** 保存收货人信息 */
	private void saveConsignee() {
		String name = nameEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		String detail = detailAddressEdit.getText().toString().trim();
		// The checks run in form order and stop at the first problem, each with its own toast;
		// nothing is sent until all of them pass.
		if ("".equals(name)) {
			ToastUtil.showToast(getApplicationContext(), "请填写收货人姓名");
			return;
		}
		if (!PhoneValidator.isMobileNumber(mobile)) {
			ToastUtil.showToast(getApplicationContext(), "请填写正确的手机号码");
			return;
		}
		// A new address must have a region picked; an edited address may keep its stored region.
		if (!areaChanged && (isNewAddress || consignee == null)) {
			ToastUtil.showToast(getApplicationContext(), "请选择所在地区");
			return;
		}
		if ("".equals(detail)) {
			ToastUtil.showToast(getApplicationContext(), "请填写详细地址");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			return;
		}
		// phone and isDefault are stored only after validation has passed, so they always match
		// the request being sent.
		phone = mobile;
		isDefault = defaultCheck.isChecked();

		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			// An update (30) names the address by consignee's id; initData leaves isNewAddress
			// false only when consignee is set.
			if (isNewAddress) {
				body.put("queryType", "20");
			} else {
				body.put("queryType", "30");
				body.put("id", consignee.getId());
			}
			body.put("name", name);
			body.put("mobile", mobile);
			body.put("addressDetail", detail);
			if (areaChanged) {
				body.put("provinceId", provinceId);
				body.put("cityId", cityId);
				body.put("countyId", areaId);
				body.put("townId", townId);
				body.put("provinceName", province);
				body.put("cityName", city);
				body.put("countyName", area);
				body.put("townName", town);
				// where repeats the four picked names followed by the street detail, joined with
				// no separators.
				body.put("where", province + city + area + town + detail);
			} else {
				// Without a new pick the stored ids are sent again, so the region stays as it was
				// while the name, mobile and detail may change.
				body.put("provinceId", consignee.getProvinceId());
				body.put("cityId", consignee.getCityId());
				body.put("countyId", consignee.getAreaId());
				body.put("townId", consignee.getTownId());
				String where = joinArea(consignee.getProvinceName(), consignee.getCityName(),
						consignee.getCountyName(), consignee.getTownName());
				// Example: a stored where of "AreaOld St 5" with old detail "Old St 5" becomes
				// "Area", and the new detail is then appended. If the stored text doesn't end with
				// the old detail, it is kept whole.
				if ("".equals(where)) {
					// The stored full text ends with the old street detail, which detail replaces.
					where = joinArea(consignee.getWhere(), null, null, null);
					String oldDetail = consignee.getAddressDetail();
					if (oldDetail != null && where.endsWith(oldDetail)) {
						where = where.substring(0, where.length() - oldDetail.length());
					}
				}
				body.put("where", where + detail);
			}
			// A new address carries the default flag itself; an edited one is made the default
			// by a second request once it is saved (ConsigneeEditListResponseHandler).
			body.put("defaultAddress", isNewAddress && isDefault);
		} catch (Exception e) {
		}
		params.put("functionId", "address");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", params,
				new ConsigneeEditListResponseHandler(this));
	}

	/**
	 * Makes the address with this id the default one (queryType 50); the reply goes through
	 * handleDeleteResult like the save.
	 */
	final void deleteConsignee(int addressId) {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "50");
			body.put("id", addressId);
		} catch (Exception e) {
		}
		params.put("functionId", "address");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", params,
				new ConsigneeDefaultResponseHandler(this));
	}

	/**
	 * Reply of the save or set-default request: code "0" is a success (message 1); a data object
	 * with "id" (the add request) gives the new address its id.
	 */
	final void handleDeleteResult(JSONObject response) {
		try {
			String code = response.getString("code");
			if ("0".equals(code)) {
				JSONObject data = response.optJSONObject("data");
				// isNull is true both for a missing id and for a JSON null, and either one leaves
				// timestamp unchanged; an id that is not a number throws and counts as a failure.
				if (data != null && !data.isNull("id")) {
					timestamp = data.getLong("id");
				}
				// Message 1 is posted only after timestamp has been set, so anything that reads
				// timestamp on that message sees the new id.
				handler.obtainMessage(1).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_consignee_edit_back:
			exitActivity();
			break;
		case R.id.tv_consignee_area:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// Opening the picker needs the network; without it only a toast shows and the
				// current region is kept.
				startActivityForResult(new Intent(this, ConsigneeAreaActivity.class), REQUEST_AREA);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.btn_save_consignee:
		// A tap on the failure layout repeats the whole save, validation included, with the form's
		// current contents.
		case R.id.layout_consignee_edit_loading_failure:
			saveConsignee();
			break;
		default:
			break;
		}
	}

	final void exitActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}
}
