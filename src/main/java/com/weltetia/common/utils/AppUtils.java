/*
 * Abstract subclass of CommonHelper that only adds a private TAG constant.
 */
package com.weltetia.common.utils;

/**
 * App辅助工具类
 */
public abstract class AppUtils extends CommonHelper {
	private final static String TAG = "CommonUtil";

}
