/*
 * Shows a web page in a WebView, loading the address from the "CurrentUrl" argument, with a
 * progress bar that follows loading and hides when done. Links tapped in the page open in the same
 * view, and currentUrl follows each page that starts loading.
 */
package com.jd.vehicelmanager.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.Logger;

public class ImageTextFragment extends BaseFragment {

	private WebView webView;
	private String currentUrl;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.jd.vehicelmanager.R.layout.fragment_imagetext, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadPage runs after bindViews has set up the WebView in onCreateView, so the clients and
		// settings apply from the first load.
		loadPage();
	}

	private void bindViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.pb_webview);
		webView = (WebView) view.findViewById(R.id.webview_imagetext);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
		webView.setHorizontalScrollBarEnabled(false);// 水平的滚动条
		webView.setVerticalScrollBarEnabled(true);// 垂直的滚动条
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new PageViewClient());
		// 自适应屏幕
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);
	}

	private void loadPage() {
		currentUrl = getArguments().getString("CurrentUrl");
		webView.loadUrl(currentUrl);
	}
	
	private class ProgressChromeClient extends WebChromeClient {

		@Override
	    public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}

	}

	private class PageViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// currentUrl tracks the page now loading, including followed links and redirects.
			currentUrl = url;
			Logger.info("info", "=======url====" +url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			webView.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
	
}
