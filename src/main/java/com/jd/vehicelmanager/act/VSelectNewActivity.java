/*
 * Lets the user pick a car brand: loadBrands posts a request, and parseBrands turns the reply into
 * a sorted list of letter headers and brands plus up to ten hot brands, then signals the UI
 * handler with a success or failure message. Choosing a brand in the list calls showSeries. On the
 * first choice it slides a series fragment into the right-hand panel; after that it asks the
 * fragment already shown to load the new brand. handleBack closes that panel before it closes the
 * screen. Static fields expose the live instance, its fragment manager and the panel state, and
 * onDestroy clears them.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.VehicleSelectAdapter2;
import com.jd.vehicelmanager.bean.VehicleBrand;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.cview.PinnedSectionListView;
import com.jd.vehicelmanager.cview.SideBar;
import com.jd.vehicelmanager.fragment.VSeriesFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSelectNewActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in initData and cleared in onDestroy, so it is null once the instance that set it has
	 * been destroyed.
	 */
	public static FragmentManager fragmentManager;
	public static VSelectNewActivity instance = null;
	/**
	 * Read again from the IsChangeTyreAction extra on each creation; a missing extra reads as
	 * false.
	 */
	public static boolean isChangeTyreAction = false;// 是否为更换轮胎流程打开
	private final static int MSG_SUCCESS = 1;
	final static int MSG_FAILURE = 2;

	public static String brandKey = "";
	/**
	 * True while no series fragment has been added to the panel. showSeries clears it when it adds
	 * one, and handleBack, initData and onDestroy set it back.
	 */
	public static boolean canAddFragment = true;

	LoadingView loadingView;
	LinearLayout loadingFailureLayout;
	PinnedSectionListView listView;
	VehicleSelectAdapter2 adapter;

	RelativeLayout headerLayout;
	FrameLayout modelsLayout;
	private RelativeLayout titleLayout;

	/**
	 * Letter header items (type 1), each followed by that letter's brands (type 0), in sorted key
	 * order. List positions after the header view map one to one onto this list.
	 */
	List<VehicleBrand> brands = null;
	/**
	 * At most ten entries, taken from the HotBrand key of the reply.
	 */
	List<VehicleBrand> hotBrands = null;

	SideBar sideBar;
	private TextView dialogText;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions displayOptions;

	Handler handler = new SelectNewUiHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicel_select_new);
		initialize();
		Logger.info("info", "=====VSelectNewActivity   onCreate=======");
	}

	/**
	 * Clears the hot brand row, then inflates one item per brand with its name, its logo loaded
	 * through displayOptions, and a click listener bound to that brand. displayOptions must
	 * already be built, which initialize does before any data arrives.
	 */
	protected void showHotBrands(List<VehicleBrand> hotBrands) {
		LinearLayout layout = (LinearLayout) headerLayout
				.findViewById(R.id.hotBrandLayout);
		layout.removeAllViews();
		for (int i = 0; i < hotBrands.size(); i++) {
			VehicleBrand newbrand = hotBrands.get(i);
			LinearLayout hotBrand = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_hot_brand, null, false);
			ImageView vLogo = (ImageView) hotBrand
					.findViewById(R.id.ivVeihicelLogo);
			TextView name = (TextView) hotBrand.findViewById(R.id.tvBrandName);
			name.setText(newbrand.getBrandName());
			String brandLogo = newbrand.getLogoUrl();
			imageLoader.displayImage(brandLogo, vLogo, displayOptions);
			hotBrand.setOnClickListener(new SelectNewItemClickListener(this,
							newbrand));
			layout.addView(hotBrand);
		}
	}

	private void initialize() {
		initViews();
		initImageOptions();
		initData();
	}

	private void initViews() {
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		loadingFailureLayout.setOnClickListener(this);

		titleLayout = (RelativeLayout) findViewById(R.id.layout_vadd_title);
		ImageButton ibBack = (ImageButton) titleLayout
				.findViewById(R.id.ib_title_model_back);
		ibBack.setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.tv_title_model_text))
				.setText("选择品牌");

		modelsLayout = (FrameLayout) findViewById(R.id.ll_models);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) modelsLayout
				.getLayoutParams();
		// The panel is half the screen plus 100 pixels wide and is pinned to the right edge; on a
		// 1080-pixel-wide screen that is 540 + 100 = 640.
		params.width = (screenWidth / 2) * 1 + 100;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		modelsLayout.setLayoutParams(params);

		listView = (PinnedSectionListView) findViewById(R.id.listview);
		headerLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.header_vehicel_select_new, null, false);
		// The header view takes list position 0, which is why onItemClick subtracts one before
		// indexing brands.
		listView.addHeaderView(headerLayout);
		listView.setOnItemClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.tv_dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
	}

	private void initData() {
		canAddFragment = true;
		instance = this;
		Bundle bundle = this.getIntent().getExtras();
		isChangeTyreAction = bundle.getBoolean("IsChangeTyreAction");
		fragmentManager = this.getSupportFragmentManager();
		loadBrands();
	}

	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200)).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * Posts functionId carModel with body queryType 3 on top of the common device parameters, and
	 * hands the reply to SelectNewResponseHandler. A tap on the failure layout calls this again.
	 */
	private void loadBrands() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "carModel");
		params.put("body", "{\"queryType\":\"3\"}");
		RequestHelper.postWithUserAgentCallback(this, "http://gateway.autoservice.example/client",
				params, new SelectNewResponseHandler(this));
	}

	/**
	 * Expects code "0" and a data object whose keys each map to an array of brands. A missing code
	 * or data object, or a brand lacking initial, brandName or logoUrl, throws JSONException and
	 * ends in MSG_FAILURE.
	 */
	void parseBrands(JSONObject response) {
		try {
			String errorCode = response.getString("code");
			JSONObject data = response.getJSONObject("data");
			if ("0".equals(errorCode) && data != null) {
				Logger.info("info", "====进入合理逻辑----+---code" + errorCode);
				brands = new ArrayList<VehicleBrand>();
				hotBrands = new ArrayList<VehicleBrand>();

				// 拿到所有的key值
				Iterator<String> it = data.keys();
				// Keys come back in no fixed order, so they are collected and sorted to give
				// alphabetical sections; keys HotBrand, B and A end up as A, B, HotBrand.
				List<String> keysList = new ArrayList<String>();
				while (it.hasNext()) {
					String key = it.next();
					Logger.info("info", "======排序前的KEY======" + key);
					keysList.add(key);
					// 对key值进行排序
					Collections.sort(keysList);
				}
				for (String key : keysList) {
					VehicleBrand cType = new VehicleBrand();
					Logger.info("info", "======key=====" + key);
					// The HotBrand key gets no header item, since its brands go to the separate
					// hotBrands list.
					if (!"HotBrand".equals(key)) {
						// 添加字母分组项
						cType.setLetter(key);
						cType.setType(1);
						brands.add(cType);
					}
					JSONArray brandsJsonArray = data.getJSONArray(key);
					for (int i = 0; i < brandsJsonArray.length(); i++) {
						JSONObject rawBrand = brandsJsonArray.getJSONObject(i);
						String initial = rawBrand.getString("initial");
						// A null or missing logoIsCircle stays null, and a missing brandId becomes
						// 0; the other three fields are required.
						String logoIsCircle = rawBrand.isNull("logoIsCircle") ? null
								: rawBrand.getString("logoIsCircle");
						long brandId = rawBrand.isNull("brandId") ? 0 : rawBrand
								.getLong("brandId");
						String brandName = rawBrand.getString("brandName");
						String logoUrl = rawBrand.getString("logoUrl");
						VehicleBrand brand = new VehicleBrand();
						brand.setLetter(initial);
						brand.setBrandId(brandId);
						brand.setBrandName(brandName);
						brand.setLogoIsCircle(logoIsCircle);
						// The stored logo URL is the fixed image prefix with the size tag
						// s240x240_ followed by the returned logoUrl.
						brand.setLogoUrl("http://img.autoservice.example/car/s240x240_" + logoUrl);
						brand.setType(0);
						if ("HotBrand".equals(key)) {
							// Hot brands past the tenth are dropped.
							if (hotBrands.size() < 10) {
								hotBrands.add(brand);
							}
						} else {
							brands.add(brand);
						}
					}
				}
				// Success needs at least one item in brands, so a reply that holds only hot brands
				// counts as a failure.
				if (brands != null && brands.size() > 0) {
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(MSG_FAILURE).sendToTarget();
				}
			} else {
				Logger.info("info", "======failrererererer======" + errorCode
						+ "======data====" + data);
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info("info", "============解析异常=======" + e);
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/**
	 * With the series panel open, pops every back stack entry, hides the panel and allows a
	 * fragment to be added again; otherwise it finishes with a slide-out animation.
	 */
	private void handleBack() {
		if (modelsLayout.getVisibility() == View.VISIBLE) { // 车系列表显示中
			if (fragmentManager != null) {
				int backStackCount = fragmentManager.getBackStackEntryCount();
				Logger.info("info", "====backStackCount=====" + backStackCount);
				for (int i = 0; i < backStackCount; i++) {
					fragmentManager.popBackStack();
				}
			}
			modelsLayout.setVisibility(View.GONE);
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
		handleBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			handleBack();
			break;
		case R.id.layout_vadd_loading_failure:
			loadBrands();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 位置0为列表头部，数据下标需减1
		if (position < 1) {
			return;
		}
		// Header items, whose view type is pinned, are ignored. A brand opens its series only when
		// the network is up; otherwise a toast is shown.
		int type = adapter.getItemViewType(position - 1);
		if (!adapter.isItemPinned(type)) {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				showSeries(brands.get(position - 1));
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
		}
	}

	/**
	 * Fills the series fragment with the brand's id, name, logo URL and round-logo flag. While
	 * canAddFragment is true, it shows the panel and replaces the panel's content with that
	 * fragment on the back stack. Otherwise it only makes the fragment request series for the new
	 * brand id.
	 */
	void showSeries(VehicleBrand brand) {
		VSeriesFragment series = VSeriesFragment.getInstance();
		series.setBrandId(brand.getBrandId());
		series.setBrandName(brand.getBrandName());
		series.setCorpName(brand.getLogoUrl());
		series.setSeriesName(brand.getLogoIsCircle());
		Logger.info("info", "=====addFragment======" + canAddFragment);
		if (canAddFragment) {
			canAddFragment = false;
			modelsLayout.setVisibility(View.VISIBLE);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,
					R.anim.slide_in_from_left);
			fragmentTransaction.replace(R.id.ll_models, series);
			// This back stack entry is what handleBack pops to remove the fragment.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			series.requestSeriesList(brand.getBrandId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		canAddFragment = true;
		if (instance == this) {
			instance = null;
			fragmentManager = null;
		}
	}
}
