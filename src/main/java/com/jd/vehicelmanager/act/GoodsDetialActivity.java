/*
 * Shows a product's mobile detail page in a WebView for the "ProductId" string extra, under a
 * title bar whose back button finishes with a slide-right animation. The system back key first
 * steps back through pages opened inside the WebView and only then leaves the screen.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

/**
 * 商品详情 of one service of a virtual order (VirtualPayResultActivity): the service item's
 * mobile page for the "ProductId" extra, the page ServiceIntroActivity shows for a service.
 */
public class GoodsDetialActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detial);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("商品详情");

		webView = (WebView) findViewById(R.id.webview_goods_detial);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());

		String productId = getIntent().getStringExtra("ProductId");
		// A null or empty id loads nothing, so the page stays blank.
		if (productId != null && productId.length() > 0) {
			webView.loadUrl("http://m.carservice.example/item/" + productId + ".html");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
