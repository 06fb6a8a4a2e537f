package com.baidu.mapapi.navi;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): thrown when the Baidu Map app cannot take a navigation request.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaiduMapAppNotSupportNaviException() {
		super();
	}

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
