/*
 * Builds the accessory filter panel that is shown inside a popup. The constructor inflates the
 * layout, takes the starting brand, price and spec from the shared GoodsSearchCondition, and at
 * once posts a request for the filter properties. parseFilterResponse fills the properties list
 * and posts MSG_SUCCESS or MSG_FAILURE to handler. Tapping the failure layout sends the request
 * again. Confirm sets the condition to page 1, asks the owning AccessoriesListActivity to reload
 * and closes the popup, so setWin must be called with the hosting PopupWindow for the panel to
 * close itself.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.AccessoriesListActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配件查询条件
 */
public class AccessoriesFilterView extends LinearLayout implements View.OnClickListener {

	/**
	 * Message codes that parseFilterResponse posts to handler; each parsed response sends exactly
	 * one of them.
	 */
	private static final int MSG_SUCCESS = 1; // 成功
	static final int MSG_FAILURE = 2; // 失败

	LayoutInflater inflater;
	RelativeLayout loadingLayout; // 加载Layout
	LinearLayout failureLayout; // 加载失败layout
	BrandListAdapter brandAdapter;
	private TextView confirmButton, resetButton;
	/**
	 * This is the object the activity passed in, not a copy; reset and confirm change it directly.
	 */
	GoodsSearchCondition filterCondition;
	AccessoriesListActivity activity;
	private PopupWindow popupWindow;
	long lastRequestId;

	LinearLayout propertyLayout;
	LoggingBrandListAdapter valueAdapter;
	SGridView gridView;
	private int carModelId; // 车型ID
	private String carName;

	/**
	 * Default labels; initData restores them whenever the value from the constructor or the
	 * condition is empty.
	 */
	String brandName = "全部品牌";
	String selectedRange = "不限";
	String selectedSpec = "不限";
	/**
	 * initData creates all three lists empty; only properties is refilled, by each successful
	 * parse.
	 */
	List<CompilePropertyEntity> properties = null;
	List<TimedRecord> values = null;
	List<TimedRecord> selectedValues = null;
	
	/**
	 * 属性Handler
	 */
	Handler handler = new PropertyHandler(this);

	AdapterView.OnItemClickListener brandItemListener = new BrandSpinnerItemListener(this);

	AdapterView.OnItemClickListener propertyItemListener = new SecondaryPriceClickListener(this);

	AdapterView.OnItemClickListener specItemListener = new PriceSpinnerClickListener(this);

	public AccessoriesFilterView(AccessoriesListActivity activity, GoodsSearchCondition filterCondition,
			String carName, String brandName) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.accessoriesfilter_layout, this, true);
		this.activity = activity;
		this.filterCondition = filterCondition;
		this.carName = carName;
		// A null brand is stored as "", and initData then turns "" into the default label, so null
		// and "" both end up as the default.
		if (brandName == null) {
			this.brandName = "";
		} else {
			this.brandName = brandName;
		}

		// Runs after the fields above are set, because initData reads filterCondition and the
		// request it starts sends carModelId.
		init();
	}

	/**
	 * false gives both buttons the first colour and true the second; if findViews has not yet set
	 * both buttons, nothing changes.
	 */
	final void setButtonTextColor(boolean flag) {
		if (!flag) {
			if (confirmButton != null && resetButton != null) {
				confirmButton.setTextColor(0xffff9000);
				resetButton.setTextColor(0xffff9000);
			}
		} else {
			if (confirmButton != null && resetButton != null) {
				confirmButton.setTextColor(0xffa4afb8);
				resetButton.setTextColor(0xffa4afb8);
			}
		}
	}

	/**
	 * initData must run before getFliterCondition because the request body reads carModelId, which
	 * initData sets.
	 */
	private void init() {
		findViews();
		initData();
		getFliterCondition();
	}

	/**
	 * The view itself listens for clicks on the failure layout, reset and confirm; onClick tells
	 * them apart by view id.
	 */
	private void findViews() {
		inflater = LayoutInflater.from(activity);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);

		failureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
		failureLayout.setOnClickListener(this);

		propertyLayout = (LinearLayout) findViewById(R.id.layout_property);
		confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
		confirmButton.setOnClickListener(this);
		resetButton = (TextView) findViewById(R.id.reset);
		resetButton.setOnClickListener(this);
	}

	private void initData() {
		// carModelId is the condition's car model, which the request sends as carModleId.
		carModelId = filterCondition.getCarModelId();
		// Price and filter may be null or empty; the checks below replace either with the default
		// label, so a price of "" leaves selectedRange as the default.
		selectedRange = filterCondition.getPrice();
		selectedSpec = filterCondition.getFilter();
		if ("".equals(brandName)) {
			brandName = "全部品牌";
		}
		if (TextUtils.isEmpty(selectedRange)) {
			selectedRange = "不限";
		}
		if (TextUtils.isEmpty(selectedSpec)) {
			selectedSpec = "不限";
		}

		// parseFilterResponse later clears and refills this same properties list rather than
		// replacing it.
		properties = new ArrayList<CompilePropertyEntity>();
		values = new ArrayList<TimedRecord>();
		selectedValues = new ArrayList<TimedRecord>();
		if (null != properties) {
			properties.size();
		}
	}

	/**
	 * Confirm needs this popup to close the panel; without it confirm still reloads but the popup
	 * stays open.
	 */
	public void setWin(PopupWindow win) {
		this.popupWindow = win;
	}

	/**
	 * 获取配件筛选条件
	 */
	private void getFliterCondition() {
		// Common device params plus functionId, and a JSON body with the query type, accessory
		// category and car model.
		RequestParams params = DeviceUtil.buildCommonParams(getContext());
		// 接口标志
		params.put("functionId", "carMaintain");
		JSONObject object = new JSONObject();
		try {
			// 查询类型
			object.put("queryType", "11");
			// 配件分类ID
			object.put("accyCatId", filterCondition.getAccyCatId());
			// 车型ID
			object.put("carModleId", carModelId);
		} catch (Exception e) {

		}
		// The whole JSON body travels as one string parameter named body.
		params.put("body", object.toString());

		// Also called from onClick when the failure layout is tapped, so each retry sends a fresh
		// request.
		RequestHelper.postWithUserAgentCallback(activity, "http://gw.car.example/client", params,
				new PropertyFilterCallback(this));
	}

	/**
	 * 解析配件搜索条件
	 */
	final void parseFilterResponse(JSONObject data) {
		try {
			// Only code "0" counts as success; any other code, a missing key or a parse error
			// posts MSG_FAILURE instead.
			if ("0".equals(data.getString("code"))) {
				// 请求成功
				JSONArray datas = data.getJSONArray("data");
				// Clearing first makes a retry replace earlier results instead of adding to them.
				properties.clear();
				for (int index = 0; index < datas.length(); index++) {
					CompilePropertyEntity compilePropertyEntity = new CompilePropertyEntity();
					PropertyEntity property = new PropertyEntity();
					JSONObject p = datas.getJSONObject(index);

					// A null or missing property, or a missing name, still adds an entry, with a
					// null name.
					JSONObject o = p.isNull("property") ? null : p.getJSONObject("property");
					property.setPropertyName(o == null || o.isNull("propertyName") ? null : o.getString("propertyName"));

					compilePropertyEntity.setProperty(property);
					// Unlike property, the values array is required: if it is missing, the
					// exception sends the whole response to MSG_FAILURE.
					JSONArray array = p.getJSONArray("values");
					// This local list shadows the values field, so each property gets its own list
					// and the field is not touched.
					List<TimedRecord> values = new ArrayList<TimedRecord>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject page = array.getJSONObject(i);
						TimedRecord value = new TimedRecord();
						// Each server value maps onto a TimedRecord: hasData to finished, valueId
						// to createdAt, propertyId to duration, valueName to title; null or absent
						// keys give false, 0, 0 or null.
						value.setFinished(page.isNull("hasData") ? false : page.getBoolean("hasData"));
						value.setCreatedAt(page.isNull("valueId") ? 0 : page.getLong("valueId"));
						value.setDuration(page.isNull("propertyId") ? 0 : page.getLong("propertyId"));
						value.setTitle(page.isNull("valueName") ? null : page.getString("valueName"));
						values.add(value);
					}
					compilePropertyEntity.setValues(values);
					properties.add(compilePropertyEntity);
				}
				// Sent only after every entry is added, so the handler sees the complete list.
				handler.obtainMessage(MSG_SUCCESS).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_good_filter_loading_failure:
			getFliterCondition();
			break;
		// Reset changes only the brand: the label returns to the default, the adapter is told, and
		// the condition's brand is cleared, while price and spec stay as they are.
		case R.id.reset:
			brandName = "全部品牌";
			brandAdapter.setSelectedBrand(brandName);
			filterCondition.setBrand("");
			break;
		// Confirm starts again from page 1 before reloading; with no network it shows a toast and
		// leaves the popup open.
		case R.id.btn_search_good_filter_confirm:
			if (NetworkUtil.isConnected(activity)) {
				filterCondition.setPageIndex(1);
				activity.reload();
				if (popupWindow != null) {
					// 隐藏过滤栏
					popupWindow.dismiss();
				}
			} else {
				ToastUtil.showToast(activity, "网络出错，请检查网络配置！");
			}
			break;
		}
	}
}
