/*
 * Checks whether GPS is on, asks the user to enable it through a popup or a non-cancelable dialog,
 * and obtains positions. startLocationUpdates picks the best enabled provider, applies its last
 * known fix at once and registers a GpsLocationListener for later fixes. Fixes from both sources
 * pass through handleLocation, which converts them with CoordinateConverter and writes them into
 * the location held by VMApplication. The buttons cast the context to Activity to open the system
 * location settings.
 */
package com.jd.vehicelmanager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;

public class GpsLocator {
	/**
	 * Kept as a field so the popup's click listener can dismiss it.
	 */
	private PopupWindow gpsPopup;
	String logTag= "info";
	Context context;
	LocationManager locationManager;
	private LocationListener locationListener = new GpsLocationListener(this);

	public GpsLocator(Context context) {
		this.context = context;
		 this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestGpsEnable() {
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showGpsDialog();
		}
	}

	public boolean isGpsEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}


	public void showGpsPopup() {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_open_gps, null);
		Button btnNotOpenGps = (Button) view.findViewById(R.id.btn_not_open_gps);
		Button btnOpenGps = (Button) view.findViewById(R.id.btn_open_gps);
		gpsPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With a background set, the focusable popup also closes on outside touches and the back
		// key.
		gpsPopup.setBackgroundDrawable(new BitmapDrawable());
	    gpsPopup.setFocusable(true);
	    gpsPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	    btnNotOpenGps.setOnClickListener(new GpsPopupClickListener(context));
	    btnOpenGps.setOnClickListener(new GpsPopupClickListener(context));
	}

	private void showGpsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// Back and outside touches leave it open, so only the two buttons close it.
		dialog.setCancelable(false);
		AlertDialog alert = dialog.create();
		alert.show();
		Window window = alert.getWindow();
		// The layout is set after show(), replacing the dialog's default content in its live
		// window, and the buttons are looked up in that window.
		window.setContentView(R.layout.popup_open_gps);
		Button btnOpenGps = (Button) window.findViewById(R.id.btn_open_gps);
		Button btnNotOpenGps = (Button) window.findViewById(R.id.btn_not_open_gps);
		btnOpenGps.setOnClickListener(new OpenGpsDialogListener(this,alert));
		btnNotOpenGps.setOnClickListener(new CancelGpsDialogListener(this,alert));
	}


	public void startLocationUpdates() {
		Logger.info("info","=========GPS获取经纬度信息======");
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Only enabled providers are considered. Null means none fits and is reported like a
		// missing fix.
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			handleLocation(null);
			return;
		}
		Location location = locationManager.getLastKnownLocation(provider);

		handleLocation(location);
		// Minimum interval of 100000 ms (100 s) and minimum distance of 500 m between updates.
		locationManager.requestLocationUpdates(provider, 100000, 500, locationListener);
	}
	
	final void handleLocation(Location location) {
		Logger.info("info","==========location====="+location);
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			Logger.info("info","===========GPS维度======"+lat);
			Logger.info("info","===========GPS经度======"+lng);
			// Converts from the GPS coordinate type into the map SDK's system before storing, so
			// the stored values match that SDK's maps.
			CoordinateConverter converter  = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(new LatLng(lat, lng));
			LatLng desLatLng = converter.convert();
			Logger.info("info","===========转换后的GPS维度======"+desLatLng.latitude);
			Logger.info("info","===========转换后的GPS经度======"+desLatLng.longitude);
			((VMApplication)context.getApplicationContext()).location.setLatitude(desLatLng.latitude);
			((VMApplication)context.getApplicationContext()).location.setLongitude(desLatLng.longitude);

		} else {
			Logger.info("info","======无法获取地理信息");
		}
	}

	private class GpsPopupClickListener implements View.OnClickListener {

		private Context context;
		public GpsPopupClickListener(Context context) {
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_not_open_gps:
				gpsPopup.dismiss();
				break;
			// Request code 100 lets the Activity's onActivityResult recognise the return from
			// settings. The popup stays open.
			case R.id.btn_open_gps:
				try {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					((Activity) this.context).startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
      }
    }
	}
}
