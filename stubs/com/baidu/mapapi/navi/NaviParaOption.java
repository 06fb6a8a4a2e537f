package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): start and end of a navigation request handed to the Baidu Map app.
 */
public class NaviParaOption {

	LatLng startPoint;
	String startName;
	LatLng endPoint;
	String endName;

	public NaviParaOption startPoint(LatLng point) {
		this.startPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		this.startName = name;
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		this.endPoint = point;
		return this;
	}

	public NaviParaOption endName(String name) {
		this.endName = name;
		return this;
	}

	public LatLng getStartPoint() {
		return startPoint;
	}

	public String getStartName() {
		return startName;
	}

	public LatLng getEndPoint() {
		return endPoint;
	}

	public String getEndName() {
		return endName;
	}
}
