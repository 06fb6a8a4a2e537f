/*
 * Shows the web page of the first service in a VirtualServiceDetail passed through the launching
 * intent, and offers back, store map and order actions. onCreate runs setupWebView before
 * loadServiceDetail, because loadServiceDetail needs webView already bound to load the URL.
 * loadServiceDetail also stores a new CheckoutSession in the application and registers
 * finishReceiver for "autoActFinish", which onDestroy unregisters. serviceDetail, set once there,
 * is what the map and order actions pass on.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CheckoutSession;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

public class SpecialServiceIntroActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;
	private Button payButton;
	private VirtualServiceDetail serviceDetail = null;
	private String serviceUrl = null;
	private ActFinishBroadCastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_intro);
		initViews();
	}

	private void initViews() {
		setupWebView();
		loadServiceDetail();
	}

	private void setupWebView() {
		webView = (WebView) findViewById(R.id.webview_service_intro);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportZoom(true);
		// JavaScript is enabled so the loaded product page's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new PageLoadClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setFocusable(false);
		progressBar = (ProgressBar) findViewById(R.id.pb_intro_webview);
		// 事件
		findViewById(R.id.ib_serviceintro_filter).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_serviceintro_back)).setOnClickListener(this);
		payButton = (Button) findViewById(R.id.btn_sele_pay);
		payButton.setOnClickListener(this);

	}

	/**
	 * Requires extras holding "serviceDetailEntity" with at least one service. The page URL uses
	 * the first service's getSkuId value, so 123 gives ".../item/123.html". A new services
	 * CheckoutSession replaces the application's current one.
	 */
	private void loadServiceDetail() {
		Intent it = getIntent();
		Bundle bundle = it.getExtras();
		serviceDetail = (VirtualServiceDetail) bundle.getSerializable("serviceDetailEntity");
		//用户订单类初始化
		CheckoutSession checkoutSession = new CheckoutSession();
		checkoutSession.setReal(false);
		checkoutSession.setVirtualServiceDetail(serviceDetail);
		((VMApplication)getApplication()).setConfig(checkoutSession);
		serviceUrl = "http://item.car.example/item/"
				+ serviceDetail.getServiceList().get(0)
						.getSkuId() + ".html";
		webView.loadUrl(serviceUrl);
		finishReceiver = new ActFinishBroadCastReceiver(SpecialServiceIntroActivity.this);
		registerFinishReceiver();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks from any other view are ignored.
		switch (v.getId()) {

		case R.id.ib_serviceintro_back:
			finish();
			break;
		case R.id.ib_serviceintro_filter:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Intent it1 = new Intent(getApplicationContext(), StoreLBSActivity.class);
				// 传递店铺信息到地图显示
				Bundle bundle1 = new Bundle();
				// The map screen receives only the store, under the key "StoreInfo".
				bundle1.putSerializable("StoreInfo", serviceDetail.getStore());
				it1.putExtras(bundle1);
				startActivity(it1);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.btn_sele_pay:
			goToOrder();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the network first, then requires a login session with both a token and a user id;
	 * without one it shows the login tip and opens LoginActivity instead of the order screen.
	 */
	private void goToOrder() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			jd.wjlogin_sdk.login.SessionManager sessionManager = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(), VMApplication.getLoginConfig());
			if (sessionManager != null && sessionManager.hasSessionToken() && sessionManager.hasUserId()) {
				// Records an analytics event with count 1 before navigating.
				StatService
						.onEvent(SpecialServiceIntroActivity.this, "selestorediscountclear", "用户选择商家进行特价洗车服务", 1);
				Intent intent = new Intent(SpecialServiceIntroActivity.this, VirtualOrderDetailActivity.class);
				Bundle specialBundle = new Bundle();
				// The detail goes out under "ServiceDetailEntity", which differs in case from the
				// "serviceDetailEntity" key read on arrival; Bundle keys are case-sensitive.
				specialBundle.putSerializable("ServiceDetailEntity", serviceDetail);
				intent.putExtras(specialBundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.login_tip));
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	// 加载网页监听类
	private class PageLoadClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	// 正在加载网页时变化类
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
	}
	
	/**
	 * Called only from loadServiceDetail; the unregister in onDestroy relies on this having run
	 * first.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}

	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
	}

}
