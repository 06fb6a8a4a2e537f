/*
 * Screen size and unit conversion helpers built on the app's default display and a dpi scale
 * factor that callers set. Until setDpi runs, the factor is 1, so dp and px convert one to one.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.common.MyApplication;

/**
 * @description App屏幕适配辅助工具类
 *
 */
public class ScreenUtil {
	private static float dpi = 1f;
	private static Display display;

	public static void setDpi(float d){
		dpi = d;
	}
	
	public static float getDpi(){
		return dpi;
	}
	
	public static Display getDisplay(){
		// The display is looked up once and cached for all later calls.
		if (display==null){
			display = ((WindowManager) MyApplication.getInstance()
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		}
		return display;
	}
	
	/**
	 * 按屏幕宽度的比例计算像素值
	 */
	public static int percentWidth(float percent) {
		return (int) (getScreenWidth() * percent);
	}

	public static int percentHeight(float percent) {
		return (int) (getScreenHeight() * percent);
	}

	/* 根据手机的分辨率从 dp 的单位转成为 px（像素） */
	public static int dpToPx(float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. dpi 1.5
		// and 3dp give 4.5 + 0.5 = 5.
		return (int)(dpi * dpValue + 0.5f);
	}

	/* 根据手机的分辨率从 px（像素） 的单位转成为 dp */
	public static int pxToDp(Context context, float pxValue) {
		// The context is unused here; only the stored dpi factor applies.
		return (int) (pxValue / dpi + 0.5f);
	}
	
	public static int getScreenWidth(){
		return getDisplay().getWidth();
	}
	
	public static int getScreenHeight(){
		return getDisplay().getHeight();
	}

	/* 根据手机的分辨率从 px（像素） 的单位转成为 sp */
	public static int pxToSp(Context context, float pxValue) {
		// Unlike the dp conversions, this reads scaledDensity from the context, so it follows the
		// user's font scale.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / (scale) + 0.5f);
	}

}
