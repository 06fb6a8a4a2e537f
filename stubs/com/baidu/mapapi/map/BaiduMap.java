package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's map controller (not served by any registry). Nothing is drawn;
 * it records what the app puts on the map (overlays, the shown info window, the location layer,
 * the camera) and calls the app's listeners:
 * camera changes made with setMapStatus/animateMapStatus are reported to the
 * OnMapStatusChangeListener on the main thread, as the SDK does.
 * Taps cannot be located on a map that is not drawn, so the perform* methods stand for the
 * user's taps (marker, map, info window, marker drag).
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NONE = 3;

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	/** The SDK opens on Beijing at zoom level 12. */
	private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerDragListener markerDragListener;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update, 0);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update, 300);
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update, durationMs);
	}

	private void changeStatus(MapStatusUpdate update, int durationMs) {
		if (update == null) {
			return;
		}
		final MapStatus before = mapStatus;
		final MapStatus after = update.applyTo(before);
		mapStatus = after;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(before);
					statusChangeListener.onMapStatusChange(after);
				}
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeFinish(after);
				}
			}
		}, Math.max(0, durationMs));
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	/** Markers on the map, in the order they were added (stand-in only). */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public void showInfoWindow(InfoWindow window) {
		this.infoWindow = window;
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		this.markerDragListener = listener;
	}

	/** A tap on a marker that is on this map (stand-in only); returns whether it was consumed. */
	public boolean performMarkerClick(Marker marker) {
		if (marker == null || marker.map != this || markerClickListener == null) {
			return false;
		}
		return markerClickListener.onMarkerClick(marker);
	}

	/** A tap on the shown info window (stand-in only); windows made from a view take no taps. */
	public void performInfoWindowClick() {
		InfoWindow window = infoWindow;
		if (window != null && window.listener != null) {
			window.listener.onInfoWindowClick();
		}
	}
}
