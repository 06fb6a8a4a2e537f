/*
 * Lets the user pick a city from a server-loaded list grouped by first letter, with a letter side
 * bar for jumping between sections. requestCities posts the query; the response handler calls
 * parseCities, which fills cityGroups in place and sends MSG_LOADED or MSG_ERROR to the Handler.
 * Tapping a group shows VCityFragment with that group's cities in a right-hand panel, and back
 * closes the panel before it closes the screen. Tapping the located city returns result code 99
 * with its matching Vehicle. The static fields canAddFragment, fragmentManager and instance are
 * shared with other classes and reset when this activity is created or destroyed.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ProvinceAdapter2;
import com.jd.vehicelmanager.adapter.VehicleSelectAdapter2;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ProductBundle;
import com.jd.vehicelmanager.bean.Vehicle;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.cview.PinnedSectionListView;
import com.jd.vehicelmanager.cview.SideBar;
import com.jd.vehicelmanager.fragment.VCityFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// 城市数据加载结果
	private static final int MSG_LOADED = 1;
	/**
	 * Package-visible, unlike MSG_LOADED.
	 */
	static final int MSG_ERROR = 2;

	/**
	 * Set in initData from this activity's support fragment manager; goBack pops its back stack.
	 */
	public static FragmentManager fragmentManager;
	// 标识符，防止重复创建Fragment
	public static boolean canAddFragment = true;
	/**
	 * Shown on load failure; tapping it clears the groups and requests again.
	 */
	LinearLayout failureLayout;
	// 城市分组列表
	PinnedSectionListView cityList;
	private FrameLayout modelsContainer;
	SideBar sideBar;
	private TextView sideBarDialog;
	private TextView locationCityView;
	private TextView locationCityHint;
	VehicleSelectAdapter2 pendingAdapter;
	LoadingView loadingView;
	private RelativeLayout headerLayout;

	ProvinceAdapter2 cityAdapter;
	/**
	 * Set in initData and cleared in onDestroy only while it still points here, so destroying an
	 * older instance cannot clear a newer one.
	 */
	public static SelectCityActivity instance = null;
	// 按首字母分组的城市数据
	List<ProductBundle> cityGroups = new ArrayList<ProductBundle>();
	Handler handler = new SelectCityHandler(this);

	/**
	 * Located city from the application object; when null, both location views are hidden.
	 */
	private String currentCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select_new);
		init();
		Logger.info("info", "=====VSelectNewActivity   onCreate=======");
	}

	/**
	 * 初始化视图和数据
	 */
	private void init() {
		initViews();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// The application context must be a VMApplication with a non-null location, or this cast
		// or call fails.
		currentCity = ((VMApplication) getApplicationContext()).location.getCity();
		failureLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		failureLayout.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title_model_text)).setText("选择城市");

		modelsContainer = (FrameLayout) findViewById(R.id.ll_models);
		// 获取屏幕大小，动态设置城市Fragment布局宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) modelsContainer.getLayoutParams();
		// Half the screen width plus 100 pixels, e.g. 1080 px gives 640 px, anchored to the right
		// edge.
		params.width = (screenWidth * 1 / 2) + 100;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		modelsContainer.setLayoutParams(params);

		cityList = (PinnedSectionListView) findViewById(R.id.listview);
		cityList.setOnItemClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loading);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBarDialog = (TextView) findViewById(R.id.tv_dialog);
		locationCityView = (TextView) findViewById(R.id.location_city);

		locationCityView.setOnClickListener(this);

		locationCityHint = (TextView) findViewById(R.id.location_city_txt);

		if (currentCity != null) {
			locationCityView.setText(currentCity);
		} else {
			locationCityView.setVisibility(View.GONE);
			locationCityHint.setVisibility(View.GONE);
		}

		sideBar.setTextView(sideBarDialog);
		sideBar
				.setOnTouchingLetterChangedListener(new CitySectionChangeListener(
						this));
		// The request is issued here, before initData creates the adapter around the cityGroups
		// list that parseCities fills.
		requestCities();
		findViewById(R.id.ib_title_model_back).setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		canAddFragment = true;
		instance = this;
		fragmentManager = this.getSupportFragmentManager();
		// The adapter is also given the list view.
		cityAdapter = new ProvinceAdapter2(this, cityGroups, cityList);
		cityList.setAdapter(cityAdapter);
	}

	/**
	 * 请求城市数据
	 */
	private void requestCities() {
		RequestParams params = new RequestParams();

		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("functionId", "trafficViolation");
		params.put("body", body.toString());

		RequestHelper.postWithUserAgent(this, "http://gw.car.example/client",
				params, new CityResponseHandler(this));
	}

	/**
	 * 解析城市JSON数据
	 * 
	 * @param jObj
	 */
	public void parseCities(JSONObject jObj) {
		try {
			String code = jObj.getString("code");
			// The value is discarded, but a missing "result" key throws and ends in MSG_ERROR.
			jObj.getString("result");
			JSONArray data = jObj.getJSONArray("data");
			// Success needs code "0"; any other code gives MSG_ERROR.
			if ("0".equals(code) && data != null) {
				// Starts as "", so the first city always opens a new group.
				String lastLetter = "";
				ProductBundle productBundle = null;
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					Vehicle ph = new Vehicle();
					ph.setCityId(obj.getString("cityid"));
					ph.setCityName(obj.getString("cityname"));
					ph.setParentId(obj.getString("parentid"));
					ph.setProvinceName(obj.getString("provincename"));
					ph.setEngineNumLength(obj.getInt("enginenumlen"));
					ph.setFrameNumLength(obj.getInt("framenumlen"));
					ph.setSupport(obj.getString("support"));
					ph.setFirstLetter(obj.getString("firstletter"));

					// A new group opens whenever the first letter differs from the previous
					// city's, so grouping depends on the server's order: letters A, A, B, A give
					// three groups A, B, A.
					if (!lastLetter.equals(ph.getFirstLetter())) {
						productBundle = new ProductBundle();
						productBundle.setLetter(ph.getFirstLetter());
						productBundle.setGroupName(ph.getGroupName());
						cityGroups.add(productBundle);
					}
					productBundle.addProduct(ph);
					lastLetter = ph.getFirstLetter();
				}
				// An empty data array leaves cityGroups empty, which is reported as an error, not
				// as an empty list.
				if (cityGroups != null && cityGroups.size() > 0) {
					handler.obtainMessage(MSG_LOADED).sendToTarget();
				} else {
					handler.obtainMessage(MSG_ERROR).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_ERROR).sendToTarget();
		}
	}

	/**
	 * 返回按钮操作
	 */
	private void goBack() {
		// While the panel is visible, back pops every back-stack entry, hides the panel and allows
		// a fragment to be added again; otherwise the screen finishes with the slide-back
		// transition.
		if (modelsContainer.getVisibility() == View.VISIBLE) {
			if (fragmentManager != null) {
				int backStackCount = fragmentManager.getBackStackEntryCount();
				Logger.info("info", "====backStackCount=====" + backStackCount);
				for (int i = 0; i < backStackCount; i++) {
					fragmentManager.popBackStack();
				}
			}
			modelsContainer.setVisibility(View.GONE);
			canAddFragment = true;
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:// 返回按钮
			goBack();
			break;
		case R.id.layout_vadd_loading_failure:
			// Clearing first stops the retry from appending to groups left by an earlier load.
			cityGroups.clear();
			cityAdapter.notifyDataSetChanged();
			requestCities();
			break;
		case R.id.location_city:
			// Reuses the launching intent as the result; the "city" extra is the Vehicle found by
			// name, or null if none matches.
			Intent intent = getIntent();
			intent.putExtra(
					"city",
					findCityByName(((VMApplication) getApplicationContext()).location
							.getCity()));
			setResult(99, intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			finish();
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// The tapped position is used directly as an index into cityGroups.
			showCityFragment(cityGroups.get(position));
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	/**
	 * 显示该分组下的城市
	 * 
	 * @param productBundle
	 */
	private void showCityFragment(ProductBundle productBundle) {
		// With canAddFragment true, the fragment is put into the panel and pushed on the back
		// stack, and the flag goes false; while it is false, the instance from getInstance only
		// gets the new cities, with true as the second argument.
		VCityFragment cityFragment = VCityFragment.getInstance();
		Logger.info("info", "=====addFragment======" + canAddFragment);
		if (canAddFragment == true) {
			canAddFragment = false;
			modelsContainer.setVisibility(View.VISIBLE);
			cityFragment.setCities(productBundle.getProducts(), false);
			cityFragment.setIntent(getIntent());
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,
					R.anim.slide_in_from_left);
			fragmentTransaction.replace(R.id.ll_models, cityFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			cityFragment.setCities(productBundle.getProducts(), true);
		}
	}

	/**
	 * 根据city名字查询该城市信息
	 * 
	 * @return Vehicle
	 */
	private Vehicle findCityByName(String cityName) {

		if (cityName != null) {
			// Strips every "市" character, then returns the first city, in group order, whose name
			// contains what remains.
			cityName = cityName.replace("市", "");
			for (ProductBundle bundle : cityGroups) {
				for (Vehicle vehicle : bundle.getProducts()) {
					if (vehicle.getCityName().contains(cityName)) {
						return vehicle;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag so the next screen can add its fragment.
		canAddFragment = true;
		if (instance == this) {
			instance = null;
		}
		Logger.info("info", "=====VSelectNewActivity   onDestroy=======");
	}
}
