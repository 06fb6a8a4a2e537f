/*
 * Shows stores that offer a given service on a Baidu map around the user's position or around a
 * chosen city or area, and leads from a tapped store to an order screen. onCreate runs init. When
 * a city choice is saved in preferences, the map geocodes that city name; otherwise it starts
 * location, and the first fix calls requestStores and requestAreas. parseStores and parseAreas
 * turn JSON replies into storeList, serviceItem and areaList, and report the outcome as MSG codes
 * to storeHandler or areaHandler. The shared fields hasChangedCity, mapDragged, ignoreMapStatus
 * and latitude/longitude decide which request body requestStores builds.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.NameCount;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import jd.wjlogin_sdk.login.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能描述: 周边商家列表
 */
public class SurroundStoreActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {

	/**
	 * Result codes posted to both handlers. MSG_NOT_LOGGED_IN is only sent by parseStores, when
	 * the reply code is "0201".
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_ERROR = 2;
	private static final int MSG_EMPTY = 3;
	private static final int MSG_NOT_LOGGED_IN = 4;

	private ImageButton backButton;
	TextView filterText;

	private MapView mapView;

	// 地图
	BaiduMap baiduMap;
	public LocationReceiver locationListener;
	private LocationClient locationClient;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
	/**
	 * Same coordinate type that geocodeCity asks for as out_coord_type, so located points and
	 * geocoded points share one coordinate system.
	 */
	private String coordType = "bd09ll";

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	// 地图缩放控制
	private MapStatusUpdate zoomUpdate;

	private MarkerClickListener markerClickListener;

	// 布局
	private View popupStoreView;
	private View areaSelectView;

	// 店铺图标、名字、地址
	private Button payButton;
	private ImageView serviceIcon;
	private TextView serviceName;
	private TextView servicePrice;
	private TextView marketPrice;
	private TextView storeName;
	private TextView storeAddress;

	// 浮动窗口
	private PopupWindow detailPopup;
	private PopupWindow areaPopup;

	/**
	 * Query centre for store requests. The first location fix sets it, and so does the end of a
	 * map gesture; it is sent only in the isGps=true request bodies.
	 */
	double latitude;
	double longitude;
	private String province, city;
	/**
	 * Location repeats every 5 seconds. This flag lets only the first fix move the map and fire
	 * the store and area requests.
	 */
	boolean isFirstLocate = true;

	/**
	 * Replaced with a new list on each store reply that has a non-empty shopList.
	 */
	List<ShopItem> storeList = null;
	ShopItem selectedStore;
	private String cityName;
	List<NameCount> areaList;
	private String skuId;

	private int cityCode;
	/**
	 * -10000 means no area picked. requestStores leaves out areaId, and likewise cityId, while
	 * they hold this value.
	 */
	private int areaId = -10000;
	private String area;

	/**
	 * Set only by onMapStatusChangeStart while ignoreMapStatus is false. It switches a
	 * changed-city query from a city-wide one to one centred on the map.
	 */
	boolean mapDragged = false;
	/**
	 * While true, map status callbacks neither mark a drag nor refetch stores. It starts true, and
	 * onItemClick sets it back to true.
	 */
	boolean ignoreMapStatus = true;

	private boolean hasChangedCity;
	private PreferencesHelper cityPrefs;
	private VirtualServiceDetail serviceDetail;
	private CarInfo serviceItem;
	private ActFinishBroadCastReceiver actFinishReceiver;

	GridView areaGrid;

	// 搜索没有数据布局
	LinearLayout loadingFailureLayout;
	LinearLayout noCoopLayout;
	TextView noDataText;

	RelativeLayout infoArea;
	// 提示信息
	BitmapDescriptor mapIcon;// 地图标准
	/**
	 * One descriptor shared by every store marker. It is recycled in onDestroy.
	 */
	BitmapDescriptor merchantIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map_merchant_location);

	RelativeLayout loadingLayout;

	private SDKReceiver sdkReceiver;

	/**
	 * storeHandler receives the codes from parseStores, and areaHandler receives those from
	 * parseAreas.
	 */
	Handler storeHandler = new StoreMarkerHandler(this);
	Handler areaHandler = new StoreListHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surround_store);
		init();
	}

	/**
	 * 
	 * 方法描述：初始化组件信息
	 * 
	 * @param: void
	 * @return: void
	 */
	private void init() {
		// initMap runs last because it reads hasChangedCity and cityName, which initData sets, and
		// may start location or a geocode request at once.
		bindViews();
		initImageOptions();
		initData();
		registerSdkReceiver();
		initMap();
	}

	private void bindViews() {
		// 门店信息
		popupStoreView = LayoutInflater.from(this).inflate(
				R.layout.popup_store_info_lbs, null);
		areaSelectView = LayoutInflater.from(this).inflate(
				R.layout.popup_area_select, null);

		((LinearLayout) areaSelectView.findViewById(R.id.layout_area_content))
				.setMinimumHeight(DeviceUtil.screenHeight * 1 / 3);

		areaGrid = (GridView) areaSelectView
				.findViewById(R.id.grid_area_select);// 地区选择网格视图
		areaGrid.setOnItemClickListener(this);

		serviceIcon = (ImageView) popupStoreView
				.findViewById(R.id.iv_relat_service_icon);
		serviceName = (TextView) popupStoreView
				.findViewById(R.id.tv_service_name);
		servicePrice = (TextView) popupStoreView
				.findViewById(R.id.tv_service_price);
		marketPrice = (TextView) popupStoreView
				.findViewById(R.id.tv_service_market_price);
		// ORs the strike-through flag into the existing paint flags so other flags such as
		// anti-aliasing are kept.
		marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		storeName = (TextView) popupStoreView.findViewById(R.id.tv_store_name);
		storeName.setOnClickListener(this);
		storeAddress = (TextView) popupStoreView
				.findViewById(R.id.tv_store_address);
		payButton = (Button) popupStoreView.findViewById(R.id.btn_pay_service);
		payButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_surround_store_list_back);
		filterText = (TextView) findViewById(R.id.tv_surround_store_list_fliter);
		backButton.setOnClickListener(this);
		filterText.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_surround_store_loading);
		// Consumes touches while the loading layer is visible so the map beneath can't be used
		// mid-load.
		loadingLayout.setOnTouchListener(new LoadingTouchListener());

		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_surround_store_loading_failure);
		this.noCoopLayout = (LinearLayout) findViewById(R.id.layout_nocoop);
		((Button) findViewById(R.id.btn_change_city)).setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.tv_nodata_tip);
		mapView = (MapView) findViewById(R.id.bmapView_surround_store);
		infoArea = (RelativeLayout) findViewById(R.id.infoarea);
		infoArea.setVisibility(View.GONE);// 隐藏提示图标
	}

	private void initData() {
		// The launching Intent must carry extras with "skuId". It is sent with every store query.
		skuId = getIntent().getExtras().getString("skuId");
		cityPrefs = new PreferencesHelper(getApplicationContext(), "cityConfig");
		// The saved "ChangeCity" flag chooses the start path in initMap: geocode the saved city
		// name instead of using GPS.
		hasChangedCity = cityPrefs.getBoolean("ChangeCity", false);
		if (hasChangedCity) {
			cityName = cityPrefs.getString("CityName", null);
			cityCode = cityPrefs.getInt("CityCode", -10000);
		}
		// 结束Activity服务
		actFinishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
	}

	/**
	 * 
	 * 方法描述： 初始化地图状态
	 * 
	 * @param: void
	 * @return: void
	 */
	private void initMap() {
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);// 去隐藏缩放控件
		baiduMap.setMyLocationEnabled(true);// 设定显示地图定位初始状态
		// Level 13 is applied before any location or geocode result, so the first centring keeps
		// this zoom.
		zoomUpdate = MapStatusUpdateFactory.zoomTo(13.0f);// 设定缩放尺寸
		baiduMap.setMapStatus(zoomUpdate);// 设置缩放
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		markerClickListener = new MarkerClickListener();
		baiduMap.setOnMarkerClickListener(markerClickListener);
		if (hasChangedCity) {
			geocodeCity(cityName);
		} else {
			startLocation();
		}
	}

	/**
	 * 
	 * 方法描述： 开启地图定位事件
	 * 
	 * @param: void 参数
	 * @return: void 返回类型
	 */
	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// 设置定位模式
		option.setOpenGps(true);// 打开GPS
		option.setCoorType(coordType);// 返回百度地图类型
		// 5000 ms repeat. Later fixes only update the my-location dot, because isFirstLocate is
		// already false.
		option.setScanSpan(5000);

		option.setIsNeedAddress(true);// 获取地址信息
		locationClient.setLocOption(option);
		locationClient.start();

	}

	/**
	 * 
	 * 方法描述: 显示地区选择浮动窗口
	 */
	private void showAreaPopup() {
		// A new window is built over the same inflated areaSelectView on each tap. The backdrop
		// colour has alpha 0x5f out of 0xff, so the map stays visible behind it.
		areaPopup = new PopupWindow(areaSelectView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		areaPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#5f000000")));
		areaPopup
				.showAsDropDown(findViewById(R.id.layout_storelist_titlebar));
		areaPopup.setOutsideTouchable(true);
		areaPopup.setFocusable(true);
		areaPopup.update();
	}

	/***
	 * 
	 * 方法描述： 查询城市或地区的地理编码
	 * 
	 * @param: cityCode 城市或地区名称
	 * @return: void
	 */
	private void geocodeCity(String cityCode) {
		// The parameter holds a city or area name, not a numeric code. The same text is inserted
		// as given into both keyWord and cityName.
		String bdUrl = "http://api.map.baidu.com/telematics/v3/geocoding?keyWord="
				+ cityCode
				+ "&cityName="
				+ cityCode
				+ "&out_coord_type=bd09ll&RequestParams=YOUR_BAIDU_AK&output=json";
		// The reply goes to GeoResponseHandler, built with this activity.
		RequestHelper.newClient().get(RequestHelper.rewriteUrl(bdUrl), null, new GeoResponseHandler(this));
	}

	/**
	 * 
	 * 方法描述：初始化图文显示
	 * 
	 * @param: void
	 * @return: void
	 */
	private void initImageOptions() {
		// One placeholder drawable covers loading, empty URL and failure. RGB_565 uses half the
		// memory of ARGB_8888 per pixel, and images fade in over 200 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200))
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * Opens the store popup and an info window over the tapped marker.
	 */
	class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

		private MarkerClickListener() {
		}

		@Override
		public boolean onMarkerClick(final Marker marker) {
			Bundle extraInfo = marker.getExtraInfo();
			// Reads the ShopItem under the "StoreEntity" key that addStoreMarker stored, so the
			// two keys must match.
			selectedStore = (ShopItem) extraInfo
					.getSerializable("StoreEntity");
			// Fills the popup views before the popup is shown.
			showStoreInfo(selectedStore);
			showStorePopup();
			InfoWindow.OnInfoWindowClickListener listener = null;
			listener = new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {

					baiduMap.hideInfoWindow();
				}

			};
			View location = getLayoutInflater().inflate(R.layout.popview, null);

			LatLng ll = marker.getPosition();

			// A y offset of -60 raises the info window above the marker's point instead of
			// covering it.
			InfoWindow mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(location), ll, -60,
					listener);
			baiduMap.showInfoWindow(mInfoWindow);
			infoArea.setVisibility(View.VISIBLE);
			// Returning true marks the click as handled by this listener.
			return true;
		}

	}

	/**
	 * 
	 * 方法描述： 添加门店标注
	 * 
	 * @param: ShopItem
	 *             b
	 * @return: void
	 */
	void addStoreMarker(ShopItem b) {
		// The whole ShopItem rides in the marker's extra bundle, so a tap needs no lookup in
		// storeList.
		LatLng latLng = new LatLng(b.getLatitude(), b.getLongitude());
		Bundle bundle = new Bundle();
		bundle.putSerializable("StoreEntity", b);
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(merchantIcon).zIndex(9).extraInfo(bundle);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
	}

	/**
	 * 
	 * 方法描述: 显示门店信息
	 */
	private void showStorePopup() {

		// A new window is built on each marker tap and anchored to the bottom of the root layout,
		// full width and as tall as its content.
		detailPopup = new PopupWindow(popupStoreView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		detailPopup.setBackgroundDrawable(new ColorDrawable());
		detailPopup.showAtLocation(
				(View) findViewById(R.id.layout_surround_root),
				Gravity.BOTTOM, 0, 0);
		detailPopup.setAnimationStyle(R.style.app_exit_pop);
		detailPopup.setOutsideTouchable(true);
		detailPopup.setFocusable(true);
		detailPopup.update();

	}

	/**
	 * 
	 * 方法描述: 请求门店列表
	 */
	final void requestStores() {
		// Builds one of three body shapes. A changed city plus a map drag sends isGps true with
		// the map centre, city and area. A changed city without a drag sends isGps false, no
		// coordinates and pageIndex 1. No city change sends isGps true with the first-fix
		// coordinates plus province and city.
		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			// 门店不缓存
			body.put("noCache", true);
			// 切换城市
			if (hasChangedCity) {
				// 地图滑动
				if (mapDragged) {
					Logger.info("info", "=======城市切换标识为true "
							+ " " + "地图滑动了=========");
					body.put("isGps", true);
					body.put("queryType", 16);
					body.put("skuId", skuId);
					body.put("lat", latitude);
					body.put("lng", longitude);
					body.put("city", cityName);
					// cityId is included only when the saved code is not the -10000 sentinel.
					if (cityCode != -10000) {
						body.put("cityId", cityCode);
					}
					if (areaId != -10000) {
						body.put("areaId", areaId);
					}
					body.put("area", area);
					body.put("sort", 1);
				} else { // 地图没有滑动
					Logger.info("info", "=======城市切换标识为true " +  " 地图没有滑动=========");
					body.put("isGps", false);
					body.put("queryType", 16);
					body.put("skuId", skuId);
					body.put("city", cityName);
					if (cityCode != -10000) {
						body.put("cityId", cityCode);
					}
					if (areaId != -10000) {
						body.put("areaId", areaId);
					}
					body.put("area", area);
					body.put("sort", 1);
					body.put("pageIndex", 1);
				}
			} else { // 没有切换城市
				Logger.info("info", "=======没有切换城市=========");
				body.put("isGps", true);
				body.put("queryType", 16);
				body.put("skuId", skuId);
				body.put("lat", latitude);
				body.put("lng", longitude);
				body.put("province", province);
				body.put("city", city);
				body.put("sort", 1);
			}
		} catch (Exception e) {
			// A failure here is only logged, and the request still goes out with whatever fields
			// were put before it.
			Logger.info("info", "===========异常了======" + e);
		}

		// The service name "shop" and the JSON body travel as form fields next to the device uuid.
		params.put("functionId", "shop");
		params.put("uuid", DeviceUtil.getUuid(this));
		params.put("body", body.toString());
		Logger.info("info", "=======params=====" + params.toString());

		RequestHelper.postTimestamped(this,
				"http://gateway.example/client", params,
				new StoreResponseHandler(this));
	}

	/**
	 * 
	 * 方法描述: 解析商家列表及其地图上的Marker标记
	 */
	void parseStores(JSONObject storesJson) {

		// Any exception in this block, including a missing required key that getString or getInt
		// rejects, ends in MSG_ERROR, even if some stores were already parsed.
		try {
			// 状态码
			String code = storesJson.getString("code");
			// 数据内容
			JSONObject data = storesJson.isNull("data") ? null : storesJson
					.getJSONObject("data");

			// Success needs both code "0" and a non-null data object. Code "0" with null data
			// falls to MSG_ERROR.
			if ("0".equals(code)
					&& data != null) {
				// A fresh detail object on each successful reply. showStoreInfo and
				// startServiceOrder rely on it existing.
				this.serviceDetail = new VirtualServiceDetail();
				// 门店列表
				JSONArray array = data.isNull("shopList") ? null : data
						.getJSONArray("shopList");

				if (array != null && array.length() > 0) {

					storeList = new ArrayList<ShopItem>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataItem = array.getJSONObject(i);
						// 解析门店数据

						ShopItem shopItem = new ShopItem();

						// jd_shopid, jd_dealerid, dealer_name, name, address, telephone and images
						// are required. If any of them is missing, the whole reply counts as an
						// error.
						int shopId = dataItem.getInt("jd_shopid");
						String dealerId = dataItem.getString("jd_dealerid");
						String dealerName = dataItem.getString("dealer_name");

						// 门店名称
						String name = dataItem.getString("name");

						// 门店地址
						String address = dataItem.getString("address");

						String phone = dataItem.getString("telephone");

						//省编码
						long provinceCode = dataItem.isNull("province_code") ? 0
								: dataItem.getLong("province_code");
						//市编码
						long cityCode=dataItem.isNull("city_code") ? 0
								: dataItem.getLong("city_code");
						//区编码
						long areaCode=dataItem.isNull("area_code") ? 0
								: dataItem.getLong("area_code");

						// 门店经纬度
						String mapsString = dataItem.isNull("maps") ? null
								: dataItem.getString("maps");

						if (mapsString != null) {
							// "maps" holds longitude first. For example, "116.40,39.90" sets
							// longitude 116.40 and latitude 39.90.
							String[] latLong = mapsString.split(",");
							// 门店坐标转换
							double log = Double.parseDouble(latLong[0]);
							double lat = Double.parseDouble(latLong[1]);
							shopItem.setLatitude(lat);
							shopItem.setLongitude(log);
						}

						// 门店位置评分
						String praiseScore = dataItem.isNull("praise") ? "0"
								: dataItem.getString("praise");

						// 门店评分
						float score = Float.parseFloat(praiseScore);

						// 商家图片
						String imageName = dataItem.getString("images");
						// Only a value containing ';' yields a name: "a.jpg;b.jpg" gives "a.jpg".
						// Any other value sets imageName to null before it is appended to the URL
						// below.
						if (imageName != null && imageName.contains(";")) {
							String[] imageNames = imageName.split(";");
							imageName = imageNames[0];
						} else {
							imageName = null;
						}

						// 商家地址与定位点距离
						String distance = dataItem.isNull("drivingDis") ? ""
								: dataItem.getString("drivingDis");

						// 服务ID
						long serviceId = dataItem.isNull("itemId") ? -10000
								: dataItem.getInt("itemId");

						// 门店类别
						Integer type = dataItem.isNull("catType") ? null
								: dataItem.getInt("catType");

						shopItem.setShopId(shopId);
						shopItem.setName(name);
						shopItem.setAddress(address);
						shopItem.setPhone(phone);
						shopItem.setMaps(mapsString);
						shopItem.setScore(score);
						shopItem.setImageUrl("http://images.example/car/s200x200_"
								+ imageName);
						shopItem.setDistance(distance);
						shopItem.setItemId(serviceId);
						shopItem.setCatType(type);
						shopItem.setProvinceCode(provinceCode);
						shopItem.setCityCode(cityCode);
						shopItem.setAreaCode(areaCode);

						shopItem.setDealerId(dealerId);
						shopItem.setDealerName(dealerName);

						storeList.add(shopItem);

					}
					// The service block is optional. When present it becomes the single CarInfo,
					// with count "1", stored in serviceDetail.
					JSONObject serviceItemJson = data.isNull("service") ? null
							: data.getJSONObject("service");
					
					if(serviceItemJson!=null){
						List<CarInfo> items = new ArrayList<CarInfo>();
						String serviceItemName = serviceItemJson
								.getString("itemName");
						// This local shadows the skuId field; the field is not changed.
						long skuId = serviceItemJson.getLong("skuId");
						String price = serviceItemJson.isNull("p") ? "暂无价格"
								: serviceItemJson.getString("p");
						String marketPrice = serviceItemJson.isNull("m") ? "暂无价格"
								: serviceItemJson.getString("m");

						this.serviceItem = new CarInfo();
						serviceItem.setName(serviceItemName);
						serviceItem.setSkuId(skuId + "");
						serviceItem.setPrice(price);
						serviceItem.setMarketPrice(marketPrice);
						serviceItem.setCount("1");

						items.add(serviceItem);
						this.serviceDetail.setServiceItems(items);
					}

					storeHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					// code "0" with a null shopList is MSG_EMPTY, but an empty [] shopList is
					// MSG_ERROR.
					if ("0"
							.equals(code) && array == null) {
						storeHandler.obtainMessage(MSG_EMPTY).sendToTarget();
					} else {
						storeHandler.obtainMessage(MSG_ERROR).sendToTarget();
					}
				}
			} else if ("0201".equals(code)) {
				storeHandler.obtainMessage(MSG_NOT_LOGGED_IN).sendToTarget();
			} else {
				storeHandler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "===========解析错误======" + e);
			storeHandler.obtainMessage(MSG_ERROR).sendToTarget();
		}
	}

	/**
	 * 
	 * 方法描述：请求地区列表
	 */
	final void requestAreas() {
		RequestParams params = new RequestParams();
		// Prefers the saved city name and falls back to the city from the first location fix.
		String cityName = cityPrefs.getString("CityName", city);

		params.put("functionId", "jdAddress");
		JSONObject body = new JSONObject();

		try {
			body.put("queryType", "1");
			body.put("area_name", cityName);
		} catch (Exception e) {
		}

		params.put("body", body.toString());

		RequestHelper.postWithUserAgentCallback(this,
				"http://gateway.example/client", params,
				new RegionResponseHandler(this));

	}

	/**
	 * 
	 * 方法描述: 解析地区列表
	 */
	void parseAreas(JSONObject areaJson) {
		try {
			// The list is replaced before parsing, so after a failed reply onItemClick indexes a
			// new, possibly partial list.
			areaList = new ArrayList<NameCount>();
			String code = areaJson.getString("code");
			JSONArray array = areaJson.isNull("data") ? null : areaJson
					.getJSONArray("data");

			// An empty data array with code "0" gives MSG_EMPTY; a null array or other code gives
			// MSG_ERROR.
			if ("0".equals(code)
					&& array != null) {
				// 获取地区列表

				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {
						JSONObject aJson = array.getJSONObject(i);
						String areaName = aJson.getString("name");
						int areaId = aJson.getInt("id");
						NameCount vo = new NameCount();
						vo.setName(areaName);
						vo.setId(areaId);
						areaList.add(vo);
					}

					areaHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					areaHandler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				areaHandler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "==========e======" + e);
			areaHandler.obtainMessage(MSG_ERROR).sendToTarget();
		}
	}

	/**
	 * 
	 * 方法描述: 显示门店信息
	 */
	private void showStoreInfo(ShopItem storeItem) {
		// Needs serviceDetail to have been created by a successful parseStores. It also records
		// the tapped store there for the order screen.
		String imageUrl = storeItem.getImageUrl();
		imageLoader.displayImage(imageUrl, serviceIcon, displayOptions);
		this.serviceDetail.setShopItem(storeItem);

		// Without a service block the service texts keep whatever they showed before.
		if (this.serviceItem != null) {
			serviceName.setText(this.serviceItem.getName());

			servicePrice.setText("￥" + this.serviceItem.getPrice());
			marketPrice.setText("市场价:￥" + this.serviceItem.getMarketPrice());
		}

		storeName.setText(storeItem.getName());
		storeAddress.setText(storeItem.getAddress());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_surround_store_list_back:
			finish();
			break;
		case R.id.tv_surround_store_list_fliter: // 选择地区
			showAreaPopup();
			break;

		case R.id.btn_pay_service: // 支付服务详情
			// The popup is dismissed before the order screen opens so it doesn't stay over this
			// activity.
			this.detailPopup.dismiss();
			startServiceOrder();
			break;
		case R.id.btn_change_city:
			intent=new Intent(getApplicationContext(),CoopCityActivity.class);
			// Request code 500 is the one onActivityResult handles.
			startActivityForResult(intent,500);
			break;
		case R.id.tv_store_name:
			try {
				// Dials only when the phone text is non-empty. ACTION_DIAL opens the dialer filled
				// in and doesn't place the call.
				if (selectedStore.getPhone() != null
						&& !"".equals(selectedStore.getPhone())) {
					intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + selectedStore.getPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	private void startServiceOrder() {
		// Needs the network, then a session token that hasn't expired. A missing token and an
		// expired one both show the login tip and open LoginActivity.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			SessionManager sm = new SessionManager(getApplicationContext(),
					VMApplication.getLoginConfig());
			if (sm != null && sm.hasSessionToken()) {
				if (!sm.isSessionExpired()) {
					Intent orderIntent = new Intent(getApplicationContext(),
							VirtualOrderDetailActivity.class);
					Bundle bundle = new Bundle();
					// Hands over serviceDetail, which holds the tapped store and the parsed
					// service item.
					bundle.putSerializable("ServiceDetailEntity",
							this.serviceDetail);
					orderIntent.putExtras(bundle);
					startActivity(orderIntent);
					overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.slide_out_to_left);

				} else {
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.login_tip));
					startActivity(new Intent(getApplicationContext(),
							LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.slide_out_to_left);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getResources().getString(R.string.login_tip));
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	/*
	 * 注册关闭界面监听广播
	 */
	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Any "autoActFinish" broadcast reaches actFinishReceiver until onDestroy unregisters it.
		intentFilter.addAction("autoActFinish");
		registerReceiver(actFinishReceiver, intentFilter);
	}

	private void unregisterFinishReceiver() {
		unregisterReceiver(actFinishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing first keeps the popup window from staying attached after the activity is
		// gone.
		if (detailPopup != null) {
			detailPopup.dismiss();
			detailPopup = null;
		}

		// 结束地图图标
		merchantIcon.recycle();

		// 结束界面服务
		unregisterFinishReceiver();

		try {
			if (baiduMap != null) {

				// Location stops before the my-location layer is turned off.
				if (locationClient != null) {
					locationClient.stop();
				}
				baiduMap.setMyLocationEnabled(false);

			}
			mapView.onDestroy();

			// With mapView null, a late location callback returns at the guard in
			// onReceiveLocation.
			mapView = null;

			unregisterSdkReceiver();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view's lifecycle calls are forwarded from the activity's own.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	public class LocationReceiver implements BDLocationListener

	{
		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (locationClient == null || mapView == null || location == null)
				return;
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			float radius = location.getRadius();
			// The heading is a fixed 100, not taken from the fix.
			float direction = 100;

			// 定位标准
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(radius).direction(direction).latitude(lat)
					.longitude(lon).build();

			baiduMap.setMyLocationData(locData);
			// Only the first fix stores the query centre, province and city, recentres the map and
			// starts both requests, which read those fields.
			if (isFirstLocate) {
				isFirstLocate = false;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				province = location.getProvince();
				city = location.getCity();
				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				if (baiduMap != null && update != null) {
					baiduMap.animateMapStatus(update);
				}
				// 请求地图门店数据
				requestStores();
				// 请求地区列表
				requestAreas();

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 500:
			// Non-null data means a city was picked. The area filter and its label reset, the new
			// saved city is read back with the located city as fallback, and that city is
			// geocoded.
			if (data != null) {
				filterText.setText("筛选");
				hasChangedCity = cityPrefs.getBoolean("ChangeCity", false);
				cityName = cityPrefs.getString("CityName", city);
				cityCode = cityPrefs.getInt("CityCode", -10000);
				area = null;
				areaId = -10000;
				geocodeCity(cityName);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {

		// Uses the map centre after a gesture as the new query point. Because mapDragged was set
		// at the start of the gesture, a changed-city query takes the coordinate branch.
		if (!ignoreMapStatus) {
			MapStatus ms = baiduMap.getMapStatus();
			LatLng center = ms.target;
            Logger.info("info", "=========中心点经纬度======" + center.latitude+","+center.longitude);
			latitude = center.latitude;
			longitude = center.longitude;
			requestStores();
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		// Marks a drag only once status tracking is enabled.
		if (!ignoreMapStatus) {
			mapDragged = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes areaList directly, so the grid must list the areas in the same order as
		// areaList.
		filterText.setText(areaList.get(position).getName());
		areaPopup.dismiss();
		// Resets drag state so the next query is area-based, and ignores the status changes that
		// follow the recentring.
		mapDragged = false;
		ignoreMapStatus = true;

		// Set in memory only; the saved "ChangeCity" preference is not written here.
		hasChangedCity = true;
		cityName = cityPrefs.getString("CityName", city);
		cityCode = cityPrefs.getInt("CityCode", -10000);
		area = areaList.get(position).getName();
		areaId = areaList.get(position).getId();
		// Geocodes the area name rather than the city name, so the map centres on the chosen area.
		geocodeCity(area);

	}

	private void registerSdkReceiver() {
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();

		// The two action strings this activity listens for from the map SDK. Both are unregistered
		// in onDestroy.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new SDKReceiver();
		registerReceiver(sdkReceiver, iFilter);
	}

	private void unregisterSdkReceiver() {
		unregisterReceiver(sdkReceiver);
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// A permission-check error is received but does nothing; only a network error shows a
			// toast.
			if (s.equals("permission check error")) {

			} else if (s.equals("network error")) {
				Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
	}

	/**
	 * 
	 * 功能描述: Loading浮层显示时拦截触摸事件
	 */
	private class LoadingTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true while loading is visible consumes the touch; otherwise it passes on.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}

	}

}
