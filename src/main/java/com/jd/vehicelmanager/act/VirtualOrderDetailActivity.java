/*
 * onCreate binds the views, reads "ServiceDetailEntity" and registers two broadcast receivers,
 * then starts the first settlement. Every order request shares one builder (buildSettleBody) and
 * one sender (postOrder); a settlement reply is parsed by parseShopInfo into orderInfo, feeList
 * and the bean state, and shopHandler messages lead to refreshViews and, without a mobile, to
 * requestLastOrder. Toggling beans or picking coupons settles again with the matching change flag.
 * Submitting validates the phone, builds the body from the services, store and last fees, and
 * parseSubmitResult routes codes to orderHandler, including the two pay-password cases that show
 * the dialogs. lastRequestSubmit tells the failure layout whether to settle again or resubmit.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jd.purchase.common.utils.MD5Utils;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ContactInfo;
import com.jd.vehicelmanager.bean.ItemGroup;
import com.jd.vehicelmanager.bean.OrderRecord2;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.StoreInfo;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.broadcast.OrderSuccessBroadCastReceiver;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checkout of a service (store) order. Started with the services and the store in
 * "ServiceDetailEntity" (and "isClearCar" for the special car-wash price). It settles the order
 * (functionId "order", queryType "10", locBuy true), loads coupons (functionId "coupon"), lets the
 * user use beans and coupons, and submits (queryType "20"); then PayMentActivity or
 * PaySuccessActivity follows. Settlement replies: code "0" with data {feeList:[{label,value}],
 * currentOrder:{mobile, hasPayPassword, isOpenPaymentPassword, isUseJdBean,
 * jdBean:{message, canUseJdBeanCount, totalJdBeanCount}}}.
 */
public class VirtualOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used for the order and coupon requests; the functionId parameter selects the operation.
	 */
	private static final String ORDER_URL = "https://gw.api.example/client";

	/** 请求成功 */
	private static final int MSG_SUCCESS = 1;
	/** 请求失败 */
	static final int MSG_FAILURE = 2;
	/** 服务器返回的错误信息 */
	private static final int MSG_RESULT = 3;
	/** 无数据 */
	private static final int MSG_EMPTY = 4;
	/** "-03": 需要支付密码 */
	private static final int MSG_CODE_03 = 5;
	/** "0360065": 支付密码验证信息 */
	private static final int MSG_CODE_0360065 = 6;
	/** 取上次订单的联系电话 */
	private static final int MSG_LAST_ORDER = 10;

	/**
	 * Set to this in onCreate.
	 */
	Context activityContext;

	/** 加载中、加载失败、内容布局 */
	RelativeLayout loadingLayout;
	LinearLayout loadFailureLayout;
	RelativeLayout contentLayout;

	/** 门店 */
	private TextView storeNameText, storeAddressText;
	/** 服务列表 */
	private LinearLayout productContainer;
	/** 联系电话 */
	private EditText phoneInput;
	/** 京豆 */
	private LinearLayout jdBeanLayout;
	private TextView jdBeanMsg;
	private ToggleButton jdBeanToggle;
	/** 优惠券 */
	TextView couponInfoText;
	/**
	 * Stays null when the coupon reply has no canUsedNum, which is why it is an Integer and not an
	 * int.
	 */
	Integer canUsedCouponNum;
	/**
	 * Null until a non-empty coupon list is parsed; it is passed to CouponSeleActivity as it
	 * stands, null included.
	 */
	private ItemGroup usedCoupon;
	/** 费用、合计、提交 */
	private LinearLayout feeContainer;
	private TextView totalFeeText;
	private Button submitButton;

	/** 支付密码对话框 */
	AlertDialog passwordDialog;
	AlertDialog firstPaymentDialog;
	EditText passwordInput;
	TextView passwordMsg;
	/**
	 * When non-null it goes into the submit body only as its MD5 hash, under securityPayPassword.
	 */
	String payPassword;
	/** 支付密码提示信息 */
	StoreInfo securityBlock;

	/** 传入的服务与门店 */
	VirtualServiceDetail serviceDetail;
	private boolean isClearCar;
	/** 结算信息 */
	VirtualServiceOrder orderInfo;
	/**
	 * The last entry is shown as the total, and the whole list is sent back as yunfeeList when
	 * submitting.
	 */
	private List<ContactInfo> feeList;
	private String jdBeanMessage;
	/**
	 * Taken from the server's settlement and sent back unchanged as isUseJdBean on submit.
	 */
	private boolean useJdBean;
	private int canUseJdBeanCount;
	private int totalJdBeanCount;
	/**
	 * Echoed in the bean and coupon re-settlements so the server keeps the same password setting.
	 */
	private boolean isOpenPaymentPassword;
	/** 提交结果 */
	ServiceDetail submittedOrder;

	/** 上一个请求是否为提交订单（失败布局据此重试） */
	private boolean lastRequestSubmit = false;

	/**
	 * Built from the application context; it inflates the fee and product rows.
	 */
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	/**
	 * Registered in initData and unregistered in onDestroy; both calls must stay paired.
	 */
	private ActFinishBroadCastReceiver actFinishReceiver;
	private OrderSuccessBroadCastReceiver orderSuccessReceiver;

	/** 结算结果 */
	Handler shopHandler = new VirtualOrderHandler(this);
	/** 提交结果 */
	Handler orderHandler = new VirtualOrderPayHandler(this);
	/** 优惠券结果 */
	private Handler couponHandler = new VirtualOrderCouponHandler(this);

	/**
	 * Detached while refreshViews sets the toggle from the server, so only a user tap triggers a
	 * re-settlement.
	 */
	private CompoundButton.OnCheckedChangeListener jdBeanCheckListener = new VirtualOrderCheckedChangeListener(this);

	/**
	 * bindViews must come before initData, and requestOrderInfo last, because the request body
	 * needs serviceDetail and the reply fills the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtual_order_detail);
		activityContext = this;
		bindViews();
		initData();
		requestOrderInfo();
	}

	private void bindViews() {
		inflater = LayoutInflater.from(getApplicationContext());
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.layout_virtual_order_detail_titlebar);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("订单详情");
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_virtual_order_detail_loading);
		// Consumes touches while the loading layer is visible, so the form underneath cannot be
		// used mid-request.
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		loadFailureLayout = (LinearLayout) findViewById(R.id.layout_virtual_order_detail_loading_failure);
		// A tap on the failure layout retries, either the settlement or the submit, depending on
		// lastRequestSubmit.
		loadFailureLayout.setOnClickListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_virtual_order_content);

		storeNameText = (TextView) findViewById(R.id.tv_virtual_order_store_name);
		storeAddressText = (TextView) findViewById(R.id.tv_virtual_order_store_address);
		productContainer = (LinearLayout) findViewById(R.id.layout_virtual_order_products);
		phoneInput = (EditText) findViewById(R.id.et_virtual_order_phone);

		jdBeanLayout = (LinearLayout) findViewById(R.id.layout_virtual_jdbean);
		jdBeanMsg = (TextView) findViewById(R.id.tv_virtual_jdbean_msg);
		jdBeanToggle = (ToggleButton) findViewById(R.id.checkbox_virtual_jdbean);

		couponInfoText = (TextView) findViewById(R.id.tv_virtual_coupon_canused_info);
		couponInfoText.setOnClickListener(this);

		feeContainer = (LinearLayout) findViewById(R.id.layout_virtual_fee_content);
		totalFeeText = (TextView) findViewById(R.id.tv_virtual_order_total_fee);
		submitButton = (Button) findViewById(R.id.btn_virtual_order_submit);
		submitButton.setOnClickListener(this);

		// Product images are cached on disk only, decoded as RGB_565 (2 bytes per pixel), and the
		// default icon stands in while loading, for an empty URL and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * The launching intent must carry a VirtualServiceDetail under "ServiceDetailEntity".
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras and a VirtualServiceDetail; later code reads
		// serviceDetail without a null check.
		serviceDetail = (VirtualServiceDetail) extras.getSerializable("ServiceDetailEntity");
		isClearCar = extras.getBoolean("isClearCar", false);

		// Both receivers are given this activity; they listen for "autoActFinish" and
		// "actPayCloseAction".
		actFinishReceiver = new ActFinishBroadCastReceiver(this);
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("autoActFinish");
		registerReceiver(actFinishReceiver, finishFilter);

		orderSuccessReceiver = new OrderSuccessBroadCastReceiver(this);
		IntentFilter payFilter = new IntentFilter();
		payFilter.addAction("actPayCloseAction");
		registerReceiver(orderSuccessReceiver, payFilter);
	}

	/** The services of the order, each as {Id, num}. */
	private JSONArray buildSkus() throws Exception {
		// Services without a product list give an empty array; each entry pairs the SKU id with
		// its quantity.
		JSONArray skus = new JSONArray();
		List<CarInfo> services = serviceDetail.getProductList();
		if (services != null) {
			for (int i = 0; i < services.size(); i++) {
				JSONObject sku = new JSONObject();
				sku.put("Id", services.get(i).getSkuId());
				sku.put("num", numOf(services.get(i)));
				skus.put(sku);
			}
		}
		return skus;
	}

	/**
	 * Quantity from the service's text: "3" gives 3, while "0" or "-2" give 1 through max, and
	 * null or "abc" give 1 because parseInt throws.
	 */
	private static int numOf(CarInfo service) {
		try {
			return Math.max(1, Integer.parseInt(service.getNum()));
		} catch (Exception e) {
			return 1;
		}
	}

	/** Settlement body: queryType "10" for a local (service) order; one change flag at most. */
	private JSONObject buildSettleBody(boolean isLastOrder, boolean jdBeanChange, boolean couponChange) throws Exception {
		// Payment type 4 is fixed, and shopId is left out when the service has no store.
		JSONObject json = new JSONObject();
		json.put("queryType", "10");
		json.put("locBuy", true);
		json.put("isLastOrder", isLastOrder);
		json.put("isClearCar", isClearCar);
		json.put("paymentShipmentChangeFlag", false);
		json.put("consigneeChangeFlag", false);
		json.put("invoiceChangeFlag", false);
		json.put("jdBeanChangeFlag", jdBeanChange);
		json.put("couponChangeFlag", couponChange);
		JSONObject orderStr = new JSONObject();
		orderStr.put("TheSkus", buildSkus());
		orderStr.put("IdPaymentType", 4);
		if (serviceDetail.getStore() != null) {
			orderStr.put("shopId", serviceDetail.getStore().getShopId());
		}
		json.put("OrderStr", orderStr);
		return json;
	}

	/**
	 * The JSON body is sent as the request string while the common parameters carry functionId
	 * "order".
	 */
	private void postOrder(JSONObject json, JsonHttpResponseHandler handler) {
		RequestParams params = DeviceUtil.buildCommonParams(getApplicationContext());
		params.put("functionId", "order");
		RequestHelper.post(getApplicationContext(), ORDER_URL, json.toString(), params, handler);
	}

	/** 结算：首次进入页面 */
	private void requestOrderInfo() {
		// Cleared so that a failure after this request makes the failure layout settle again.
		lastRequestSubmit = false;
		try {
			// No change flags: the plain settlement used when the page opens and for retries.
			postOrder(buildSettleBody(false, false, false), new VirtualOrderInfoResponseHandler(this));
		} catch (Exception e) {
			// A body that cannot be built is reported like a network failure.
			shopHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 使用/不使用京豆重新结算 */
	final void requestOrderWithPoints(boolean isUseJdBean) {
		lastRequestSubmit = false;
		try {
			// jdBeanChangeFlag is set and the bean counts from the last settlement are sent back
			// with the user's choice.
			JSONObject json = buildSettleBody(false, true, false);
			JSONObject orderStr = json.getJSONObject("OrderStr");
			orderStr.put("isUseJdBean", isUseJdBean);
			orderStr.put("isOpenPaymentPassword", isOpenPaymentPassword);
			orderStr.put("canUseJdBeanCount", canUseJdBeanCount);
			orderStr.put("totalJdBeanCount", totalJdBeanCount);
			postOrder(json, new VirtualOrderPriceResponseHandler(this));
		} catch (Exception e) {
			shopHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 选择优惠券后重新结算 */
	private void requestCouponUpdate(ItemGroup selectedCoupon) {
		lastRequestSubmit = false;
		try {
			// couponChangeFlag is set and every coupon of the group is sent with its Selected
			// state, chosen or not.
			JSONObject json = buildSettleBody(false, false, true);
			JSONArray couponArray = new JSONArray();
			for (int i = 0; i < selectedCoupon.getCoupons().size(); i++) {
				OrderRecord2 coupon = selectedCoupon.getCoupons().get(i);
				JSONObject couponJson = new JSONObject();
				couponJson.put("platform", coupon.getPlatform());
				couponJson.put("CouponType", coupon.getCouponType());
				couponJson.put("CouponStyle", coupon.getCouponStyle());
				couponJson.put("Id", coupon.getId());
				couponJson.put("Key", coupon.getKey());
				couponJson.put("Selected", coupon.isSelected());
				couponArray.put(couponJson);
			}
			JSONObject orderStr = json.getJSONObject("OrderStr");
			orderStr.put("TheCoupons", couponArray);
			orderStr.put("isOpenPaymentPassword", isOpenPaymentPassword);
			// The reply goes to PhysicalSettlementVerifyResponseHandler instead of the handlers of
			// the other settlements.
			postOrder(json, new PhysicalSettlementVerifyResponseHandler(this));
		} catch (Exception e) {
			shopHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 上次订单的信息（联系电话），不显示加载层 */
	final void requestLastOrder() {
		// isLastOrder asks for the previous order; lastRequestSubmit is left alone and errors are
		// only logged.
		try {
			postOrder(buildSettleBody(true, false, false), new VirtualOrderDetailResponseHandler(this));
		} catch (Exception e) {
			Logger.info("info", "=====上次订单请求异常====" + e);
		}
	}

	/**
	 * Settlement reply (all three settlement requests). Code "0" with data is success; anything
	 * else, or a parse error, is a failure.
	 */
	final void parseShopInfo(JSONObject json) {
		try {
			String code = json.getString("code");
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if ("0".equals(code) && data != null) {
				// orderInfo is rebuilt on every settlement, with the products and store always
				// taken from the launching intent rather than from the reply.
				orderInfo = new VirtualServiceOrder();
				orderInfo.setProducts(serviceDetail.getProductList());
				orderInfo.setStore(serviceDetail.getStore());
				// A missing feeList gives an empty list; refreshViews then shows no fee rows and
				// leaves the total text as it was.
				JSONArray feeArray = data.isNull("feeList") ? null : data.getJSONArray("feeList");
				feeList = new ArrayList<ContactInfo>();
				if (feeArray != null) {
					for (int i = 0; i < feeArray.length(); i++) {
						JSONObject feeJson = feeArray.getJSONObject(i);
						ContactInfo fee = new ContactInfo();
						fee.setLabel(feeJson.isNull("label") ? null : feeJson.getString("label"));
						fee.setValue(feeJson.isNull("value") ? null : feeJson.getString("value"));
						feeList.add(fee);
					}
				}
				JSONObject currentOrder = data.isNull("currentOrder") ? null : data.getJSONObject("currentOrder");
				// Reset so that a reply without jdBean hides the bean row; the bean counts keep
				// their previous values.
				jdBeanMessage = null;
				if (currentOrder != null) {
					// A missing mobile becomes "", so refreshViews leaves the phone field alone.
					orderInfo.setMobile(currentOrder.optString("mobile", ""));
					orderInfo.setHasPayPassword(currentOrder.optBoolean("hasPayPassword", false));
					isOpenPaymentPassword = currentOrder.optBoolean("isOpenPaymentPassword", false);
					useJdBean = currentOrder.optBoolean("isUseJdBean", false);
					JSONObject jdBean = currentOrder.optJSONObject("jdBean");
					if (jdBean != null) {
						jdBeanMessage = jdBean.optString("message", "");
						canUseJdBeanCount = jdBean.optInt("canUseJdBeanCount", 0);
						totalJdBeanCount = jdBean.optInt("totalJdBeanCount", 0);
					}
				}
				// Success is queued before the last-order message, so the handler handles them in
				// that order.
				shopHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				// Without a mobile in the settlement, the one of the last order fills the field.
				if (currentOrder == null || "".equals(currentOrder.optString("mobile", ""))) {
					shopHandler.obtainMessage(MSG_LAST_ORDER).sendToTarget();
				}
			} else {
				shopHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====结算解析异常====" + e);
			shopHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** Last-order reply: only fills an empty phone field; failures change nothing. */
	final void parseOrderInfo(JSONObject json) {
		try {
			// A non-"0" code or missing data ends quietly; the phone field stays as it is.
			if (!"0".equals(json.getString("code")) || json.isNull("data")) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			JSONObject currentOrder = data.optJSONObject("currentOrder");
			JSONObject address = data.optJSONObject("addressVO");
			// The mobile of currentOrder wins; the one in addressVO is used only when that is
			// empty.
			String mobile = currentOrder != null ? currentOrder.optString("mobile", "") : "";
			if ("".equals(mobile) && address != null) {
				mobile = address.optString("mobile", "");
			}
			// Fills only an empty field, so a number the user has typed is never overwritten.
			if (!"".equals(mobile) && "".equals(phoneInput.getText().toString())) {
				phoneInput.setText(mobile);
			}
		} catch (Exception e) {
			Logger.info("info", "=====上次订单解析异常====" + e);
		}
	}

	/** 刷新页面 */
	final void refreshViews() {
		// Needs orderInfo and feeList from a successful parseShopInfo; with either null this
		// method would throw.
		loadFailureLayout.setVisibility(View.GONE);
		ShopItem store = serviceDetail.getStore();
		if (store != null) {
			storeNameText.setText(store.getName());
			storeAddressText.setText(store.getAddress());
		}
		showProducts();
		// The settlement's mobile fills the field only when the field is still empty.
		if (orderInfo.getMobile() != null && !"".equals(orderInfo.getMobile())
				&& "".equals(phoneInput.getText().toString())) {
			phoneInput.setText(orderInfo.getMobile());
		}
		// The bean row appears only when the reply carried a jdBean block.
		if (jdBeanMessage != null) {
			jdBeanLayout.setVisibility(View.VISIBLE);
			jdBeanMsg.setText(jdBeanMessage);
		} else {
			jdBeanLayout.setVisibility(View.GONE);
		}
		// The listener is detached while the server's state is applied, so no new request starts.
		jdBeanToggle.setOnCheckedChangeListener(null);
		jdBeanToggle.setChecked(useJdBean);
		jdBeanToggle.setOnCheckedChangeListener(jdBeanCheckListener);
		feeContainer.removeAllViews();
		// Rows are rebuilt from scratch, e.g. [{"商品金额","100"},{"应付","90"}] gives two rows and "总计:
		// ¥90".
		for (int i = 0; i < feeList.size(); i++) {
			View feeView = inflater.inflate(R.layout.item_fee_info, null);
			TextView feeLabel = (TextView) feeView.findViewById(R.id.tv_fee_label);
			TextView feeValue = (TextView) feeView.findViewById(R.id.tv_fee_value);
			feeLabel.setText(feeList.get(i).getLabel());
			feeValue.setText("¥" + feeList.get(i).getValue());
			feeContainer.addView(feeView);
			// 最后一项费用即为总计
			if (i == feeList.size() - 1) {
				totalFeeText.setText("总计: ¥" + feeList.get(i).getValue());
			}
		}
	}

	/**
	 * Service rows are rebuilt on each refresh; without products the container stays empty.
	 */
	private void showProducts() {
		productContainer.removeAllViews();
		List<CarInfo> products = orderInfo.getProducts();
		if (products == null) {
			return;
		}
		for (int i = 0; i < products.size(); i++) {
			CarInfo product = products.get(i);
			View itemView = inflater.inflate(R.layout.item_virtual_order_product, null);
			ImageView image = (ImageView) itemView.findViewById(R.id.iv_virtual_product_image);
			TextView name = (TextView) itemView.findViewById(R.id.tv_virtual_product_name);
			TextView price = (TextView) itemView.findViewById(R.id.tv_virtual_product_price);
			TextView num = (TextView) itemView.findViewById(R.id.tv_virtual_product_num);
			name.setText(product.getName());
			// The price text comes from getFuel; a null value shows just "¥".
			price.setText("¥" + (product.getFuel() == null ? "" : product.getFuel()));
			num.setText("数量:" + numOf(product));
			// The image URL is built from getBrand and stored as the view's tag; the load listener
			// is given the row index and the view.
			if (product.getBrand() != null && !"".equals(product.getBrand())) {
				String url = "http://img30.image-host.example/car/s240x240_" + product.getBrand();
				image.setTag(url);
				ImageLoader.getInstance().displayImage(url, image, imageOptions,
						new OrderProductImageLoadListener(this, i, image));
			}
			// Each row's click listener is given its index in the product list.
			itemView.setOnClickListener(new OrderProductClickListener(this, i));
			productContainer.addView(itemView);
		}
	}

	/** 获取优惠券 */
	final void requestCoupons() {
		// The body is sent both as the "body" parameter and as the request string.
		RequestParams params = DeviceUtil.buildCommonParams(getApplicationContext());
		params.put("functionId", "coupon");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "10");
			json.put("locBuy", true);
		} catch (Exception e) {
		}
		params.put("body", json.toString());
		RequestHelper.post(getApplicationContext(), ORDER_URL, json.toString(), params,
				new OrderCollectionResponseHandler(this));
	}

	/** 优惠券返回：与实物结算页相同的格式 */
	final void parseCouponList(JSONObject json) {
		try {
			String code = json.getString("code");
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if ("0".equals(code) && data != null) {
				// Missing or empty Coupons give MSG_EMPTY; a bad code or missing data gives
				// MSG_FAILURE.
				JSONArray couponArray = data.isNull("Coupons") ? null : data.getJSONArray("Coupons");
				if (couponArray != null && couponArray.length() > 0) {
					canUsedCouponNum = data.isNull("canUsedNum") ? null : data.getInt("canUsedNum");
					List<OrderRecord2> coupons = new ArrayList<OrderRecord2>();
					for (int i = 0; i < couponArray.length(); i++) {
						JSONObject couponJson = couponArray.getJSONObject(i);
						OrderRecord2 c = new OrderRecord2();
						c.setQuota(couponJson.getString("Quota"));
						c.setDiscount(couponJson.getString("Discount"));
						c.setCouponType(couponJson.getInt("CouponType"));
						// Every field read here is required; one missing field fails the whole
						// list through the catch below.
						c.setCouponStyle(couponJson.getInt("CouponStype"));
						c.setLimitType(couponJson.getInt("limitType"));
						c.setCanUsed(couponJson.getBoolean("CanUsed"));
						c.setSelected(couponJson.getBoolean("Selected"));
						c.setPlatform(couponJson.getInt("platform"));
						c.setKey(couponJson.getString("Key"));
						c.setId(couponJson.getString("Id"));
						c.setTimeEnd(couponJson.getString("TimeEnd"));
						c.setScope(couponJson.getString("scope"));
						coupons.add(c);
					}
					// usedCoupon is replaced only when the list is non-empty, so an empty reply
					// keeps the previous group.
					usedCoupon = new ItemGroup();
					usedCoupon.setCanUsedNum(canUsedCouponNum);
					usedCoupon.setCoupons(coupons);
					couponHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					couponHandler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				couponHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=========优惠券解析异常======" + e);
			couponHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 联系电话不能为空且格式正确 */
	final boolean validatePhone() {
		// The number is trimmed; an empty or malformed number shows a toast and puts focus back on
		// the field.
		String phone = phoneInput.getText().toString().trim();
		if ("".equals(phone)) {
			ToastUtil.showToast(getApplicationContext(), "您的联系电话不能为空");
			phoneInput.requestFocus();
			return false;
		}
		if (!PhoneValidator.isMobileNumber(phone)) {
			ToastUtil.showToast(getApplicationContext(), "您的联系电话格式错误");
			phoneInput.requestFocus();
			return false;
		}
		return true;
	}

	/** queryType "20": the services go as locWareInfos, the store as shopInfo. */
	private JSONObject buildSubmitBody() throws Exception {
		// Unlike the settlement body, this one carries the phone, the bean choice, the store
		// details, the services and the fees.
		JSONObject json = new JSONObject();
		json.put("queryType", "20");
		json.put("locBuy", true);
		json.put("isClearCar", isClearCar);
		JSONObject orderStr = new JSONObject();
		orderStr.put("Mobile", phoneInput.getText().toString().trim());
		orderStr.put("isUseJdBean", useJdBean);
		// The password is sent only after the user entered one, and always hashed.
		if (payPassword != null) {
			orderStr.put("securityPayPassword", MD5Utils.md5s(payPassword));
		}
		json.put("OrderStr", orderStr);
		ShopItem shop = serviceDetail.getStore();
		if (shop != null) {
			JSONObject shopInfo = new JSONObject();
			shopInfo.put("jd_shopid", shop.getShopId());
			shopInfo.put("name", shop.getName());
			shopInfo.put("telephone", shop.getTelephone());
			shopInfo.put("address", shop.getAddress());
			shopInfo.put("maps", shop.getMaps());
			shopInfo.put("images", shop.getImages());
			json.put("shopInfo", shopInfo);
		}
		JSONArray wareArray = new JSONArray();
		List<CarInfo> services = serviceDetail.getProductList();
		if (services != null) {
			for (int i = 0; i < services.size(); i++) {
				CarInfo service = services.get(i);
				JSONObject ware = new JSONObject();
				ware.put("wareId", service.getSkuId());
				ware.put("wareName", service.getName());
				// url and price reuse the getBrand and getFuel values that showProducts displays.
				ware.put("url", service.getBrand());
				ware.put("price", service.getFuel());
				ware.put("num", numOf(service));
				wareArray.put(ware);
			}
		}
		json.put("locWareInfos", wareArray);
		JSONArray yunfeeArray = new JSONArray();
		// Echoes the fee list of the last settlement; it is null only before the first one, which
		// the submit button's guard prevents.
		if (feeList != null) {
			for (int i = 0; i < feeList.size(); i++) {
				JSONObject fee = new JSONObject();
				fee.put("label", feeList.get(i).getLabel());
				fee.put("value", feeList.get(i).getValue());
				yunfeeArray.put(fee);
			}
		}
		json.put("yunfeeList", yunfeeArray);
		return json;
	}

	/** 提交订单 */
	final void submitOrder() {
		// Set so that a failure makes the failure layout resubmit instead of settling again.
		lastRequestSubmit = true;
		try {
			postOrder(buildSubmitBody(), new OrderSubmitResponseHandler(this));
		} catch (Exception e) {
			orderHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 提交失败后从失败布局重试 */
	private void resubmitOrder() {
		lastRequestSubmit = true;
		try {
			// Same body as submitOrder; only the response handler differs.
			postOrder(buildSubmitBody(), new OrderSubmitFallbackResponseHandler(this));
		} catch (Exception e) {
			orderHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/**
	 * Submit reply: "0" with data is success; "-1" failure; "0360065" carries the pay-password
	 * message in result; "-03" asks for the pay password; any other code shows result.
	 */
	final void parseSubmitResult(JSONObject json) {
		try {
			String code = json.getString("code");
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			// A success needs submitOrder with OrderId, OrderType, IdPaymentType and FactPrice; a
			// missing one throws and becomes MSG_FAILURE. Numbers become text, e.g. FactPrice 90
			// gives "90.0".
			if ("0".equals(code) && data != null) {
				JSONObject submitJson = data.getJSONObject("submitOrder");
				submittedOrder = new ServiceDetail();
				submittedOrder.setOrderId(submitJson.getLong("OrderId") + "");
				submittedOrder.setOrderType(submitJson.getInt("OrderType") + "");
				submittedOrder.setPaymentType(submitJson.getInt("IdPaymentType"));
				submittedOrder.setFactPrice(submitJson.getDouble("FactPrice") + "");
				submittedOrder.setVirtualType(data.optString("virtualType", ""));
				submittedOrder.setLocBuy(data.optBoolean("locBuy", true));
				orderHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			} else if ("-1".equals(code)) {
				orderHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			} else if ("0360065".equals(code)) {
				// securityBlock is created once and reused; its message is shown by both password
				// dialogs.
				if (securityBlock == null) {
					securityBlock = new StoreInfo();
				}
				securityBlock.setMessage(json.getString("result"));
				orderHandler.obtainMessage(MSG_CODE_0360065).sendToTarget();
			} else if ("-03".equals(code)) {
				orderHandler.obtainMessage(MSG_CODE_03).sendToTarget();
			} else {
				// Any other code passes result, or null without one, as the message object.
				orderHandler.obtainMessage(MSG_RESULT, json.optString("result", null)).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====提交解析异常====" + e);
			orderHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/** 输入支付密码的对话框 */
	final void showPasswordDialog() {
		// A new dialog is created on every call; passwordInput and passwordMsg then point at the
		// new one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		passwordDialog = builder.create();
		passwordDialog.show();
		// The content is replaced after show(), when AlertDialog has built its own layout.
		Window window = passwordDialog.getWindow();
		window.setContentView(R.layout.popup_virtual_money_pay);
		passwordMsg = (TextView) window.findViewById(R.id.tv_virtual_money_msg);
		TextView findPassword = (TextView) window.findViewById(R.id.tv_virtual_money_pay_find_password);
		passwordInput = (EditText) window.findViewById(R.id.et_virtual_pwd);
		if (securityBlock != null) {
			passwordMsg.setText(securityBlock.getMessage());
		}
		findPassword.setOnClickListener(new ForgotPasswordClickListener2(this));
		Button confirm = (Button) window.findViewById(R.id.btn_virtual_money_pay_confirm);
		confirm.setOnClickListener(new PayPasswordConfirmListener(this));
	}

	/** 未设置支付密码时的提示对话框 */
	final void showFirstPaymentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		firstPaymentDialog = builder.create();
		firstPaymentDialog.show();
		// Same pattern as the password dialog: the custom layout replaces the content after
		// show().
		Window window = firstPaymentDialog.getWindow();
		window.setContentView(R.layout.popup_first_virtual_money_payment);
		TextView message = (TextView) window.findViewById(R.id.tv_virtual_message);
		if (securityBlock != null) {
			message.setText(securityBlock.getMessage());
		}
		Button confirm = (Button) window.findViewById(R.id.btn_first_virtual_money_pay_confirm);
		// The single button is wired to PaymentDialogCancelListener with this activity.
		confirm.setOnClickListener(new PaymentDialogCancelListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			exitPage();
			break;
		case R.id.layout_virtual_order_detail_loading_failure:
			// lastRequestSubmit decides whether the retry resubmits or settles again.
			if (lastRequestSubmit) {
				resubmitOrder();
			} else {
				requestOrderInfo();
			}
			break;
		case R.id.btn_virtual_order_submit:
			// Before a successful settlement there is nothing to submit, so the tap is ignored.
			if (orderInfo == null) {
				return;
			}
			if (validatePhone()) {
				hideKeyboard();
				submitOrder();
			}
			break;
		case R.id.tv_virtual_coupon_canused_info:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Intent intent = new Intent(this, CouponSeleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("usedCouponEntity", usedCoupon);
				intent.putExtras(bundle);
				// Request code 500; onActivityResult reacts to result code 500 instead.
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	/** CouponSeleActivity returns the chosen coupons with result code 500. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; a null coupon group or list starts no request.
		if (data != null && resultCode == 500) {
			ItemGroup selectedCoupon = (ItemGroup) data.getSerializableExtra("SeleCoupon");
			if (selectedCoupon != null && selectedCoupon.getCoupons() != null) {
				requestCouponUpdate(selectedCoupon);
			}
		}
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus; the exception that follows is
			// swallowed.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	private void exitPage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		// super already finishes the activity; exitPage then applies the closing slide.
		super.onBackPressed();
		exitPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs still showing are dismissed so their windows do not outlive the activity.
		if (passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.dismiss();
		}
		if (firstPaymentDialog != null && firstPaymentDialog.isShowing()) {
			firstPaymentDialog.dismiss();
		}
		// Pairs with the registrations in initData.
		unregisterReceiver(actFinishReceiver);
		unregisterReceiver(orderSuccessReceiver);
	}

	/** 加载层显示时拦截触摸 */
	private class LoadingTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the touch while the loading layer is visible.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}
}
