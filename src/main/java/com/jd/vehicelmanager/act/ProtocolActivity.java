/*
 * Shows one of two bundled HTML agreements in a WebView, chosen by the "FromWhere" extra of the
 * launching intent. onCreate inflates the layout, then initViews wires the title bar and
 * configures the WebView, and only after that does loadContent read the extra, set the title and
 * load the matching asset page. That order matters because loadContent writes to titleText and
 * webView. ProgressWebChromeClient drives the progress bar while the page loads, and both the
 * title-bar back button and the system back key end in goBack's slide-out animation.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.Logger;

/**
 * 协议界面
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

	static final String MIME_TYPE = "text/html";

	/**
	 * Used as the WebView's default text encoding, which applies to pages that declare no charset
	 * of their own.
	 */
	static final String ENCODING = "utf-8";

	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;
	/**
	 * 标题文字
	 */
	private TextView titleText;
	/**
	 * 网页展示
	 */
	private WebView webView;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 来源
	 */
	private String fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// init must run after setContentView, because initViews looks up views in the inflated
		// layout.
		init();
	}

	private void init() {
		initViews();
		// Views are set up before content is loaded, since loadContent writes to titleText and
		// webView.
		loadContent();
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_protocol_titlebar);
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back))
				.setOnClickListener(this);
		titleText = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		progressBar = (ProgressBar) findViewById(R.id.pb_webview);
		webView = (WebView) findViewById(R.id.webview_protocol);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName(ENCODING);
		webView.getSettings().setSupportZoom(true);
		// Scrollbars are drawn inside the content and then disabled in both directions, so the
		// page shows no scroll indicators.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebChromeClient(new ProgressWebChromeClient());
	}

	private void loadContent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null for an intent with no extras, so this screen must be started with
		// a bundle or this line throws.
		fromWhere = bundle.getString("FromWhere");
		Logger.info("info", "==========where===="+fromWhere);
		// Any other value, null included, leaves the title text and the WebView untouched.
		if ("UseProtocol".equals(fromWhere)) {
			titleText.setText("用户使用协议");
			loadPage("use_pro.html");
		} else if ("RegisterProtocol".equals(fromWhere)) {
			titleText.setText("用户注册协议");
			loadPage("register_pro.html");
		}
	}

	private void loadPage(String pageName) {
		try {
			// A name such as "use_pro.html" resolves to html/use_pro.html inside the app's assets
			// folder.
			webView.loadUrl("file:///android_asset/html/" + pageName);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:// 返回
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();
		// The transition is set right after finish so that the closing screen slides out to the
		// right.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	private class ProgressWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 100 the bar is hidden. Any lower value shows it again and updates it, so a reload
			// brings it back.
			if (newProgress == 100) { //隐藏
				progressBar.setVisibility(View.GONE);
			}else { //显示
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
	}

}
