/*
 * Shows the discounted car wash screen. It binds the views, reads the "cityConfig" settings and
 * launch extras, then, if the app-wide location has a fix, posts a service detail request for the
 * city and commits a store list fragment without waiting for the reply. parseSkuList rebuilds
 * serviceSubProjList with one CarInfo per sku and reports success, empty or error to handler as a
 * message. The failure retry, the card tap, the card list link and onResult all read that same
 * list, so what they see depends on the latest parse. A finish broadcast receiver is registered
 * while loading and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.fragment.PartStoreListFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.GpsLocator;
import com.jd.vehicelmanager.util.HttpHelper;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打折洗车主界面
 * 
 */
public class WashCarActivity extends BaseActivity implements View.OnClickListener, PartStoreListFragment.StoreListListener {

	/** 返回按钮 */
	private ImageButton backButton;

	/** 店铺 */
	TextView dealerNameText;
	/** 服务卡名称 */
	TextView cardNameText;
	/** 服务卡原价 */
	TextView cardPriceText;

	/** 加载layout */
	private RelativeLayout loadingLayout;
	/** 加载失败的layout */
	private LinearLayout failureLayout;
	/**  : see more服务卡*/
	TextView cardSeeMoreText;
	View divider;
	/**  : see more服务 商家  */
	private TextView storeSeeMoreText;
	/** card*/
	LinearLayout cardLayout;
	/** 套餐服务卡 */
	RelativeLayout cardsLayout;
	/**
	 * Rebuilt on every showStoreFragment call, because a committed transaction can't be used
	 * again.
	 */
	private FragmentTransaction fragmentTransaction;
	/** 店铺列表 */
	private PartStoreListFragment storeListFragment;

	/**
	 * App-wide location taken from VMApplication; a latitude and longitude that are both 0 are
	 * treated as no fix.
	 */
	private ChargingStation location;
	private PreferencesHelper cityPrefs;

	/** 城市名 */
	private String cityName;
	/** 城市编号 */
	private int cityCode;
	/** city是否改变 */
	private boolean cityChanged;
	private long categoryId;

	/**
	 * Replaced with a new object by each buildSearchCondition call.
	 */
	private StoreSearchCondition searchCondition;

	/** 跳到商家列表的标题*/
	private String cataName;
	/** 标识是否是自营*/
	private boolean isReal = false;

	//清洗
	private boolean isClearCar = false;

	/**
	 * Codes that parseSkuList sends to handler: success after at least one sku is parsed, empty
	 * when the code is "0" and skuList is missing or null, and error in every other case.
	 */
	private final static int MSG_LOAD_SUCCESS = 1;
	final static int MSG_LOAD_ERROR = 2;
	private final static int MSG_LOAD_EMPTY = 3;

	/**
	 * Created and registered in loadData for the "autoActFinish" action, and unregistered in
	 * onDestroy.
	 */
	private ActFinishBroadCastReceiver finishReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wash_car);

		Logger.info("dev", "====Current Activity: WashCarActivity====");
		// Runs after setContentView because bindViews looks up views in that layout.
		initialize();
	}

	/**
	 * 初始化实例
	 */
	private void initialize() {
		// Views are bound first, so the loading overlay is visible and catching touches before any
		// request starts.
		bindViews();
		startTracking();
		loadData();

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_washcar_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_loading_failure);
		cardsLayout = (RelativeLayout) findViewById(R.id.layout_cards);
		cardLayout = (LinearLayout) findViewById(R.id.layout_card);
		divider = findViewById(R.id.line1);

		// The overlay starts visible, and with LoadingTouchListener it swallows touches, so the
		// content below can't be used until something hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		failureLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);

		dealerNameText = (TextView) findViewById(R.id.tv_dealername); //店名
		cardNameText = (TextView) findViewById(R.id.tv_card_name); //名称
		cardPriceText = (TextView) findViewById(R.id.tv_card_price);//原价

		backButton = (ImageButton) findViewById(R.id.ib_washcar_back);
		backButton.setOnClickListener(this);

		cardSeeMoreText = (TextView) findViewById(R.id.tv_card_see_more);
		storeSeeMoreText = (TextView) findViewById(R.id.tv_store_see_more);
		cardSeeMoreText.setOnClickListener(this);
		storeSeeMoreText.setOnClickListener(this);
	}
	/**
	 * Shared sku cards: filled by parseSkuList, passed to the store fragment and to
	 * WashCardListActivity, and index 0 backs the card tap.
	 */
	List<CarInfo> serviceSubProjList;
	private void loadData() {
		serviceSubProjList = new ArrayList<CarInfo>();
		// Holds the manual city choice: the ChangeCity flag, CityName and CityCode.
		cityPrefs = new PreferencesHelper(getApplicationContext(), "cityConfig");

		// Picks the search mode in buildSearchCondition: city when true, coordinates when false.
		cityChanged = cityPrefs.getBoolean("ChangeCity", false);

		// The launching intent must carry extras, since getExtras() is used without a null check;
		// an absent boolean reads as false and an absent CataName as null.
		cataName = getIntent().getExtras().getString("CataName");
		isReal = getIntent().getExtras().getBoolean("IsReal");
		isClearCar = getIntent().getExtras().getBoolean("IsClearCar");

		location = ((VMApplication) getApplicationContext()).location;

		// Registered before the location check, so the unconditional unregister in onDestroy
		// always has a match.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();

		// With no fix only a toast is shown, and neither the sku request nor the store list is
		// started.
		if (location.getLatitude() == 0 && location.getLongitude() == 0) {
			ToastUtil.showToast(getApplicationContext(), "定位失败，请稍后再试！");
		} else {
			// A saved CityName wins, otherwise the located name is used; CityCode falls back to 0
			// when it was never saved.
			cityName = cityPrefs.getString("CityName", location.getName());
			cityCode = cityPrefs.getInt("CityCode", 0);
			//加载商家列表
			requestServiceDetails();
			showStoreFragment(buildSearchCondition());
		}
	}

	/** 检查GPS是否开启 */
	private void startTracking() {
		GpsLocator locator = new GpsLocator(this);
		locator.isGpsEnabled();
	}

	/**
	 * 联网请求打折洗车详细信息
	 */
	private void requestServiceDetails() {
		// The common device parameters come first, and functionId and body are added on top of
		// them.
		RequestParams params = DeviceUtil.buildCommonParams(this);
		//这个是没有经纬度的
		JSONObject body = new JSONObject();
		// A failed put is only printed, so the request still goes out with whatever fields were
		// set.
		try {
			body.put("queryType", "80");
			body.put("city", cityName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "newServiceDetail");
		params.put("body", body.toString());
		Logger.info("info", "=======params=====" + params.toString());

		HttpHelper.postTimestamped(WashCarActivity.this, "http://gw.car.example/client",
				params, new WashCarResponseHandler(WashCarActivity.this));
	}

	/**
	 * 打折洗车服务详细信息参数
	 */
	Handler handler = new WashCarHandler(this) ;

	/**
	 * Length of the last non-empty skuList; it keeps its old value when a later response is empty
	 * or fails.
	 */
	int skuCount = 0;
	protected void parseSkuList(JSONObject jsonObject){
		// Cleared first, so an empty or failed response does not leave cards from an earlier load.
		serviceSubProjList.clear();
		try {
			String strCode = jsonObject.getString("code");
			// isNull is true for a missing key too, so absent or null data is handled like a
			// non-zero code and ends in MSG_LOAD_ERROR.
			JSONObject jsonData = jsonObject.isNull("data") ? null : jsonObject.getJSONObject("data");

			if(strCode.equals("0") && jsonData != null) {

				JSONArray skuList = jsonData.isNull("skuList")  ? null : jsonData.getJSONArray("skuList");
				// An empty array with code "0" is not null, so it falls through to MSG_LOAD_ERROR;
				// only a missing or null skuList gives MSG_LOAD_EMPTY.
				if(skuList!=null && skuList.length()>0) {
					skuCount = skuList.length();
					for(int i = 0; i< skuCount; i++){
						JSONObject item = skuList.getJSONObject(i);
						CarInfo carInfo = new CarInfo();
						// Missing text fields get display fallbacks, but skuid is required: a
						// missing or non-numeric one throws into the catch, which reports an error
						// while any cards already added stay in the list.
						String jdDealerName = item.isNull("jd_dealername") ? "未知" : item.getString("jd_dealername");
						String p = item.isNull("p")?"暂无报价":item.getString("p");
						String name = item.isNull("name") ? "未知" : item.getString("name");
						// The skuid is stored as a decimal string, for example
						// 1234 becomes "1234". The card click parses it back with Long.parseLong.
						carInfo.setSkuId(String.valueOf(item.getLong("skuid")));
						// The dealer name is stored as the card's description.
						carInfo.setDescription(jdDealerName);
						carInfo.setPrice(p);
						carInfo.setName(name);
						serviceSubProjList.add(carInfo);
					}
					//通知界面更新
					handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
				}else{
					//没有数据
					if( "0".equals(strCode) && skuList == null){
						handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
					}else{
						//解析错误
						handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
					}
				}
			}else {
				//解析错误
				handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "===========解析错误======" + e);
			//解析错误
			handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
		}
	}

	/**
	 * 加载商家列表
	 * 
	 * @param searchCondition
	 */
	private void showStoreFragment(StoreSearchCondition searchCondition) {
		// A new fragment replaces whatever is in fl_stores, so a retry shows a fresh list instead
		// of stacking a second one.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		storeListFragment = new PartStoreListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsReal", isReal);
		bundle.putBoolean("IsClearCar", isClearCar);
		bundle.putString("CataName", cataName);
		bundle.putSerializable("SearchCondition", searchCondition);
		// Passes the same sku list object, under the same key that WashCardListActivity reads from
		// its intent.
		bundle.putSerializable("ServiceSubProjEntityList", (Serializable) serviceSubProjList);
		
		storeListFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.fl_stores, storeListFragment);
		fragmentTransaction.commit();
	}

	/**
	 * 创建搜索条件
	 * 
	 * @return 搜索条件
	 */
	private StoreSearchCondition buildSearchCondition() {
		// Each call builds a new condition and also keeps it in searchCondition.
		searchCondition = new StoreSearchCondition();
		ChargingStation chargingStation = new ChargingStation();
		// After a manual city change the search goes by city name, with the city code as the city
		// id, and GPS off. Otherwise it goes by the current coordinates with GPS on.
		if (cityChanged) {
			chargingStation.setName(cityName);
			chargingStation.setCityId(cityCode);
			searchCondition.setGps(false);
		} else {
			chargingStation.setLatitude(location.getLatitude());
			chargingStation.setLongitude(location.getLongitude());
			searchCondition.setGps(true);
		}
		searchCondition.setLocation(chargingStation);

		// Every search built here starts on page 1 with sort 1.
		searchCondition.setPageIndex(1);
		searchCondition.setSort(1);

		searchCondition.setCataId(categoryId);
		Logger.info("info", "========打折洗车====");
		// Query type "10" and special type 1 are fixed for every search built here.
		searchCondition.setQueryType("10");
		searchCondition.setSpecialType(1);

		return searchCondition;
	}

	/**
	 * 点击事件监听器
	 * 
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_washcar_back:
			closeActivity();
			break;
		// Retry: with a network it shows the overlay again and repeats both the sku request and
		// the store list; without one it only shows a toast.
		case R.id.layout_loading_failure:
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				loadingLayout.setVisibility(View.VISIBLE);
				requestServiceDetails();
				showStoreFragment(buildSearchCondition());
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		// 服务see more
		case R.id.tv_card_see_more:
			// Sends the list as it stands, which is still empty if no sku response has been parsed
			// yet.
			Intent cardIntent = new Intent(this, WashCardListActivity.class);
			cardIntent.putExtra("ServiceSubProjEntityList", (Serializable) serviceSubProjList);
			startActivity(cardIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		//服务card
		case R.id.layout_card:
			// 判断网络连接
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Intent productIntent = new Intent(this, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				// Needs at least one parsed sku, because get(0) on an empty list throws
				// IndexOutOfBoundsException.
				bundle.putLong("productId", Long.parseLong(serviceSubProjList.get(0).getSkuId()));
				bundle.putInt("FromFlag", 3);//来自打折洗车
				bundle.putBoolean("isReal", false);
				productIntent.putExtras(bundle);
				startActivity(productIntent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
			//商铺see more
		case R.id.tv_store_see_more:
			// Opens the full store list with fixed extras instead of this screen's own launch
			// extras.
			Intent storeIntent = new Intent(this, StoreListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsReal", false);
			bundle.putBoolean("IsClearCar", true);
			bundle.putString("CataName", "打折洗车");
			storeIntent.putExtras(bundle);
			startActivity(storeIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭当前界面
	 */
	private void closeActivity() {
		// overridePendingTransition right after finish gives the exit its slide-to-the-right
		// animation.
		this.finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; closeActivity runs after it to apply
		// the slide-out animation.
		closeActivity();
	}

	/**
	 * 加载层滑动监听器。为了在加载的时候拦截下方的事件
	 */
	private class LoadingTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event, so views under the overlay get no touches while
			// it is visible; once it is hidden, touches pass through.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}

	/**
	 * 注册完成界面的广播
	 */
	private void registerFinishReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with the "autoActFinish" action is delivered to finishReceiver.
		intentFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, intentFilter);
	}

	/**
	 * 解除注册完成界面的广播
	 */
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Always unregisters, which relies on loadData having registered the receiver during
		// onCreate.
		unregisterFinishReceiver();
	}

	@Override
	public void onResult(Boolean isSuccess) {
		// isSuccess is a Boolean, so null would throw on unboxing; true opens the card list with
		// the current skus and false does nothing.
		if (isSuccess) {
			Intent cardIntent = new Intent(this, WashCardListActivity.class);
			cardIntent.putExtra("ServiceSubProjEntityList",
					(Serializable) serviceSubProjList);
			startActivity(cardIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}

	/**
	 * 请求码为0且返回成功时关闭当前界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 with RESULT_OK closes this screen; every other result is ignored.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
