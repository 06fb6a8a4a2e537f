package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): a popup shown at a point of the map, from an image (clickable) or from a view.
 */
public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor bitmapDescriptor;
	final View view;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		if (bd == null || position == null) {
			throw new IllegalArgumentException("bitmap descriptor and position must not be null");
		}
		this.bitmapDescriptor = bd;
		this.view = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
		if (view == null || position == null) {
			throw new IllegalArgumentException("view and position must not be null");
		}
		this.bitmapDescriptor = null;
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}

	/** The view it shows: the view given, or the one a view-made descriptor came from. */
	public View getView() {
		if (view != null) {
			return view;
		}
		return bitmapDescriptor.getView();
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}
}
