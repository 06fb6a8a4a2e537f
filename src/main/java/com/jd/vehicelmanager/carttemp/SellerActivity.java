/*
 * Shows a list of sellers in a SellerFragment placed in the fl_goodlist container, with two
 * dropdowns anchored under controllayout: an area grid and a service-item filter built from
 * ProductFilterView. Each resume reloads unless the static needRefresh flag was set false
 * beforehand. A reload requests the area list for the saved or located city and shows a fragment
 * built from a fresh default condition. The area reply becomes areaList and is reported to handler
 * as MSG_LOAD_OK, MSG_LOAD_EMPTY or MSG_LOAD_FAILED, while filter choices come back through
 * onFilter and rebuild the fragment. A receiver for the "autoActFinish" action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.BaseActivity;
import com.jd.vehicelmanager.adapter.AreaAdapter2;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.NameCount;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.fragment.SellerFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerActivity extends BaseActivity implements View.OnClickListener, ProductFilterView.FilterListener {
	
	/**
	 * Codes that parseAreaList posts to handler once the area request ends.
	 */
	static final int MSG_LOAD_OK = 1, MSG_LOAD_FAILED = 2, MSG_LOAD_EMPTY = 3;
	
	private ImageView priceUpDownIcon;
	
	TextView areaTextView;
	
	TextView serviceItemTextView;

	LinearLayout controlLayout ;
	private long selectedId;
	
	private PopupWindow serviceItemPopup;
	
	private StoreSearchCondition condition;
	private FragmentTransaction fragmentTransaction;

	private LayoutInflater inflater;
	
	private View volumeLineView;
	
	private View priceLineView;
	
	private View popularLineView;
	
	View distanceLineView;
	
	String areaName;
	
	int areaId;
	
	private StoreSearchCondition defaultCondition;
	
	String serviceItemName;
	
	int serviceItemId;
	
	String areaFilter;
	
	AreaAdapter2 areaAdapter;
	
	private PopupWindow sortPopup;
	
	GridView areaGrid;
	
	private String cityName;
	
	private boolean initialized = true;
	private boolean resumed = true;
	private boolean pendingRefresh = false;
	
	private ActFinishBroadCastReceiver finishReceiver = null;
	
	public static SellerActivity instance = null;
	
	/**
	 * onResume reloads only while this is true and then sets it back to true, so setting it false
	 * skips exactly the next resume's reload.
	 */
	public static boolean needRefresh = true;
	 
	public static List<CompilePropertyEntity> cachedItems = new ArrayList<CompilePropertyEntity>();
	
	/** 地址 */
	PopupWindow areaPopup;
	
	private View areaPopupView;
	
	List<NameCount> areaList;

	/** 是否使用省市 */
	boolean useCustomArea = false;

	PreferencesHelper cityPrefs;

	/**
	 * Set as a field initializer so it already exists when initViews attaches it to areaGrid.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AreaItemClickListener(this);

	private View.OnTouchListener touchListener = new HideOnTouchListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller);
		// Views must be bound here because onResume, which always follows onCreate, writes to
		// areaTextView and serviceItemTextView.
		initViews();
		initState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Labels go back to their defaults on every resume, even when the reload is skipped.
		areaTextView.setText("服务区域");
		serviceItemTextView.setText("服务项目  ");
		if (needRefresh) {
			refreshData();
		}
	    needRefresh = true;
	}
	
	/**
	 * 重新加载数据
	 */
	private void refreshData() {
		// The area request is asynchronous, so the fragment appears at once with an empty
		// condition rather than waiting for areas; defaultCondition is also what the service popup
		// starts from.
		requestAreaList();
		defaultCondition = new StoreSearchCondition();
		showSellerFragment(defaultCondition);
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		volumeLineView = findViewById(R.id.view_volumn_line);
		priceLineView = findViewById(R.id.view_price_line);
		popularLineView = findViewById(R.id.view_popular_line);
		priceUpDownIcon = ((ImageView) findViewById(R.id.price_up_down));
		controlLayout = (LinearLayout)findViewById(R.id.controllayout);
		
		areaTextView = (TextView)findViewById(R.id.tv_area);
		areaTextView.setOnClickListener(this);
		
		serviceItemTextView = (TextView)findViewById(R.id.tv_service_item);
		
		distanceLineView = findViewById(R.id.line_distance);
		
		serviceItemTextView.setOnClickListener(this);
		// 初始化弹出窗口
		areaPopupView = LayoutInflater.from(this).inflate(R.layout.popup_area_select, null);
		LinearLayout layout = (LinearLayout) areaPopupView.findViewById(R.id.layout_area_content);
		// Integer arithmetic: a screenHeight of 1920 gives a minimum height of 640.
		layout.setMinimumHeight(DeviceUtil.screenHeight * 1 / 3);
		areaGrid = (GridView) areaPopupView.findViewById(R.id.grid_area_select);
		// The popup view is inflated once here, so every showAreaPopup reuses this grid and its
		// listener.
		areaGrid.setOnItemClickListener(itemClickListener);
	}
	
	private void initState(){
		instance = this;
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
	}
	
	/**
	 * Reveals the list area and replaces the fragment with a new SellerFragment that carries the
	 * condition and FromFlag 1.
	 */
	private void showSellerFragment(StoreSearchCondition condition) {
		findViewById(R.id.fl_goodlist).setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.VISIBLE);
		distanceLineView.setVisibility(View.VISIBLE);
		fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		SellerFragment newFragment = new SellerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		bundle.putInt("FromFlag", 1);
		newFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.fl_goodlist,newFragment);
		// Unlike commit, commitAllowingStateLoss does not throw when the activity's state has
		// already been saved.
		fragmentTransaction.commitAllowingStateLoss();;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			
		case R.id.tv_area:
			TextView pserviceTextView = (TextView) v;
			Drawable platformDrawable = getResources().getDrawable(R.drawable.qb_up);
			// setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
			// the drawable's minimum size.
			platformDrawable.setBounds(0, 0, platformDrawable.getMinimumWidth(), platformDrawable.getMinimumHeight());
			pserviceTextView.setCompoundDrawables(null, null, platformDrawable, null);
			showAreaPopup();
			break;
		case R.id.tv_service_item:	
			TextView serviceTextView = (TextView) v;
			Drawable serviceDrawable = getResources().getDrawable(R.drawable.qb_up);
			serviceDrawable.setBounds(0, 0, serviceDrawable.getMinimumWidth(), serviceDrawable.getMinimumHeight());
			serviceTextView.setCompoundDrawables(null, null, serviceDrawable, null);
			// The filter starts from the condition refreshData built, not from the last one passed
			// to onFilter.
			showServicePopup(defaultCondition);
			break;
		}
	}
	 
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		// Paired with unregisterFinishReceiver in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(finishReceiver, filter);
	}
	private void unregisterFinishReceiver(){
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
	}
	
	/**
	 * Builds a new filter view and window on each call, gives the view its window through setWin,
	 * and registers this activity through setFilterInf; onFilter is this activity's FilterListener
	 * callback.
	 */
	private void showServicePopup(StoreSearchCondition condition){
		
		ProductFilterView popView = new ProductFilterView(this, condition);
		popView.setFrom(9);
		popView.refreshSelectedBrand();
		serviceItemPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		serviceItemPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b0000000")));
		serviceItemPopup.setOutsideTouchable(true);
		serviceItemPopup.setFocusable(true);
		popView.setWin(serviceItemPopup);
		serviceItemPopup.setOnDismissListener(new SortArrowDismissListener(
				this));
		popView.setFilterInf(SellerActivity.this);
		// Drops down 1 px below the control bar.
		serviceItemPopup.showAsDropDown(findViewById(R.id.controllayout), 0, 1);
	}

	/**
	 * The city comes from the "CityName" preference, falling back to the application's located
	 * city; the reply is handed to parseAreaList.
	 */
	private void requestAreaList() {
		RequestParams r = new RequestParams();
		cityPrefs = new PreferencesHelper
				(getApplicationContext(),
						"cityConfig");
		String cityName = cityPrefs.getString("CityName",
				VMApplication.instance.location.getCityName());
		r.put("functionId", "jdAddress");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "1");
			json.put("area_name", cityName);
		} catch (Exception exception) {
		}
		r.put("body", json.toString());
		RequestHelper.postWithUserAgentCallback(this,
				"http://gateway.example/client", r, new AjaxResponseCallback(
						this) {

					@Override
					public void onJSONCallBack(JSONObject responseObject) {
						parseAreaList(responseObject);
					}
				});
	}

	/***
	 * 解析区域对象
	 * 
	 * @param responseObject
	 */
	private void parseAreaList(JSONObject responseObject) {
		try {
			// The list is replaced before parsing, so after a failure areaList is a new list
			// rather than the previous one.
			areaList = new ArrayList<NameCount>();
			String code =responseObject.getString("code");
			// A JSON null "data" leaves data null, which routes to MSG_LOAD_FAILED. For example,
			// code "0" with [{"name":"A","id":5}] gives ["全部"/-1, "A"/5] and MSG_LOAD_OK, while
			// code "0" with [] gives an empty list and MSG_LOAD_EMPTY.
			JSONArray data =responseObject.isNull("data")?null:responseObject.getJSONArray("data");
			if ("0".equals(code) && data!= null) {
				if (data != null && data.length() > 0) {
					// 增加 "全部"
					NameCount all = new NameCount();
					all.setName("全部");
					// count carries the area id, and -1 marks the "all" entry.
					all.setCount(-1);
					areaList.add(all);
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						String name = obj.getString("name");
						int id = obj.getInt("id");
						NameCount nc = new NameCount();
						
						nc.setName(name);
						nc.setCount(id);
						areaList.add(nc);
					}
					handler.obtainMessage(MSG_LOAD_OK).sendToTarget();
				} else {
					handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "==========e======" + e);
			// Any missing key or wrong type throws JSONException and ends up here.
			handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
		}
	}

	/***
	 * 初始化地址弹出框
	 */
	private void showAreaPopup() {
		areaPopup = new PopupWindow(areaPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		areaPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#5f000000")));
		
		// setOutsideTouchable and setFocusable called after showing only take effect through the
		// update call below.
		areaPopup.showAsDropDown(findViewById(R.id.controllayout), 0, 1);
		areaPopup.setOutsideTouchable(true);
		areaPopup.setFocusable(true);
		areaPopup.setOnDismissListener(new FilterArrowDismissListener(this));
		areaPopup.update();
		
		if(areaAdapter != null) {
			// areaFilter is cleared to "" in onPause, so after a pause nothing is preselected.
			areaAdapter.setSelectedArea(areaFilter);
		}
	}

	Handler handler = new AdapterUpdateHandler(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		areaFilter = "";
		// Also clears the static label shared with ProductFilterView.
		ProductFilterView.defaultBrandLabel = "";
	}
	
	/**
	 * Builds a first-page condition with sort 1 and writes into the application-wide location
	 * object as a side effect. With useCustomArea it uses the given area name and turns GPS off; a
	 * cityId of -10000 leaves the stored area id unchanged but is still copied into page size.
	 * Otherwise GPS is on. cataId is set only after onFilter has stored a nonzero selectedId.
	 */
	final StoreSearchCondition buildCondition(String region, int id, String areaName, int cityId) {
		// 产生查询条件
		condition = new StoreSearchCondition();
		if (useCustomArea) {
			// 使用省市地址
			if (region != null) {
				VMApplication.instance.location.setCityName(region);
				
			}
			VMApplication.instance.location.setAreaName(areaName);
			condition.setRegion(areaName);
			if (cityId != -10000) {
				VMApplication.instance.location.setAreaId(Integer.valueOf(cityId));
			}
			condition.setPageSize(cityId);
			condition.setGps(false);

		} else {
			// 使用定位地址
			VMApplication.instance.location.setAreaId((Integer)null);
			condition.setGps(true);
		}
		condition.setLocation(VMApplication.instance.location);
		condition.setPageIndex(1);
		condition.setSort(Integer.valueOf(1));
		if (selectedId != 0) {
			condition.setCataId(selectedId);
		}
		return condition;
	}

	/**
	 * Unlike showSellerFragment, this uses commit and passes no FromFlag, and it leaves view
	 * visibility as it is.
	 */
	final void replaceFragment(StoreSearchCondition condition) {
		fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		SellerFragment newFragment = new SellerFragment();
		
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		newFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.fl_goodlist, newFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public void onFilter(StoreSearchCondition condition) {
		condition.setRegion(serviceItemName);
		condition.setPageSize(serviceItemId);
		if(serviceItemId>0) condition.setGps(false);
		selectedId = condition.getCataId();
		if(condition.getBrand() != null && !condition.getBrand().equals("")){
			serviceItemTextView.setText(condition.getBrand());
		}else{
			serviceItemTextView.setText("服务项目  ");
		}
		showSellerFragment(condition);
	}

}
