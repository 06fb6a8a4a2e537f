/*
 * Drives the payment of one order. onCreate reads the order, registers two receivers and asks for
 * the payment with queryType "10". handlePayResult parses each reply and turns it into a message
 * on one of three handlers. The web pay button sends message 5 to payResultHandler. Leaving the
 * web view with back, or tapping the failure view once a payUrl is known, starts polling with
 * queryType "20". Polling re-sends through pollRunnable every POLL_DELAY ms and counts tries in
 * payStep. It stops when the order is paid, after the third unpaid answer, on an error, or when
 * the activity is destroyed.
 */
package com.jd.vehicelmanager.act;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ContactInfo2;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.broadcast.OrderSuccessBroadCastReceiver;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import org.json.JSONObject;

/**
 * Payment of a submitted order ("TradeEntity"; "IsReal" tells goods from services, whose
 * "ServiceDetailEntity" names the store). It asks the server for the payment (functionId "pay",
 * queryType "10": data {payId, payUrl, payStatus}), shows the order summary, opens the web
 * payment payUrl?appId&payId, and when the user comes back polls the status (queryType "20")
 * up to three times. payStatus 1 means paid and leads to PaySuccessActivity.
 */
public class PayMentActivity extends BaseActivity implements View.OnClickListener {

	private static final String PAY_URL = "https://gw.api.example/client";

	/** 查询支付状态的间隔 */
	private static final long POLL_DELAY = 2000;

	RelativeLayout loadingLayout;
	LinearLayout loadingFailureLayout;
	ScrollView scrollView;
	WebView payWebView;

	private TextView orderIdText, amountText, storeNameText;

	/** 提交订单的结果 */
	ServiceDetail tradeEntity;
	private VirtualServiceDetail serviceDetail;
	private boolean isReal;

	/** 支付信息 */
	String payId;
	String payUrl;
	ContactInfo2 paymentInfo;

	/** 第几次查询支付结果，从1开始 */
	int payStep = 1;
	/** 正在轮询支付结果 */
	private boolean polling = false;

	private ActFinishBroadCastReceiver finishReceiver;
	private OrderSuccessBroadCastReceiver orderReceiver;

	/** 支付信息的返回 */
	Handler payResultHandler = new PayMentHandler(this);
	/** 轮询结束（未支付）的提示 */
	private Handler statusHandler = new PayMentStatusHandler(this);
	/** 轮询开始与支付成功 */
	private Handler resultHandler = new PayMentResultHandler(this);

	/**
	 * pollRunnable is always posted on payResultHandler, which is the handler onDestroy removes it
	 * from.
	 */
	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			requestPayment("20");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		findViews();
		initData();
		// The first request has no payId yet, so its body carries only the order fields.
		requestPayment("10");
	}

	private void findViews() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.layout_payment_titlebar);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("支付");
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_payment_loading);
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_payment_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_payment);
		scrollView.setVisibility(View.GONE);
		orderIdText = (TextView) findViewById(R.id.tv_payment_order_id);
		amountText = (TextView) findViewById(R.id.tv_payment_amount);
		storeNameText = (TextView) findViewById(R.id.tv_payment_store_name);
		Button webPayButton = (Button) findViewById(R.id.btn_payment_web);
		webPayButton.setOnClickListener(this);
		payWebView = (WebView) findViewById(R.id.webview_payment);
		payWebView.getSettings().setJavaScriptEnabled(true);
		payWebView.setWebViewClient(new WebViewClient());
		payWebView.setVisibility(View.GONE);
	}

	/**
	 * Requires "TradeEntity"; "ServiceDetailEntity" only comes with service orders.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		// A missing "IsReal" reads as false.
		isReal = extras.getBoolean("IsReal");
		tradeEntity = (ServiceDetail) extras.getSerializable("TradeEntity");
		serviceDetail = (VirtualServiceDetail) extras.getSerializable("ServiceDetailEntity");
		orderIdText.setText("订单号:" + tradeEntity.getOrderId());
		amountText.setText("应付金额:¥" + tradeEntity.getPayAmount());
		// Goods orders come without a service detail, so the store name is hidden for them.
		if (serviceDetail != null && serviceDetail.getStore() != null) {
			storeNameText.setText(serviceDetail.getStore().getName());
			storeNameText.setVisibility(View.VISIBLE);
		} else {
			storeNameText.setVisibility(View.GONE);
		}

		// Both receivers are unregistered in onDestroy. "actPayCloseAction" is the broadcast that
		// PaySuccessActivity sends.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, finishFilter);
		orderReceiver = new OrderSuccessBroadCastReceiver(this);
		IntentFilter payFilter = new IntentFilter();
		payFilter.addAction("actPayCloseAction");
		registerReceiver(orderReceiver, payFilter);
	}

	/** queryType "10" asks for the payment, "20" for its status. */
	private void requestPayment(String queryType) {
		// Common device parameters come from DeviceUtil, while the order data is passed to
		// RequestHelper.post separately as a JSON string.
		RequestParams params = DeviceUtil.buildCommonParams(getApplicationContext());
		params.put("functionId", "pay");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", queryType);
			json.put("orderId", tradeEntity.getOrderId());
			json.put("payAmount", tradeEntity.getPayAmount());
			json.put("orderType", tradeEntity.getOrderType());
			json.put("isReal", isReal);
			// The payId from the first reply is sent with every later request, including each
			// status poll.
			if (payId != null) {
				json.put("payId", payId);
			}
		} catch (Exception e) {
		}
		// Replies go to a PayMentResponseHandler created with this activity.
		RequestHelper.post(getApplicationContext(), PAY_URL, json.toString(), params,
				new PayMentResponseHandler(this));
	}

	/**
	 * Code "0": paid goes to the success page; otherwise the first answer shows the summary and a
	 * poll answer asks again until the third try. Another code shows the server's result text.
	 */
	final void handlePayResult(JSONObject json) {
		try {
			String code = json.getString("code");
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if ("0".equals(code) && data != null) {
				// payId and payUrl are overwritten only when a reply carries them, so a status
				// reply without them keeps the values from the first reply.
				if (!data.isNull("payId")) {
					payId = data.getString("payId");
				}
				if (!data.isNull("payUrl")) {
					payUrl = data.getString("payUrl");
				}
				// A missing payStatus counts as 0. A paid status sends message 1 with the payId on
				// resultHandler, whether or not polling is running.
				if (data.optInt("payStatus", 0) == 1) {
					ContactInfo2 info = new ContactInfo2();
					info.setTradeId(payId);
					resultHandler.obtainMessage(1, info).sendToTarget();
				} else if (!polling) {
					payResultHandler.obtainMessage(6).sendToTarget();
				} else {
					// Trace: startPolling sets payStep to 1 and sends the first query. An unpaid
					// answer raises it to 2 and schedules a second query, the next answer raises
					// it to 3 and schedules a third, and the answer after that raises it to 4 and
					// ends polling. So the status is asked at most three times per start.
					payStep = payStep + 1;
					if (payStep <= 3) {
						Logger.info("info", "======查询支付结果====" + payStep);
						payResultHandler.postDelayed(pollRunnable, POLL_DELAY);
					} else {
						polling = false;
						payStep = 1;
						// The server's "result" text is shown if it is non-empty, otherwise a
						// default unpaid notice; either goes as message 7 on statusHandler. The
						// order summary becomes visible again.
						String message = json.isNull("result") ? null : json.getString("result");
						if (message != null && !"".equals(message)) {
							statusHandler.obtainMessage(7, message).sendToTarget();
						} else {
							statusHandler.obtainMessage(7, "订单尚未支付").sendToTarget();
						}
						scrollView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A code other than "0", or missing data, ends any polling and passes the server's
				// result text, which may be null, as message 7 on payResultHandler.
				polling = false;
				String message = json.isNull("result") ? null : json.getString("result");
				payResultHandler.obtainMessage(7, message).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====支付信息解析异常====" + e);
			// A parse failure also stops polling and sends message 2.
			polling = false;
			payResultHandler.obtainMessage(2).sendToTarget();
		}
	}

	/** 从网页支付返回后查询支付结果 */
	private void startPolling() {
		// Hides the web page, resets the try count and sends message 0 on resultHandler before the
		// first status query.
		payWebView.setVisibility(View.GONE);
		polling = true;
		payStep = 1;
		resultHandler.obtainMessage(0).sendToTarget();
		requestPayment("20");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			goBack();
			break;
		case R.id.layout_payment_loading_failure:
			// Once a payUrl is known, the failure view retries the status check; before that, it
			// retries the payment request itself.
			if (payUrl != null) {
				startPolling();
			} else {
				requestPayment("10");
			}
			break;
		case R.id.btn_payment_web:
			// Both payUrl and payId must have come back; until then the button does nothing.
			if (payUrl != null && payId != null) {
				scrollView.setVisibility(View.GONE);
				payResultHandler.obtainMessage(5).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	/** Leaving the web payment asks for the result; otherwise the page closes. */
	private void goBack() {
		// While the web payment page is visible, back starts polling the status instead of closing
		// the screen.
		if (payWebView.getVisibility() == View.VISIBLE) {
			startPolling();
			return;
		}
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This drops a poll still waiting out its delay, so no request fires after the activity is
		// gone.
		payResultHandler.removeCallbacks(pollRunnable);
		unregisterReceiver(finishReceiver);
		unregisterReceiver(orderReceiver);
	}

	/** 加载层显示时拦截触摸 */
	private class LoadingTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the touch, so the content below cannot be tapped while the
			// loading layer is visible.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}
}
