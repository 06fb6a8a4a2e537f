/*
 * Shows a driving route from the user's current position to a gas station or parking destination
 * on a Baidu map, and tracks the user's location while the screen is open. onCreate reads the
 * destination and route type from the Intent, fills the info panel, starts an asynchronous driving
 * search, starts periodic location updates and pins a popup on the destination. The search result
 * comes back in onGetDrivingRouteResult, which draws the first route through
 * MyDrivingRouteOverlay; routeType picks both the popup layout and the end icon.
 * MyLocationListener feeds each fix to the map's location layer, and the lifecycle methods pause,
 * resume and release the map view, the location client and the search.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.GasParking;
import com.jd.vehicelmanager.overlay.OverlayBase;
import com.jd.vehicelmanager.overlay.RouteOverlay;

public class NaviActivity extends Activity implements OnMapClickListener, OnGetRoutePlanResultListener {

    // 浏览路线节点相关
    private int selectedStep = -1;
    private ImageButton backButton;
    private TextView nameView;
    private TextView addressView;
    RelativeLayout infoArea;
    private RouteLine route = null;
    private OverlayBase routeOverlay = null;
    private boolean useDefaultIcon = false;
    BitmapDescriptor icon;
    private TextView popupText = null; 

    // 地图相关
    MapView mapView = null;
    BaiduMap mBaiduMap = null; 
    private LocationClient mLocClient;
    private MyLocationListener myListener;
    // 搜索相关
    RoutePlanSearch routeSearch = null; 

    /**
     * Read from the "to" Intent extra; its name, address and coordinates feed the info panel, the
     * route end point and the popup position, so it must be set before initViews runs.
     */
    GasParking destination; 
    
    private BDLocation lastLocation;
    private LocationReceiver locationReceiver;
    
    Location fromLocation; 
    /**
     * 2 selects the yellow gas-station popup and the refueling end icon; any other value selects
     * the green popup and the parking icon. It is 2 when the Intent has no "type" extra.
     */
    int routeType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jd.vehicelmanager.R.layout.activity_routeplan);

        setTitle("路线规划功能");
        fromLocation = getIntent().getParcelableExtra("from");
        destination = getIntent().getParcelableExtra("to");
        routeType = getIntent().getIntExtra("type", 2);  //2-gas, other-parking
        
        // initViews reads destination, so it has to follow the getParcelableExtra calls above.
        initViews();
        
        // 地图初始化
        mapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        
        // searchRoute clears the map, so it runs before the destination InfoWindow is added below;
        // the route itself is drawn later, when the result callback arrives.
        searchRoute();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        
        // The client delivers a fix every 5000 ms in Baidu bd09ll coordinates to
        // MyLocationListener and keeps running until onDestroy stops it.
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Battery_Saving);//设置定位模式
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        
        
        View popupView;
        if(routeType == 2) {
        	popupView = getLayoutInflater().inflate(R.layout.popview_yellow, null);
        }else
        {
        	popupView = getLayoutInflater().inflate(R.layout.popview_green, null);
        }
        
        
        // The popup is anchored at the destination with a y offset of -100; tapping it, or tapping
        // the map, hides it.
        LatLng p = new LatLng(this.destination.getLatitude(), this.destination.getLongitude());
        InfoWindow info = new InfoWindow(BitmapDescriptorFactory.fromView(popupView), p, -100,
                infoWindowClickListener );
        mBaiduMap.showInfoWindow(info);
        
        infoArea.setVisibility(View.VISIBLE);
    }

    private void initViews() {
    	backButton = (ImageButton)findViewById(R.id.back);
        addressView = (TextView)findViewById(R.id.address);
        nameView = (TextView)findViewById(R.id.name);
        nameView.setText(destination.getName());
        addressView.setText(destination.getAddress());
        infoArea = (RelativeLayout)findViewById(R.id.infoarea);
        
        
        backButton.setOnClickListener(backClickListener);
	}
    
    private View.OnClickListener backClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			NaviActivity.this.finish();		
		}
    	
    };

	/**
     * 发起路线规划搜索示例
     *
     */
	public void searchRoute() {
		// Dropping the old route makes nodeClick return early until a new result arrives. The
		// start point comes from the application's coordinate field rather than fromLocation, and
		// the result is delivered to onGetDrivingRouteResult through the listener set in onCreate.
		route = null;
        mBaiduMap.clear();
        // 设置起终点信息
        LatLng startLatLng = new LatLng(((VMApplication)getApplicationContext()).coordinate.getLatitude(),((VMApplication)getApplicationContext()).coordinate.getLongitude());
        LatLng endLatLng = new LatLng(this.destination.getLatitude(), this.destination.getLongitude());
        
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);

        routeSearch.drivingSearch((new DrivingRoutePlanOption())
	                    .from(stNode).to(enNode));
	}

    /**
     * 节点浏览示例
     *
     * @param v
     */
    public void nodeClick(View v) {
        String nodeTitle = null;
        LatLng nodeLocation = null;
        // Only a null route or step list is checked here, so callers must first set selectedStep
        // to an index within route.getAllStep().
        if (route == null || route.getAllStep() == null) {
            return;
        }
        Object step = route.getAllStep().get(selectedStep);
        // Each route line type has its own step class, so the step is matched by type to read its
        // entrance location and instruction text; any other type leaves both null and the method
        // returns below.
        if (step instanceof DrivingRouteLine.DrivingStep) {
            nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
            nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
        } else if (step instanceof WalkingRouteLine.WalkingStep) {
            nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
            nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
        } else if (step instanceof TransitRouteLine.TransitStep) {
            nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
            nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
        }

        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
        // 移动节点至中心
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        // show popup
        popupText = new TextView(NaviActivity.this);
        popupText.setTextColor(0xFF000000);
        popupText.setText(nodeTitle);
        mBaiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any null or failed result shows the toast, but only null and AMBIGUOUS_ROURE_ADDR return
        // early; other errors fall through and draw nothing because the NO_ERROR check below
        // fails.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedStep = -1;
            // Only the first of the returned route lines is kept and drawn, and the overlay then
            // zooms the map to fit it.
            route = result.getRouteLines().get(0);
            RouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
            routeOverlay = overlay;
            // Marker taps on the newly drawn route go to a NaviMarkerClickListener bound to this
            // activity.
            mBaiduMap.setOnMarkerClickListener(new NaviMarkerClickListener(NaviActivity.this));
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        
        }
    }

    /**
     * Draws no start marker, because getStartIcon returns null, and picks the end marker from
     * routeType, rebuilding the shared icon field on each getEndIcon call.
     */
    private class MyDrivingRouteOverlay extends RouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
        	if(routeType == 2)
        		icon = BitmapDescriptorFactory.fromResource(R.drawable.refueling_icon);
        	else
        		icon = BitmapDescriptorFactory.fromResource(R.drawable.parking_icon);
        	
            return icon;
        }

        @Override
        public boolean isHighlighted(int index) {
            return super.isHighlighted(index);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // Hides whichever InfoWindow is open, the destination popup or a step popup.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Returning false leaves POI taps unhandled.
        return false;
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Only the listener is detached while paused; the client itself keeps running until
        // onDestroy calls stop.
        mLocClient.unRegisterLocationListener(myListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // Unregistering first keeps the listener from being added twice, since onCreate already
        // registered it and onResume runs right after onCreate.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.registerLocationListener(myListener);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search, stops the location client and destroys the map view before
        // the activity is torn down.
        routeSearch.destroy();
        mLocClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
    
	private Criteria createCriteria() {
		Criteria criteria = new Criteria();
		// Criteria是条件的意思，使用Criteria对象可以帮助我们筛选手机中可用的硬件设备
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置定位的准确度，Criteria.ACCURACY_FINE表示高精准
		criteria.setSpeedRequired(false);
		// 设置手机是否要求速度
		criteria.setCostAllowed(false);
		// 是否允许付费，比如使用3G网络定位
		criteria.setBearingRequired(false);
		// 设置是否返回方位信息
		criteria.setAltitudeRequired(false);
		// 设置是否返回海拔信息
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 设置电量消耗等级
		return criteria;
	}
	private void showGpsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("请打开GPS功能");
		builder.setPositiveButton("确定", new NaviLocationSettingsListener(NaviActivity.this));
		builder.setNegativeButton("取消", null);
		builder.create();
		builder.show();
	}

	public class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null)
				return;
			VMApplication.getInstance().stopLocation();
		}

	}
	
	
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are skipped; each valid fix moves the map's location marker, using the
            // reported radius as accuracy and a fixed direction of 100.
            if (location == null || mLocClient == null)
                return;
            
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            
        }
    }

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		
	}
	
	/**
	 * Attached to the destination popup built in onCreate; tapping that popup just hides it.
	 */
	InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
        public void onInfoWindowClick() {
            // 隐藏InfoWindow
            mBaiduMap.hideInfoWindow();
        }
    };
}
