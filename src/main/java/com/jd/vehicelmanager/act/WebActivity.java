/*
 * Shows the web page named by the intent extras in a WebView with JavaScript and DOM storage on,
 * and a loading overlay that appears while a page loads. When type is 1, links matching
 * /item/{digits}.html are not followed: the digits go to a product-info request. handleProductInfo
 * turns the JSON reply into a CarInfo kept in productInfo, then posts a success or failure message
 * to handler. openServiceIntro passes productInfo to ServiceIntroActivity and does nothing while
 * it is null. The back key first steps back through the WebView history, and once there is none it
 * exits through exitPage, the same as the back button.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页：extras CurrentUrl（地址）、title（标题）、type（1 活动页，2 售后服务，3 启动广告）。
 * 活动页中的服务商品链接（.../item/{skuId}.html）改为查询商品信息后打开服务详情页。
 * 启动广告打开的网页下面没有其他页面，关闭时进入主页。
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes that handleProductInfo posts to handler: one for a parsed product, one for a
	 * failed request or an empty reply.
	 */
	private static final int MSG_PRODUCT_OK = 1;
	static final int MSG_PRODUCT_FAIL = 2;

	/**
	 * Used with find(), so the match may sit anywhere in the URL; for example
	 * ".../item/12345.html?x=1" yields the skuId "12345".
	 */
	private static final Pattern ITEM_URL = Pattern.compile("/item/(\\d+)\\.html");

	private WebView webView;
	private TextView titleText;
	View loadingLayout;

	private String currentUrl;
	private int type;
	/** 活动页中点击的服务商品 */
	private CarInfo productInfo;

	Handler handler = new WebHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Bundle extras = getIntent().getExtras();
		String title = null;
		if (extras != null) {
			currentUrl = extras.getString("CurrentUrl");
			title = extras.getString("title");
			// A missing type defaults to 0, which matches neither the type 1 nor the type 3
			// branch, so links load normally and closing only finishes.
			type = extras.getInt("type", 0);
		}
		// initViews must run before loadUrl because it creates webView and installs the client
		// that intercepts item links.
		initViews(title);
		if (!TextUtils.isEmpty(currentUrl)) {
			webView.loadUrl(currentUrl);
		}
	}

	private void initViews(String title) {
		titleText = (TextView) findViewById(R.id.tv_web_title);
		titleText.setText(title != null ? title : "");
		((ImageButton) findViewById(R.id.ib_web_back)).setOnClickListener(this);
		loadingLayout = findViewById(R.id.layout_web_loading);
		webView = (WebView) findViewById(R.id.webview_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels the navigation and the request takes its place; returning
				// false lets the WebView load the URL itself.
				if (type == 1 && url != null) {
					Matcher matcher = ITEM_URL.matcher(url);
					if (matcher.find()) {
						requestProductInfo(matcher.group(1));
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}

	/** 查询服务商品信息 */
	private void requestProductInfo(String skuId) {
		// The overlay stays up while the product request runs.
		loadingLayout.setVisibility(View.VISIBLE);
		RequestParams params = DeviceUtil.buildCommonParams(this);
		// If building the JSON body throws, the stack trace is printed and the request is still
		// sent, without a body parameter.
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "50");
			body.put("skuId", skuId);
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "newServiceDetail");
		RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new WebResponseHandler(this));
	}

	/** 解析商品信息：成功时打开服务详情页（消息1），否则提示重试（消息2） */
	final void handleProductInfo(JSONObject response) {
		try {
			// getString throws when code is absent, which lands in the catch and counts as a
			// failure.
			String code = response.getString("code");
			// The isNull checks turn a missing or JSON-null data or skuList into a failure instead
			// of an exception.
			JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
			JSONArray skuList = data == null || data.isNull("skuList") ? null : data.getJSONArray("skuList");
			// Success needs code "0" and at least one entry, and only the first entry is used.
			if ("0".equals(code) && skuList != null && skuList.length() > 0) {
				JSONObject sku = skuList.getJSONObject(0);
				CarInfo info = new CarInfo();
				// Each field has a fallback: skuid falls back to skuId, which is "" if both are
				// absent. The price p falls back to price, null if absent. fontImage is appended
				// to a fixed image base URL.
				info.setSkuId(sku.isNull("skuid") ? sku.optString("skuId") : sku.getString("skuid"));
				info.setName(sku.isNull("name") ? null : sku.getString("name"));
				info.setJdPrice(sku.isNull("p") ? sku.optString("price", null) : sku.getString("p"));
				info.setMarketPrice(sku.isNull("m") ? null : sku.getString("m"));
				info.setImageUrl(sku.isNull("fontImage") ? null : "http://images.example/car/" + sku.getString("fontImage"));
				// productInfo is set before the message is sent, so whoever handles MSG_PRODUCT_OK
				// already finds it filled.
				productInfo = info;
				handler.obtainMessage(MSG_PRODUCT_OK).sendToTarget();
			} else {
				handler.obtainMessage(MSG_PRODUCT_FAIL).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_PRODUCT_FAIL).sendToTarget();
		}
	}

	/** 打开服务详情页 */
	final void openServiceIntro() {
		if (productInfo == null) {
			return;
		}
		Intent intent = new Intent(this, ServiceIntroActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ServiceInfo", productInfo);
		bundle.putBoolean("isReal", false);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_web_back:
			exitPage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key walks back through the page history before it closes the screen.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				exitPage();
			}
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitPage() {
		// A page opened from the start-up ad has no screen beneath it, so the main screen is
		// started before this one finishes.
		if (type == 3) {
			// 启动广告页已关闭，返回时进入主页
			startActivity(new Intent(this, MainFrameActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before super.onDestroy so it releases its resources
		// with the activity.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
