package com.jd.vehicelmanager.carttemp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.BaseActivity;
import com.jd.vehicelmanager.bean.ScheduleConfig;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址管理 (Me tab): lists the user's addresses with the default one first; a row's check image
 * makes it the default, its delete area deletes it after a confirmation, a tap edits it, and the
 * add button opens AddAddressActivity. functionId "address": queryType 10 list, 40 delete,
 * 50 set default (answered with the updated list).
 */
public class AddressMangerListActivity extends BaseActivity implements View.OnClickListener {

	LoadingView loadingView;
	LinearLayout loadingFailureLayout;
	private RelativeLayout noDataLayout;
	private ListView addressListView;

	List<ScheduleConfig> addressList = new ArrayList<ScheduleConfig>();
	AddressListAdapter adapter;

	/** Row actions of the adapter (127 set default, 128 delete). */
	private Handler listHandler = new AddressListHandler(this);
	/** 3 re-sorts and redraws the list; 4 reports a failed request. */
	Handler messageHandler = new AddressListRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager_list);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so addresses saved in AddAddressActivity show up.
		requestAddressList();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("收货地址管理");
		Button addButton = (Button) findViewById(R.id.btn_add_address);
		addButton.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_address_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_address_nodata);

		addressListView = (ListView) findViewById(R.id.list_address);
		adapter = new AddressListAdapter(this, addressList, listHandler);
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
	}

	private RequestParams buildParams(JSONObject body) {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "address");
		params.put("body", body.toString());
		return params;
	}

	private void requestAddressList() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			loadingFailureLayout.setVisibility(View.VISIBLE);
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "10");
		} catch (Exception e) {
		}
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
				new AddressListResponseHandler(this));
	}

	/**
	 * Reply of the list (and set-default) request: code "0" with a data array of addresses
	 * (id, name, mobile, where, defaultAddress).
	 */
	final void onListResponse(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			if (!"0".equals(code) || data == null) {
				loadingFailureLayout.setVisibility(View.VISIBLE);
				return;
			}
			addressList.clear();
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				ScheduleConfig address = new ScheduleConfig();
				address.setStartHour(String.valueOf(json.getLong("id")));
				address.setCategory(json.getString("name"));
				address.setSubtitle(json.getString("mobile"));
				address.setDescription(json.optString("where", ""));
				address.setLocked(json.optBoolean("defaultAddress", false));
				addressList.add(address);
			}
			noDataLayout.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
			messageHandler.obtainMessage(3).sendToTarget();
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			loadingFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	/** Puts the default address at the top of the list. */
	final void moveDefaultToTop() {
		for (int i = 1; i < addressList.size(); i++) {
			if (addressList.get(i).getLocked()) {
				addressList.add(0, addressList.remove(i));
				break;
			}
		}
	}

	/** Makes the address with this id the default one; the reply is the updated list. */
	final void setDefaultAddress(String addressId) {
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "50");
			body.put("id", Long.parseLong(addressId));
		} catch (Exception e) {
		}
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
				new AddressListFetchHandler(this));
	}

	final void confirmDeleteAddress(ScheduleConfig address) {
		new AlertDialog.Builder(this).setMessage("确定要删除该收货地址吗？")
				.setPositiveButton("确定", new AddressDeleteConfirmListener(this, address))
				.setNegativeButton("取消", null).show();
	}

	final void deleteAddress(ScheduleConfig address) {
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "40");
			body.put("id", Long.parseLong(address.getStartHour()));
		} catch (Exception e) {
		}
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", buildParams(body),
				new AddressDeleteResponseHandler(this, address));
	}

	/** Reply of the delete request: code "0" removes the row, anything else keeps it. */
	final void onDeleteResponse(ScheduleConfig address, JSONObject response) {
		try {
			if ("0".equals(response.getString("code"))) {
				addressList.remove(address);
				ToastUtil.showToast(getApplicationContext(), "删除成功");
				noDataLayout.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
				messageHandler.obtainMessage(3).sendToTarget();
				return;
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
		}
		ToastUtil.showToast(getApplicationContext(), "删除失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		case R.id.btn_add_address:
			startActivity(new Intent(this, AddAddressActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.layout_address_loading_failure:
			requestAddressList();
			break;
		default:
			break;
		}
	}
}
