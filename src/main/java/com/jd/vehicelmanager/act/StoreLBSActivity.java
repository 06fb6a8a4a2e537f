/*
 * Shows one store on a map next to the user's live position. The store arrives in the launching
 * intent as a serialized ShopItem under "StoreInfo". onCreate binds the views, builds the image
 * options, then showStore fills the bottom popup and starts the SDK receiver and location client
 * through initMap. Location fixes come to LocationReceiver every 5000 ms; the first one records
 * the user's coordinates, opens the popup and drops the store marker, whose taps reopen the popup
 * and info window. Driving-route results are drawn with RouteMarkerOverlay, and onDestroy releases
 * what initMap and registerSdkReceiver created.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.overlay.OverlayBase;
import com.jd.vehicelmanager.overlay.RouteOverlay;
import com.jd.vehicelmanager.util.Logger;

/**
 * The activity itself serves as the map-click listener and the route-plan result listener, both
 * registered in initMap.
 */
public class StoreLBSActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private MapView mapView;
	private BaiduMap baiduMap;
	private RelativeLayout titleBar;
	RelativeLayout infoArea;
	private MapStatusUpdate mapStatusUpdate;

	public LocationReceiver locationListener;
	private LocationClient locationClient;

	private BitmapDescriptor locationIcon = 
			BitmapDescriptorFactory.fromResource(R.drawable.icon_map_merchant_location);
	/**
	 * routeLayer and routeLine are set only when a driving-route result succeeds.
	 */
	private OverlayBase routeLayer = null;
	private RouteLine routeLine = null;
	private RoutePlanSearch routeSearch = null;
	private View popupView;
	private ImageView iconView;
	private TextView nameView;
	private TextView addressView;
	private PopupWindow popupWindow;
	private MarkerClickListener markerClickListener;
	private InfoWindow infoWindow;
	private SDKReceiver sdkReceiver;

	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
	private String coordType = "bd09ll";
	/**
	 * Stays true until the first location fix, so the popup and store marker are created once
	 * rather than on every 5-second fix.
	 */
	boolean firstFix = true;
	/**
	 * Both stay 0.0 until the first fix, so a route planned before then would start from (0.0,
	 * 0.0).
	 */
	private double userLatitude = 0.0;
	private double userLongitude = 0.0;
	BitmapDescriptor markerIcon;
	private DisplayImageOptions displayOptions;
	ShopItem storeInfo;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new StoreLBSNaviClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_lbs);

		init();
	}

	/**
	 * Order matters: showStore writes into views found by bindViews and passes displayOptions to
	 * the image loader, so both must run first.
	 */
	private void init() {
		bindViews();
		buildDisplayOptions();
		showStore();
	}

	private void bindViews() {
		mapView = (MapView) findViewById(R.id.bmapView_store);
		baiduMap = mapView.getMap();

		infoArea = (RelativeLayout) findViewById(R.id.infoarea);
		infoArea.setVisibility(View.GONE);

		// Inflated without a parent; it is only put on screen later, inside the PopupWindow built
		// by showPopup.
		popupView = LayoutInflater.from(this).inflate(R.layout.popup_marker,
				null);
		nameView = (TextView) popupView.findViewById(R.id.tv_store_name);
		iconView = (ImageView) popupView.findViewById(R.id.iv_store_icon);
		// Tapping the store name in the popup opens the dialer (see onClick).
		nameView.setOnClickListener(this);
		addressView = (TextView) popupView.findViewById(R.id.tv_store_address);

		titleBar = (RelativeLayout) findViewById(R.id.layout_store_lbs_titlebar);
		TextView title = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		ImageView back = (ImageView) titleBar
				.findViewById(R.id.ib_title_model_back);
		title.setText("门店地理位置");
		back.setOnClickListener(this);
	}

	private void showStore() {
		// Precondition: the intent must carry extras with a "StoreInfo" entry, otherwise this line
		// throws.
		storeInfo = (ShopItem) getIntent().getExtras().getSerializable(
		"StoreInfo");
		nameView.setText(storeInfo.getName());
		addressView.setText(storeInfo.getAddress());
		if (TextUtils.isEmpty(storeInfo.getImages()) 
				|| !(storeInfo.getImages().startsWith("http://")
						|| storeInfo.getImages().startsWith("https://"))) {
			imageLoader.displayImage("http://images.cdn.example/car/s240x240_"
					+ storeInfo.getImages(), iconView, displayOptions);
		} else {
			imageLoader.displayImage(storeInfo.getImages(), iconView, displayOptions);
		}

		// Registered here and unregistered in onDestroy; the two must stay paired.
		registerSdkReceiver();
		initMap();

		StatService.onEvent(this, "storelbs", "查看商家看地理位置", 1);

		View view = getLayoutInflater().inflate(R.layout.popview, null);
		LatLng point = new LatLng(storeInfo.getLatitude(), storeInfo
				.getLongitude());
		// Anchors an info window at the store's coordinates, offset -100 vertically, clicks going
		// to infoWindowClickListener.
		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
				point, -100, infoWindowClickListener);

		baiduMap.showInfoWindow(infoWindow);
		infoArea.setVisibility(View.VISIBLE);
	}

	private void buildDisplayOptions() {
		displayOptions = new DisplayImageOptions
				.Builder()
				.showImageOnLoading(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon)
				.cacheInMemory(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(1))
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * Builds a driving request from the user's recorded position (enNode) to the store (stNode);
	 * the result arrives asynchronously in onGetDrivingRouteResult. routeSearch must already
	 * exist, which initMap guarantees.
	 */
	private void planDrivingRoute() {
		try {
			PlanNode stNode = PlanNode.withLocation(new LatLng(storeInfo
					.getLatitude(), storeInfo.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(userLatitude,
					userLongitude));
			routeSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(enNode).to(stNode));
			Logger.info("info", "=======drivingSearch=======");
		} catch (Exception e) {
			Logger.info("info", "=======异常了======" + e);
		}
	}

	private void initMap() {
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		// Starts at zoom level 14 before any location is known.
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setOnMapClickListener(this);
		// This listener handles marker taps until a route is drawn, when onGetDrivingRouteResult
		// swaps in the route overlay.
		markerClickListener = new MarkerClickListener();
		baiduMap.setOnMarkerClickListener(markerClickListener);

		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);

		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);

		option.setOpenGps(true); // 打开gps
		option.setCoorType(coordType);
		// A scan span of 5000 ms makes the client deliver repeated fixes, each refreshing the
		// my-location dot.
		int span = 5000;
		option.setScanSpan(span); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 设置需要地址信息
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * The marker's extra bundle carries name, phone and address; zIndex 9 keeps it above lower
	 * overlays, and the map then pans to the store over 500 ms.
	 */
	private void addStoreMarker() {
		LatLng point = new LatLng(storeInfo.getLatitude(), storeInfo
				.getLongitude());
		Bundle bundle = new Bundle();
		bundle.putString("name", storeInfo.getName());
		bundle.putString("phone", storeInfo.getTelephone());
		bundle.putString("address", storeInfo.getAddress());
		MarkerOptions option = new MarkerOptions().position(point)
				.icon(locationIcon).zIndex(9).extraInfo(bundle);
		baiduMap.addOverlay(option);
		MapStatusUpdate mS = MapStatusUpdateFactory.newLatLng(point);
		baiduMap.animateMapStatus(mS, 500);
	}

	private void showPopup() {
		// A new PopupWindow is built on every call, focusable so it takes input.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so outside touches can dismiss the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAtLocation(
				(View) findViewById(R.id.layout_store_lbs_root), Gravity.BOTTOM, 0, 0);
		// Animation and touch flags are set after showing, so update() is needed to apply them.
		popupWindow.setAnimationStyle(R.style.app_exit_pop);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}

	private void registerSdkReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new SDKReceiver();
		registerReceiver(sdkReceiver, iFilter);
	}

	private void unregisterSdkReceiver() {
		unregisterReceiver(sdkReceiver);
	}

	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing first avoids leaving a window attached to a destroyed activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		routeSearch.destroy();
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Nulling mapView makes LocationReceiver ignore any fix delivered after destruction.
		mapView = null;
		
		unregisterSdkReceiver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closeActivity();
			break;
		case R.id.tv_store_name:
			try {
				// Dials only when a non-empty number exists; ACTION_DIAL opens the dialer without
				// placing the call, and any exception from starting it is ignored.
				if(storeInfo.getTelephone() != null && 
						!"".equals(storeInfo.getTelephone())){
					Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + storeInfo.getTelephone())); // 加tel:前缀，激活系统的拨号器
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);
				}
			} catch (Exception ex) {

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	private class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker maker) {
			// Reshows the popup only if it was created (by the first fix) and is currently hidden.
			if (popupWindow != null && !popupWindow.isShowing()) {
				showPopup();
			}
			View view = getLayoutInflater().inflate(R.layout.popview, null);
			LatLng point = maker.getPosition();
			infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
					point, -100, infoWindowClickListener);

			baiduMap.showInfoWindow(infoWindow);
			infoArea.setVisibility(View.VISIBLE);
			// Returning true marks the tap as handled.
			return true;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A tap on empty map hides only the info window; the popup and infoArea stay as they are.
		baiduMap.hideInfoWindow();
	}

	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Only the "network error" action produces visible feedback, a long toast.
			if (s.equals("permission check error")) {
			} else if (s.equals("network error")) {
				Toast.makeText(getApplicationContext(), "网络出错",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Guards against fixes arriving after onDestroy has nulled mapView.
			if (locationClient == null || mapView == null) {
				return;
			}
			// Accuracy uses the fix radius so the map draws the uncertainty circle around the
			// user.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			if (firstFix) {
				firstFix = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				Logger.info("info",
						"========Store定位=LAT===" + location.getLatitude());
				Logger.info("info",
						"========Store定位=Log===" + location.getLongitude());
				MapStatusUpdateFactory.newLatLng(ll);
				userLatitude = location.getLatitude();
				userLongitude = location.getLongitude();
				// Popup before marker: the marker's pan animation runs with the popup already at
				// the bottom.
				showPopup();
				addStoreMarker();
			}
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		Logger.info("info", "===DrivingRouteResult===" + result);
		// Only a NO_ERROR result is drawn, and only its first route line; any other error is
		// logged above and otherwise ignored.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			routeLine = result.getRouteLines().get(0);
			RouteMarkerOverlay rOverlay = new RouteMarkerOverlay(baiduMap);
			routeLayer = rOverlay;
			// From here on marker taps go to the route overlay, not MarkerClickListener.
			baiduMap.setOnMarkerClickListener(rOverlay);
			rOverlay.setData(result.getRouteLines().get(0));
			rOverlay.addToMap();
			rOverlay.zoomToSpan();
		}
	}

	/**
	 * Uses the same marker drawable for both route start and end.
	 */
	private class RouteMarkerOverlay extends RouteOverlay {
		public RouteMarkerOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_layer_marker);
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_layer_marker);
		}
	}

	/**
	 * Transit and walking results are only logged; biking results are ignored.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		Logger.info("info", "===TransitRouteResult===" + result);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		Logger.info("info", "===WalkingRouteResult===" + result);
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}
}
