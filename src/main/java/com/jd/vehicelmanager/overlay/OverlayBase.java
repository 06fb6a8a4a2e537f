package com.jd.vehicelmanager.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays (markers, lines) put on a map together: subclasses describe them in
 * getOverlayOptions, addToMap draws them, removeFromMap takes them off, zoomToSpan shows them all.
 * As marker click listener of the map it takes the clicks on its own markers.
 */
public abstract class OverlayBase implements BaiduMap.OnMarkerClickListener {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	protected final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayBase(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** What to draw; an empty list draws nothing. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Draws the group, replacing what an earlier call drew. */
	public final void addToMap() {
		if (baiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> optionsList = getOverlayOptions();
		if (optionsList == null) {
			return;
		}
		for (OverlayOptions options : optionsList) {
			Overlay overlay = baiduMap.addOverlay(options);
			if (overlay != null) {
				overlays.add(overlay);
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Centres the map on the group and zooms so that all of it fits. */
	public void zoomToSpan() {
		if (baiduMap == null || overlays.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (Overlay overlay : overlays) {
			List<LatLng> points = new ArrayList<LatLng>();
			if (overlay instanceof Marker) {
				points.add(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				points.addAll(((Polyline) overlay).getPoints());
			}
			for (LatLng point : points) {
				minLat = Math.min(minLat, point.latitude);
				maxLat = Math.max(maxLat, point.latitude);
				minLng = Math.min(minLng, point.longitude);
				maxLng = Math.max(maxLng, point.longitude);
			}
		}
		if (minLat > maxLat) {
			return;
		}
		LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// Each zoom level halves the span shown; level 3 shows roughly the whole globe's width.
		float zoom = span <= 0 ? MAX_ZOOM : (float) Math.floor(Math.log(360.0 / span) / Math.log(2)) + 3;
		zoom = Math.max(MIN_ZOOM, Math.min(zoom, MAX_ZOOM));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	/** Whether the marker is one this group drew. */
	protected final boolean isOwnMarker(Marker marker) {
		return overlays.contains(marker);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return isOwnMarker(marker);
	}
}
