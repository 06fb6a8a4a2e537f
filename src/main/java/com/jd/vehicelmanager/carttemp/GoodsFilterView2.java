/*
 * Filter panel that lets the user pick a brand and a price for a goods search and then opens
 * SubServiceListNewActivity with the chosen condition. The constructor inflates the layout, binds
 * the views, copies starting values out of the GoodsSearchCondition and queues MSG_LOADED, after
 * which GoodsFilterHandler builds one section per entry of the shared goodsList. The
 * package-private fields are shared with that handler and with the click listeners, which write
 * each pick back into filterCondition. Tapping the failure view requests the conditions again;
 * FilterConditionCallback2 passes the reply to parseConditions, which appends a brand property to
 * goodsList and posts the outcome.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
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

/*
 * 查找可用的品牌信息，结果会展现在页面的各个品牌视图上
 * 点击确定后，将会跳转到类型结果展示列表。
 */
public class GoodsFilterView2 extends LinearLayout implements
		View.OnClickListener {

	Context context;
	private int categoryId;
	String brandName = "全部品牌";
	String priceName = "不限";
	String selectedPrice = "不限";
	/**
	 * Dealer id of the chosen brand, set by BrandItemClickListener2.
	 */
	long brandId;

	LayoutInflater inflater;
	SGridView brandGrid;

	/**
	 * Codes 1 and 2 match the cases handled by GoodsFilterHandler.
	 */
	private static final int MSG_LOADED = 1;// 请求成功

	static final int MSG_FAILED = 2;// 请求失败

	private TextView confirmView;
	private TextView resetView;
	LinearLayout propertyLayout;
	RelativeLayout loadingView;
	LinearLayout failureView;

	BrandListAdapter brandAdapter;
	LoggingBrandListAdapter priceAdapter;
	GoodsSearchCondition filterCondition;

	private List<CompilePropertyEntity> propertyList = null;
	private PopupWindow popupWindow;

	List<TimedRecord> brandList = null;
	List<TimedRecord> priceList = null;

	/**
	 * Created during field initialisation, before the constructor body runs, so it is bound to the
	 * looper of the thread that builds the view.
	 */
	Handler handler = new GoodsFilterHandler(this);
	AdapterView.OnItemClickListener brandListener = new BrandItemClickListener2(this);
	/**
	 * PriceItemClickListener2 writes the filter and query properties, while priceOptionListener
	 * writes only the price; GoodsFilterHandler installs priceOptionListener on the price grid.
	 */
	AdapterView.OnItemClickListener priceListener = new PriceItemClickListener2(this);
	AdapterView.OnItemClickListener priceOptionListener = new PriceTagClickListener(this);
	private String categoryCode;

	public GoodsFilterView2(Context context,
			GoodsSearchCondition filterCondition, String categoryCode,String brandName) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_good_fliter, this,
				true);
		this.context = context;
		this.filterCondition = filterCondition;
		this.categoryCode = categoryCode;
		// A null brand name becomes "" here and then "全部品牌" in initData.
		if(brandName == null){
			this.brandName = "";
		}else{
			this.brandName = brandName;
		}
		
		// Views must be bound before the queued message runs, because the handler uses
		// loadingView, failureView and propertyLayout.
		init();
	}

	/**
	 * false gives both buttons one colour value and true another; nothing happens if either button
	 * is not yet bound. Every item listener shown calls it with false.
	 */
	final void setButtonTextColor(boolean enable) {
		if (!enable) {
			if ((this.confirmView == null) || (this.resetView == null))
				return;
			this.confirmView.setTextColor(-28672);
			this.resetView.setTextColor(-28672);
			return;
		}
		if ((this.confirmView == null) || (this.resetView == null))
			return;
		this.confirmView.setTextColor(-5984328);
		this.resetView.setTextColor(-5984328);
	}

	private void init() {
		bindViews();
		initData();
		// Queued rather than handled now, so the sections are built on a later turn of the message
		// loop, after the constructor returns.
		handler.sendEmptyMessage(MSG_LOADED);
	}

	private void bindViews() {
		inflater = LayoutInflater.from(context);
		loadingView = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
		failureView = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
		failureView.setOnClickListener(this);

		propertyLayout = (LinearLayout) findViewById(R.id.layout_property);

		confirmView = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
		confirmView.setOnClickListener(this);

		resetView = (TextView) findViewById(R.id.reset);
		resetView.setOnClickListener(this);
	}

	/**
	 * An empty price or filter becomes "不限" so it matches the leading entry's title; a null value
	 * stays null.
	 */
	private void initData() {
		categoryId = filterCondition.getAccyCatId();
		priceName = filterCondition.getPrice();
		selectedPrice = filterCondition.getFilter();
		// 当品牌为空时，设置品牌名
		if ("".equals(brandName)) {
			brandName = "全部品牌";
		}
		if ("".equals(priceName)) {
			priceName = "不限";
		}
		if ("".equals(selectedPrice)) {
			selectedPrice = "不限";
		}
		this.propertyList = new ArrayList();

		brandList = new ArrayList<TimedRecord>();
		priceList = new ArrayList<TimedRecord>();

		if (this.propertyList != null)
			this.propertyList.size();
	}

	public void setWin(PopupWindow win) {
		this.popupWindow = win;
	}

	/**
	 * Sends the shared device parameters with function "newServiceDetail" and a JSON body holding
	 * query type "40" and the category id; the reply goes to FilterConditionCallback2.
	 */
	private void getFliterCondition() {
		RequestParams params = DeviceUtil.buildCommonParams(getContext());
		params.put("functionId", "newServiceDetail");

		JSONObject body = new JSONObject();
		// A failing put is swallowed, so the body may be sent without the category id.
		try {
			body.put("queryType", "40");
			body.put("accyCatId", filterCondition.getAccyCatId());
		} catch (Exception e) {
		}
		params.put("body", body.toString());

		RequestHelper.postWithUserAgentCallback(this.context,
				"http://api.example/client", params, new FilterConditionCallback2(
						this));
	}

	/**
	 * Expects code "0" and an aliasList array under data. Each entry's dealerId is parsed as a
	 * long into createdAt and its alias into title, e.g. {"dealerId":"42","alias":"A"} gives
	 * createdAt 42 and title "A". All records are wrapped in one property named "品牌" and appended
	 * to the static goodsList. An empty aliasList adds nothing but still posts MSG_LOADED; any
	 * other code, a missing key or a non-numeric dealerId posts MSG_FAILED.
	 */
	final void parseConditions(JSONObject res) {
		CompilePropertyEntity priceProperty = new CompilePropertyEntity();
		try {
			String errcode = res.getString("code");
			if ("0".equals(errcode)) {
				JSONObject response = res.getJSONObject("data");
				JSONArray conditions = response.getJSONArray("aliasList");
				PropertyEntity property = new PropertyEntity();
				property.setPropertyName("品牌");
				priceProperty.setProperty(property);
				if ((conditions != null) && (conditions.length() > 0)) {
					List brands = new ArrayList<TimedRecord>();
					for (int i = 0; i < conditions.length(); ++i) {
						JSONObject brand = conditions.getJSONObject(i);
						String brandId = brand.getString("dealerId");
						String brandName = brand.getString("alias");
						TimedRecord record = new TimedRecord();
						record.setCreatedAt(Long.valueOf(brandId).longValue());
						record.setTitle(brandName);

						brands.add(record);
					}
					priceProperty.setValues(brands);

					SubServiceListNewActivity.goodsList.add(priceProperty);
				}
				handler.obtainMessage(MSG_LOADED).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILED).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_FAILED).sendToTarget();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Reset restores only the brand; price, filter and dealer id keep their current values.
		case R.id.reset:
			brandName = "全部品牌";
			brandAdapter.setSelectedBrand(brandName);
			filterCondition.setBrand("");

			break;
		case R.id.btn_search_good_filter_confirm:
			// Without a network the panel stays open and nothing is launched.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, "网络出错，请检查网络配置！");
				return;
			}
			// The search restarts at page 1, and the condition travels in the extras under the key
			// "Condition".
			filterCondition.setPageIndex(1);
			Intent intent = new Intent(context, SubServiceListNewActivity.class);
            Bundle bundle = new Bundle();
            
            bundle.putSerializable("Condition", filterCondition);
            intent.putExtras(bundle);
            context.startActivity(intent);
			// The popup is set only through setWin; otherwise nothing is dismissed.
			if (this.popupWindow != null) {

				this.popupWindow.dismiss();
			}
			break;

		case R.id.layout_good_filter_loading_failure:
			// Re-sends the request, whose onStart shows the loading view again.
			getFliterCondition();
			break;
		default:
			break;
		}
	}
}
