package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): the description of something to add to the map with {@link BaiduMap#addOverlay}.
 */
public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
