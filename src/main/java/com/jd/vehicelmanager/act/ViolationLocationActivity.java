/*
 * Shows where one traffic violation happened on a Baidu map. onCreate reads the ServiceItem3
 * passed under the "violate" extra, shows its unit as the address text, and turns two of its
 * string fields into the latitude and longitude of a marker. It then centers the map on that
 * point, zooms in and shows a popup labelled with the item's description. The lifecycle overrides
 * pass pause, resume and destroy on to the MapView, and the marker icon is released last.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceItem3;

public class ViolationLocationActivity extends Activity  {
	MapView mapView ;
    public Context context;
    private BaiduMap mBaiduMap;
    
    private ServiceItem3  violation;
    
	
	   
	/**
	 * Built once, when the activity object is created and before onCreate runs; the marker uses
	 * it, and onDestroy recycles it.
	 */
	BitmapDescriptor markerIcon =BitmapDescriptorFactory.fromResource(R.drawable.violation_location);
	private TextView addressText;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_violation_location);
	        context = this;
	        
	        Intent it = getIntent() ;
	        // A missing extra leaves this null, so the getUnit call below throws a
	        // NullPointerException.
	        violation = (ServiceItem3) it.getSerializableExtra("violate");
	        
	        addressText = (TextView) findViewById(R.id.address);
	        addressText.setText(violation.getUnit());
			
	        mapView = (MapView) findViewById(R.id.bmapView);
	       
	        findViewById(R.id.ib_goodlist_back).setOnClickListener(new BackClickListener(this)) ;
	         
	        mBaiduMap = mapView.getMap();
	        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	       
	        // latitude and longitude of the violation are carried as strings in the bean
	        Double lat  = Double.valueOf(violation.getImageUrl()) ; 
			// Double.valueOf throws a NumberFormatException for text that is not a number, and a
			// NullPointerException for null, so bad coordinates stop onCreate.
			Double lng =  Double.valueOf(violation.getRemark());
	        LatLng latlng = new LatLng(lat,lng ) ;
	       
	        OverlayOptions option = new MarkerOptions().position(latlng).icon(markerIcon).zIndex(0);
	        mBaiduMap.addOverlay(option);
	      
	        MapStatusUpdate mapStatusUpdate  = MapStatusUpdateFactory.newLatLng(latlng)  ;
	        mBaiduMap.setMapStatus(mapStatusUpdate);

	        
	        // Sent after the centering update; zoomTo changes only the zoom level, so the map
	        // stays centered on the violation.
	        MapStatusUpdate mapStatusZoom  = MapStatusUpdateFactory.zoomTo(14.0f)  ;
	        mBaiduMap.setMapStatus(mapStatusZoom);
	        
	        LayoutInflater infla = getLayoutInflater() ;
	        View view = infla.inflate(R.layout.violation_location, null) ;
	        
	        Button btnPopup = (Button) view.findViewById(R.id.navi);
	        btnPopup.setText(violation.getDescription());
	    
	        // popup shown above the marker
	        InfoWindow mInfoWindow = new InfoWindow( BitmapDescriptorFactory.fromView(view),latlng, -90,null);
	        // fromView draws the inflated layout into a bitmap, so the button is only drawn and
	        // not a live widget; the offset of -90 places the popup above the marker, and the null
	        // listener means it does not react to taps.
	        mBaiduMap.showInfoWindow(mInfoWindow);
	    }
  

	

	    public void clearOverlay(View view) {
	        // This also removes the marker and the popup that onCreate added.
	        mBaiduMap.clear();
	    }

	    public void resetOverlay(View view) {
	        clearOverlay(null);
	    }

	    @Override
	    protected void onPause() {
	        if (mapView != null) {
	            mapView.onPause();
	        }
	        super.onPause();
	    }

	    @Override
	    protected void onResume() {
	        if (mapView != null) {
	            mapView.onResume();
	        }
	        super.onResume();
	    }

	    @Override
	    protected void onDestroy() {
	        if (mapView != null) {
	            mapView.onDestroy();
	        }
	        super.onDestroy();
	        // Runs after the MapView has been destroyed, so nothing on the map still uses the icon
	        // bitmap.
	        markerIcon.recycle();
	    }
	}
