/*
 * Turns off the WebView application cache; a null view is ignored.
 */
package com.weltetia.common.ui;

import android.webkit.WebView;

public class WebViewUtils {
	/**
	 * 禁用程序缓存。
	 */
	public static void disableAppCache(WebView webView){
		if(webView != null){
			webView.getSettings().setAppCacheEnabled(false);
		}
	}
}
