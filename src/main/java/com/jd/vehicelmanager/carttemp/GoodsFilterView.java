/*
 * Builds a filter panel for a goods search from a CarOrder's brand and price data, and on confirm
 * opens a result list with the edited condition. The constructor inflates the layout, binds the
 * views, sets default selections and parses the order into property groups. It then posts a
 * load-ok or load-failed message to PropertyResultHandler, which later builds one grid per group.
 * Grid taps go to the listener fields, which update the shared selection fields and
 * filterCondition and then call setButtonTextColor. The filterCondition passed in is changed in
 * place, and that same object is what confirm sends on.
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

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.BatteryListActivity;
import com.jd.vehicelmanager.act.GongShiFeiChangeActivity;
import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PageParams;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsFilterView extends LinearLayout implements View.OnClickListener {

	private static final int MSG_LOAD_OK = 1;
	private static final int MSG_LOAD_FAILED = 2;
	Context context;
	/**
	 * Shared search condition: the listeners, reset and confirm all write into this one object.
	 */
	GoodsSearchCondition filterCondition;
	private int sourceType;
	private TextView confirmButton;
	private TextView resetButton;
	private PopupWindow popupWindow;
	RelativeLayout loadingView;
	LinearLayout failureView;
	LinearLayout propertyContainer;
	SGridView brandGrid;
	/**
	 * Current selections. "全部品牌" and "不限" are the titles of the catch-all first entry that
	 * PropertyResultHandler puts in each grid.
	 */
	String selectedBrand = "全部品牌";
	String selectedPriceRange = "不限";
	String selectedSubtype = "不限";

	LoggingBrandListAdapter priceAdapter;
	BrandListAdapter brandAdapter;

	/**
	 * These are set to empty lists in initDefaults during construction, and are filled by
	 * loadFilterData and the handler.
	 */
	List<CompilePropertyEntity> propertyGroups = null;
	List<TimedRecord> brandOptions = null;
	List<TimedRecord> priceOptions = null;

	LayoutInflater inflater;
	private String categoryId;
	CarOrder dataSource;
	/**
	 * Bound to the looper of the constructing thread; load messages are queued there and handled
	 * after the constructor returns.
	 */
	private Handler resultHandler = new PropertyResultHandler(this);

	AdapterView.OnItemClickListener brandItemListener = new BrandClickListener2(this);
	AdapterView.OnItemClickListener priceItemListener = new PriceClickListener2(this);
	AdapterView.OnItemClickListener rangeItemListener = new PriceRangeClickListener2(this);

	/**
	 * false marks that a selection changed and true that it was reset. Each paints both buttons in
	 * one of two fixed ARGB colours, and it does nothing until both buttons are bound.
	 */
	final void setButtonTextColor(boolean initial) {
		if (!initial) {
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
	 * 4 sends confirm to BatteryListActivity, 9 to GongShiFeiChangeActivity, and any other value
	 * to GoodsListActivity.
	 */
	public void setFrom(int source) {
		this.sourceType = source;
	}

	public GoodsFilterView(Context context, GoodsSearchCondition searchCondition, String categoryId,CarOrder order) {
		super(context);
		// Inflated with attachToRoot set to true, so the layout's views become children of this
		// LinearLayout and findViewById can find them on it.
		LayoutInflater.from(context).inflate(R.layout.layout_good_fliter, this,
				true);
		this.context = context;
		this.filterCondition = searchCondition;
		this.categoryId = categoryId;
		dataSource = order;
		init();
	}

	private void init() {
		initViews();
		initDefaults();
		getFliterCondition();
	}

	private void initViews() {
		inflater = LayoutInflater.from(context);

		loadingView = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
		failureView = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
		failureView.setOnClickListener(this);
		propertyContainer = (LinearLayout) findViewById(R.id.layout_property);
		confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
		confirmButton.setOnClickListener(this);
		resetButton = (TextView) findViewById(R.id.reset);
		resetButton.setOnClickListener(this);

	}

	/**
	 * selectedSubtype comes from the condition's filter, and an empty string for any selection
	 * falls back to its catch-all title.
	 */
	private void initDefaults() {
		selectedSubtype = filterCondition.getFilter();
		if ("".equals(selectedBrand)) {
			selectedBrand = "全部品牌";
		}

		if ("".equals(selectedPriceRange)) {
			selectedPriceRange = "不限";
		}

		if ("".equals(selectedSubtype)) {
			selectedSubtype = "不限";
		}
		propertyGroups = new ArrayList<CompilePropertyEntity>();
		brandOptions = new ArrayList<TimedRecord>();
		priceOptions = new ArrayList<TimedRecord>();

		if (!(propertyGroups == null))
			propertyGroups.size();

	}

	/**
	 * Stored so that confirm can dismiss the popup hosting this panel; if it is never set, the
	 * popup stays open after confirm.
	 */
	public void setWin(PopupWindow window) {
		this.popupWindow = window;
	}

	private void getFliterCondition() {

		loadFilterData();
	}

	/**
	 * Turns the order into property groups for the handler. A null order yields no groups but
	 * still reports success.
	 */
	private void loadFilterData() {

		try {
			if (dataSource!=null) {
				CompilePropertyEntity abstractProperty = new CompilePropertyEntity();
				PropertyEntity abstractProperty1 = new PropertyEntity();
				abstractProperty.setProperty(abstractProperty1);
				abstractProperty1.setPropertyName("品牌");
				// brand names and their ids come as parallel ';'-separated lists
				String[] comment= dataSource.getBrandName().split(";");
				String[] categoryId = dataSource.getBrandId().split(";");
				
				// String.split on an empty name returns one empty element, so the length check is
				// what skips the brand group when there are no names.
				if (comment != null && comment.length > 0 && dataSource.getBrandName().length() > 0) {
					List<TimedRecord> values = new ArrayList<TimedRecord>();
					for (int j = 0; j < comment.length; j++) {
						String comments = comment[j];
						TimedRecord aw = new TimedRecord();
						aw.setTitle(comments);
						// Each id must parse as a long, and there must be at least as many ids as
						// names. A bad or missing id throws, and the whole load then reports
						// failure.
						aw.setCreatedAt(Long.parseLong(categoryId[j]));
						values.add(aw);
					}
					abstractProperty.setValues(values);
					propertyGroups.add(abstractProperty);
				}
			   
				CompilePropertyEntity abstractProperty2 = new CompilePropertyEntity();
				PropertyEntity abstractProperty3 = new PropertyEntity();
				abstractProperty2.setProperty(abstractProperty3);
				abstractProperty3.setPropertyName("价格");
              List<PageParams> price =dataSource.getPrices();
				if (price != null && price.size() > 0) {
					List<TimedRecord> values = new ArrayList<TimedRecord>();
					for (int j = 0; j < price.size(); j++) {
						// Each price title is "min-max": min 100 and max 300 give "100-300".
						// PriceRangeClickListener2 splits this title on "-".
						String comments = new StringBuilder().append(price.get(j).getMin()).append("-").append(price.get(j).getMax()).toString();
						TimedRecord aw = new TimedRecord();
						aw.setTitle(comments);
						values.add(aw);
					}
					abstractProperty2.setValues(values);
					propertyGroups.add(abstractProperty2);
				}
			}	
			
			// The grids are built when this message is handled, not here.
			resultHandler.obtainMessage(GoodsFilterView.MSG_LOAD_OK)
					.sendToTarget();
		} catch (Exception e) {
			// Any exception while parsing lands here. The handler then shows the failure view, and
			// tapping that view repeats the load.
			Logger.info("info", "==========解析异常======" + e);
			resultHandler.obtainMessage(GoodsFilterView.MSG_LOAD_FAILED)
					.sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_good_filter_loading_failure:
			getFliterCondition();
			break;
		case R.id.reset:
			// Reset only touches grids that were built, restoring each one to its catch-all entry
			// and clearing its condition field.
			if (brandAdapter != null) {
				selectedBrand = "全部品牌";
				brandAdapter.setSelectedBrand(selectedBrand);
				filterCondition.setBrand("");
			}

			if (priceAdapter != null) {
				selectedPriceRange = "不限";
				priceAdapter.setSelectedBrand(selectedPriceRange);
				filterCondition.setPrice("");
			}

			setButtonTextColor(true);
			break;
		case R.id.btn_search_good_filter_confirm:
			if (NetworkUtil.isNetworkAvailable(context)) {
				// Results always start again from page 1 after a filter change.
				filterCondition.setPageIndex(1);
				Intent intent;
				if (sourceType == 4) {
					intent = new Intent(context, BatteryListActivity.class);
				} else if (sourceType == 9) {
					intent = new Intent(context,
							GongShiFeiChangeActivity.class);
				} else {
					intent = new Intent(context, GoodsListActivity.class);
				}
				Bundle bundle = new Bundle();
				// The condition travels as a Serializable extra under the key "Condition".
				bundle.putSerializable("Condition", filterCondition);
				intent.putExtras(bundle);
				context.startActivity(intent);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} else {
				ToastUtil.showToast(context, "网络出错，请检查网络配置！");
			}
			break;
		}
	}
}
