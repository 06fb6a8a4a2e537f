/*
 * Shows the address book and lets the user pick, edit, add or delete an address. onCreate builds
 * the views and the delete popup, reads the checkout's current address from the "RealTrade" extra,
 * then posts the list request. The replies reach parseAddressList and handleUpdateResult through
 * response handler objects, and these two methods only post numbered messages to listHandler and
 * updateHandler. The layouts, adapter, list, selected row and popup are package-private so the
 * handler and listener classes in this package can reach them.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ConsigneeAdapter;
import com.jd.vehicelmanager.bean.ConsigneeEntity;
import com.jd.vehicelmanager.bean.OrderRecord;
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
 * 收货人地址列表: choosing an address hands it to the checkout through the "consigneeinfochange"
 * broadcast; in edit mode a tap opens ConsigneeEditActivity; a long press offers to delete.
 * Address book calls use functionId "address" (queryType 10 list, 40 delete).
 */
public class ConsigneeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/** The open list screen; the edit screen closes it after a save. */
	public static ConsigneeActivity instance = null;

	RelativeLayout loadingLayout;
	LinearLayout loadingFailureLayout;
	RelativeLayout noDataLayout;
	ListView addressListView;
	ConsigneeAdapter adapter;
	/**
	 * Starts as an empty list in initData, so the delete confirm's bounds check works before any
	 * reply; each successful list reply swaps in a new list instead of clearing this one.
	 */
	List<ConsigneeEntity> addressList;
	/** Address id of the checkout's current consignee, marked in the list. */
	long currentAddressId = 0;
	/** Row the delete popup was opened for. */
	int selectedPosition = -1;
	PopupWindow deletePopup;

	/**
	 * Codes posted to listHandler: 1 when the list has rows, 2 when the request or parse failed, 3
	 * when the list is empty. updateHandler gets 1 for a deleted address and 2 for a failure.
	 */
	Handler listHandler = new ConsigneeListHandler(this);
	Handler updateHandler = new ConsigneeDeleteHandler(this);

	private TextView editText;
	private OrderRecord realTrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee);
		// Set before the request goes out; onDestroy clears it only while it still points at this
		// screen.
		instance = this;
		initViews();
		initData();
		requestAddressList();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_consignee_back);
		backButton.setOnClickListener(this);
		editText = (TextView) findViewById(R.id.tv_consignee_edit);
		editText.setOnClickListener(this);
		Button addButton = (Button) findViewById(R.id.btn_consignee_add);
		addButton.setOnClickListener(this);

		addressListView = (ListView) findViewById(R.id.list_consignee);
		addressListView.setOnItemClickListener(this);
		addressListView.setOnItemLongClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_consignee_loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_consignee_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_consignee_nodata);

		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_consignee_delete, null);
		Button confirmButton = (Button) popupView.findViewById(R.id.btn_consignee_delete_confirm);
		Button cancelButton = (Button) popupView.findViewById(R.id.btn_consignee_delete_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The last argument makes the popup focusable; the empty ColorDrawable background together
		// with setOutsideTouchable lets a touch outside the popup dismiss it.
		deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		deletePopup.setBackgroundDrawable(new ColorDrawable());
		deletePopup.setOutsideTouchable(true);
	}

	private void initData() {
		addressList = new ArrayList<ConsigneeEntity>();
		Bundle bundle = getIntent().getExtras();
		// currentAddressId stays 0 when the screen opens without a RealTrade extra or the order
		// has no address yet.
		if (bundle != null) {
			realTrade = (OrderRecord) bundle.getSerializable("RealTrade");
		}
		if (realTrade != null && realTrade.getAddress() != null) {
			currentAddressId = realTrade.getAddress().getId();
		}
	}

	/** 请求收货地址列表 */
	private void requestAddressList() {
		// The body is a JSON string sent as a form field next to the common device parameters;
		// queryType picks the address-book action.
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "10");
		} catch (Exception e) {
		}
		params.put("functionId", "address");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", params,
				new ConsigneeListResponseHandler(this));
	}

	/**
	 * Reply of the list request: code "0" with a data array of addresses. An empty array is the
	 * no-address case; anything else is a failure.
	 */
	final void parseAddressList(JSONObject response) {
		try {
			String code = response.getString("code");
			// A missing or JSON-null data field counts as a failure, not as an empty list; a data
			// value that is not an array throws and also ends in message 2.
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			if ("0".equals(code) && data != null) {
				addressList = new ArrayList<ConsigneeEntity>();
				for (int i = 0; i < data.length(); i++) {
					// A row missing id, name or mobile throws inside parseAddress, and then the
					// whole reply is treated as failed rather than that row being skipped.
					addressList.add(parseAddress(data.getJSONObject(i)));
				}
				// For example data = [] posts message 3, and an array with two addresses posts
				// message 1.
				if (addressList.size() > 0) {
					listHandler.obtainMessage(1).sendToTarget();
				} else {
					listHandler.obtainMessage(3).sendToTarget();
				}
			} else {
				listHandler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			listHandler.obtainMessage(2).sendToTarget();
		}
	}

	/** One address as the address book sends it (the same keys as the checkout's addressVO). */
	static ConsigneeEntity parseAddress(JSONObject json) throws Exception {
		ConsigneeEntity consignee = new ConsigneeEntity();
		// The region ids fall back to 0 and the names and texts to "" when absent, and
		// defaultAddress falls back to false, so a partly filled address still parses.
		consignee.setId(json.getLong("id"));
		consignee.setName(json.getString("name"));
		consignee.setMobile(json.getString("mobile"));
		consignee.setWhere(json.optString("where", ""));
		consignee.setAddressDetail(json.optString("addressDetail", ""));
		consignee.setIdProvince(json.optInt("provinceId"));
		consignee.setIdCity(json.optInt("cityId"));
		consignee.setIdArea(json.optInt("countyId"));
		consignee.setTownId(json.optInt("townId"));
		consignee.setProvinceName(json.optString("provinceName", ""));
		consignee.setCityName(json.optString("cityName", ""));
		consignee.setCountyName(json.optString("countyName", ""));
		consignee.setTownName(json.optString("townName", ""));
		consignee.setDefaultFirst(json.optBoolean("defaultAddress", false));
		return consignee;
	}

	/** 删除收货地址 */
	private void deleteAddress(long addressId) {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			// The id is the address book's own id for the row, the one parseAddress read from the
			// list reply.
			body.put("queryType", "40");
			body.put("id", addressId);
		} catch (Exception e) {
		}
		params.put("functionId", "address");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "https://gw.api.example/client", params,
				new ConsigneeDeleteResponseHandler(this));
	}

	/** Reply of the delete request: code "0" removes the row (message 1), anything else fails. */
	final void handleUpdateResult(JSONObject response) {
		try {
			// A reply without a code field throws and is reported as a failure, the same as any
			// code other than "0".
			String code = response.getString("code");
			if ("0".equals(code)) {
				updateHandler.obtainMessage(1).sendToTarget();
			} else {
				updateHandler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			updateHandler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_consignee_back:
			exitPage();
			break;
		case R.id.tv_consignee_edit:
			// Nothing happens while adapter is null; otherwise the mode flips, the label reads 完成
			// while editing and 编辑 otherwise, and notifyDataSetChanged redraws the rows in the new
			// mode.
			if (adapter != null) {
				adapter.editMode = !adapter.editMode;
				editText.setText(adapter.editMode ? "完成" : "编辑");
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_consignee_add:
			Intent intent = new Intent(this, ConsigneeEditActivity.class);
			Bundle bundle = new Bundle();
			// NewAddress true with no ConsigneeEntity, so the edit screen starts empty and sends
			// an add request.
			bundle.putBoolean("NewAddress", true);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.layout_consignee_loading_failure:
			// The retry is only sent when the network is up; otherwise the failure layout stays
			// and a toast tells the user to check the network.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				requestAddressList();
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.btn_consignee_delete_confirm:
			// A position from a list that has since shrunk only closes the popup; a valid one
			// sends the delete for that row's id.
			if (selectedPosition >= 0 && selectedPosition < addressList.size()) {
				deleteAddress(addressList.get(selectedPosition).getId());
			} else {
				deletePopup.dismiss();
			}
			break;
		case R.id.btn_consignee_delete_cancel:
			deletePopup.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addressList directly, so the rows of the list view must be exactly the
		// entries of addressList, in the same order.
		ConsigneeEntity consignee = addressList.get(position);
		if (adapter != null && adapter.editMode) {
			Intent intent = new Intent(this, ConsigneeEditActivity.class);
			Bundle bundle = new Bundle();
			// In edit mode the row's entity goes to the edit screen with NewAddress false, and
			// that screen then sends an update request under the entity's id.
			bundle.putBoolean("NewAddress", false);
			bundle.putSerializable("ConsigneeEntity", consignee);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else {
			// The checkout listens for this action and re-settles with the chosen address.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("ConsigneeEntity", consignee);
			intent.putExtras(bundle);
			intent.setAction("consigneeinfochange");
			sendBroadcast(intent);
			// The list closes right after the broadcast, so the checkout gets the address from the
			// broadcast and no result intent is set.
			exitPage();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept for the confirm button, because the popup's buttons don't carry the row they were
		// opened for.
		selectedPosition = position;
		deletePopup.showAtLocation(addressListView, Gravity.BOTTOM, 0, 0);
		return true;
	}

	private void exitPage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup that is still showing is dismissed so that it does not stay attached to the
		// window of a screen that is closing.
		if (deletePopup != null && deletePopup.isShowing()) {
			deletePopup.dismiss();
		}
		// A newer list screen may already have replaced instance; clearing it only while it still
		// points here keeps that newer screen reachable.
		if (instance == this) {
			instance = null;
		}
	}
}
