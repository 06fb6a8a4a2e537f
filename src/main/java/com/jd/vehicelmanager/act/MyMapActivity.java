/*
 * Displays gas stations or parking places, received as a parcelable list extra, on a Baidu map.
 * Each entry gets a marker whose zIndex equals its list position, so a marker tap can look the
 * entry back up. The "type" extra picks the marker icon, the row icon and the info-window layout.
 * A bottom info area shows the selected entry's name and address and, when it has a phone number,
 * a call button. initMap also starts a LocationClient whose listener moves the my-location layer
 * and recenters the map on each fix, and onDestroy stops it and releases the map and icons.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.GasParking;

import java.util.ArrayList;

public class MyMapActivity extends Activity
    {
	
	    private MapView mMapView;
	    private LocationClient locationClient;  // 定位客户端
	    private MyLocationListener locationListener;  // 定位监听器
	    /**
	     * The three descriptors are created when the activity is constructed; markerIcon starts as
	     * the generic marker and may be replaced by one of the other two in onCreate.
	     */
	    BitmapDescriptor parkingIcon = BitmapDescriptorFactory.fromResource(R.drawable.parking_icon);
        BitmapDescriptor refuelingIcon = BitmapDescriptorFactory.fromResource(R.drawable.refueling_icon);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        private BaiduMap mBaiduMap;
        
        /**
         * Values other than 2 or 3 leave the generic marker and row icon in place and select no
         * info-window layout.
         */
        private int type= 1; //2.加油 3.停车
        
        public Context context;
        
        private MapStatusUpdate msu_help;
        /**
         * Entries in marker order; index 0 is the entry that initMap centers on and that bindViews
         * shows first.
         */
        ArrayList<GasParking> list;
        
        private TextView gastitle;
        private TextView gaspnumber;
        private ImageView call;
        private ImageView icon;
        RelativeLayout infoArea;
        
        Location locFrom;
        
    	private InfoWindow mInfoWindow ;
    	
        @Override
        public void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                
                setContentView(R.layout.activity_overlay);
                context=this;
                infoArea=(RelativeLayout) this.findViewById(R.id.infoarea);
                infoArea.setVisibility(View.GONE);  
                list=getIntent().getParcelableArrayListExtra("gasparking");
                locFrom=getIntent().getParcelableExtra("from");
                // With a missing or empty list, nothing is bound and the map is never set up, only
                // the info area is hidden; mMapView and locationClient then stay null, which the
                // lifecycle methods check for.
                if(list!=null&&list.size()>0)
                    {
    
                        // bindViews runs showParking before type is read, while type is still 1,
                        // so the row icon for types 2 and 3 is set again just below.
                        bindViews();
                        
                        type=getIntent().getIntExtra("type", 1);
                        if(type==2)
                            {
                                markerIcon=refuelingIcon;
                                icon.setBackgroundResource(R.drawable.gas);
                            }
                        else
                            if(type==3)
                                {
                                    markerIcon=parkingIcon;
                                    icon.setBackgroundResource(R.drawable.parking);
                                }
    
                        mMapView.showZoomControls(false);
                        mBaiduMap = mMapView.getMap();
                        //设置地图缩放比例
                        MapStatusUpdate msu_help = MapStatusUpdateFactory.zoomTo(14f);
                        // Zoom level 14 is applied before initMap centers the map on the first
                        // entry.
                        mBaiduMap.setMapStatus(msu_help);
    
                        initMap();
                        // With "isItem", only the first entry's info window and details are shown,
                        // and no marker click listener is registered.
                        if (getIntent().getBooleanExtra("isItem", false))
                            {
                                showInfoWindow(list.get(0).getLatitude(),list.get(0).getLongitude());
                                showParking(list.get(0));
                            }
                        else
                            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
                                {
                                    @Override
                                    public boolean onMarkerClick(Marker marker)
                                        {
                                            // 标记的zIndex即列表中的位置
                                            int indexId=marker.getZIndex();
                                            // The zIndex lookup relies on initMap giving the first
                                            // marker 0 and each later marker its loop index i.
                                            showInfoWindow(list.get(indexId).getLatitude(),list.get(indexId).getLongitude());
                                            
                                            showParking(list.get(indexId));
                                            return false;
                                        }
                                });
    
                    }
            }
		private void bindViews() {
		    mMapView = (MapView) this.findViewById(R.id.bmapView);
		    gastitle=(TextView) this.findViewById(R.id.name);
		    gaspnumber=(TextView) this.findViewById(R.id.address);
		    call=(ImageView) this.findViewById(R.id.call);
		    icon=(ImageView) this.findViewById(R.id.icon);
            showParking(list.get(0));
            // The back button closes the map directly.
            this.findViewById(R.id.ib_goodlist_back).setOnClickListener(new View.OnClickListener(){
					@Override
                    public void onClick(View v)
                        {
                        finish();
                        }});

        }
		/**
		 * A null entry leaves whatever the info area showed before.
		 */
		final void showParking(GasParking gparking){
			if(gparking!=null){
				gastitle.setText(gparking.getName());
                gaspnumber.setText(gparking.getAddress());
				String number=gparking.getPhone();
                // A blank number such as "  " trims to length 0, so the call button is hidden with
                // INVISIBLE, keeping its layout space; otherwise a new listener is bound to this
                // entry.
                if(number!=null&&number.trim().length()>0){
                	call.setVisibility(View.VISIBLE);
                	call.setOnClickListener(new CallClickListener(gparking));
                }else{
                	call.setVisibility(View.INVISIBLE);
                }
                if(type==2)
                    {
                        icon.setBackgroundResource(R.drawable.gas);
                    }
                    else
                    if(type==3)
                        {
                        icon.setBackgroundResource(R.drawable.parking);
                        }
			}
		}
		
		/**
		 * Builds the map info window from a layout chosen by type, anchored at the given latitude
		 * and longitude with a y offset of -100, stores it in mInfoWindow and reveals the bottom
		 * info area.
		 */
		final void showInfoWindow(double lat,double lj){
		    MapInfoWindowListener listener = new MapInfoWindowListener(MyMapActivity.this,lat,lj);
			View view = null;
			if(type==2)
			  view= getLayoutInflater().inflate(R.layout.popview_yellow, null);
			else
			if(type==3)
				view= getLayoutInflater().inflate(R.layout.popview_green, null);
			final LatLng lyo = new LatLng(lat,lj);
		    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), lyo, -100, listener );  
		    mBaiduMap.showInfoWindow(mInfoWindow);
		    infoArea.setVisibility(View.VISIBLE);
		}
        public void initMap()
            {
                // Turns on the my-location layer that MyLocationListener feeds.
                mBaiduMap.setMyLocationEnabled(true);
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);  //设置地图类型--普通地图
                
                // 定位初始化
                locationClient = new LocationClient(getApplicationContext());

                // 通过LocationClientOption设置LocationClient相关参数
                locationListener=new MyLocationListener();

                locationClient.registerLocationListener(locationListener);
                LocationClientOption option = new LocationClientOption();
                // Fixes are requested in battery-saving mode every 5000 ms, in bd09ll coordinates,
                // which are Baidu's latitude/longitude type used by the map's LatLng values.
                option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
                option.setOpenGps(true); // 打开gps
                option.setCoorType("bd09ll");
                option.setScanSpan(5000);
                option.setIsNeedAddress(true);
                locationClient.setLocOption(option);
                locationClient.start();
                
                // The first entry is placed and centered separately with zIndex 0; the loop below
                // starts at 1 so no entry gets two markers.
                LatLng point = new LatLng(list.get(0).getLatitude(),list.get(0).getLongitude());
                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option1 = new MarkerOptions()
                    .position(point)
                    .icon(markerIcon)
                    .zIndex(0).draggable(true);
                
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option1);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
                mBaiduMap.setMapStatus(msu);
                // 添加覆盖物
                for(int i=1;i<list.size();i++)
                    {
                        GasParking gt=list.get(i);
                        LatLng coord=new LatLng(gt.getLatitude(),gt.getLongitude());
                        // Markers are draggable, but the drag callbacks registered below are
                        // empty, so a drag only moves the marker on screen.
                        MarkerOptions option11 = new MarkerOptions()
                                .position(coord)
                                .icon(markerIcon)
                                .zIndex(i).draggable(true);
                        
                        //在地图上添加Marker，并显示
                        mBaiduMap.addOverlay(option11);
                        
                    }
                // 添加Marker拖拽监听
                mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener()
                    {
                        
                        public void onMarkerDrag(Marker marker)
                            {
                                
                            }
                        
                        public void onMarkerDragEnd(Marker marker)
                            {
                            }
                        
                        public void onMarkerDragStart(Marker marker)
                            {
                                
                            }
                    });
            }
        
        /**
         * Repeats the location setup of initMap, applying the msu_help field as the map status,
         * without registering a listener or adding markers.
         */
        private void startLocating()
            {
                mBaiduMap.setMyLocationEnabled(true);
                mBaiduMap.setMapStatus(msu_help);
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置地图类型--普通地图
                locationClient = new LocationClient(getApplicationContext());
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
                option.setOpenGps(true); // 打开gps
                option.setCoorType("bd09ll");
                option.setScanSpan(5000);
                option.setIsNeedAddress(true);
                locationClient.setLocOption(option);
                locationClient.start();
            }
        
        public void clearOverlay(View view)
            {
                mBaiduMap.clear();
            }
        
        /**
         * mBaiduMap.clear removes all overlays, so initMap redraws every marker and starts a new
         * LocationClient.
         */
        public void resetOverlay(View view)
            {
                clearOverlay(null);
                initMap();
            }
        
        @Override
        protected void onPause()
            {
                // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
                if (mMapView != null)
                    mMapView.onPause();
                super.onPause();
            }
        
        @Override
        protected void onResume()
            {
                // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
                if (mMapView != null)
                    mMapView.onResume();
                super.onResume();
            }
        
        @Override
        protected void onDestroy()
            {
                // 退出时销毁定位
                if (locationClient != null)
                    {
                        // The listener is unregistered before the client stops, so no further
                        // fixes arrive while the map is being destroyed.
                        locationClient.unRegisterLocationListener(locationListener);
                        locationClient.stop();
                    }
                // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
                if (mMapView != null)
                    mMapView.onDestroy();
                super.onDestroy();
                // Descriptor bitmaps are released after the MapView has been destroyed.
                markerIcon.recycle();
                parkingIcon.recycle();
                refuelingIcon.recycle();
            }
        
        /**
         * 实现定位回调监听
         */
        public class MyLocationListener implements BDLocationListener
            {
                
                @Override
                public void onReceiveLocation(BDLocation location)
                    {
                        // Each fix, about every 5 s, replaces the my-location data (with the
                        // direction fixed at 100) and animates the map to the device position,
                        // away from the entry that initMap centered on.
                        if (locationClient != null && location != null)
                            {
                                // 定位数据
                                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())// 定位精度
                                    .direction(100).latitude(location.getLatitude())// 纬度坐标
                                    .longitude(location.getLongitude()).build();
                                mBaiduMap.setMyLocationData(locData);
                                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());// 构造地图状态
                                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                                // 直接改变地图状态
                                if (mBaiduMap != null && msu != null)
                                    mBaiduMap.animateMapStatus(msu);
                            }
                        
                    }
                
            }
        /**
         * Holds the entry whose number it dials, because showParking binds a new listener each
         * time a different entry is shown.
         */
        private class CallClickListener implements View.OnClickListener
        {

            private GasParking gast;
            public CallClickListener(GasParking gast){
            	this.gast=gast;
            }
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent intenttel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+gast.getPhone()));
				startActivity(intenttel);
			}
        }
    }
