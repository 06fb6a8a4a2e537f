/*
 * Shows one order's detail screen, opened either after payment or from the order center. It reads
 * a ServiceDetail and a FromOrderCenter flag from the launching intent, then posts an order query
 * to the client gateway. The reply is parsed into virtualTradeEntity and three fee fields, and
 * MSG_SUCCESS or MSG_FAILURE is sent to parseHandler; refreshUI then builds the service rows, the
 * store card and the refund button from that shared state. The refund check, the after-sale
 * validation and the order cancel follow the same request, parse and handler path, each with its
 * own handler. Views must be bound before initData runs, because initData changes the visibility
 * of bound layouts.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualPayResultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes sent by parseOrderDetail, parseRefundResponse and parseCancelResponse. Each
	 * parse method sends exactly one of them per response, to its own handler.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	
	/**
	 * Static reference to the live screen. initData sets it, and onDestroy clears it only while it
	 * still points at that same activity.
	 */
	public static VirtualPayResultActivity instance = null;

	// 图片显示配置
	private DisplayImageOptions imageOptions;

	RelativeLayout loadingLayout;
	LinearLayout loadingFailureLayout;
	private Button returnMainButton, customerServiceButton, justServiceButton;
	private TextView totalFeeView, shippingFeeView, feeView, storePhoneView,
			tradeNumView, orderTypeView, appointmentTimeView, submitTimeView;

	TextView refundView;

	private LinearLayout  serviceContainer, shopInfoContainer,
			layoutBtnLayerFinish, layoutBtnLayer;

	private LinearLayout shopInfoDetail;

	private LayoutInflater inflater;

	private ActFinishBroadCastReceiver finishReceiver = null;

	private boolean fromOrderCenter = false;// 是否来自于订单中心

	/**
	 * Parsed from tradeInfo's emission-standard string in initData and copied into the entity's
	 * count on every parse, so a non-numeric value fails in initData.
	 */
	private int tradeType;

	ServiceDetail tradeInfo;

	VirtualServiceOrder virtualTradeEntity;

	/**
	 * Filled from yunfeeList by label in parseOrderDetail. They are fields rather than entity
	 * data, so a reload keeps any value whose label is missing from the newer response.
	 */
	private float goodsFee;
	private float shippingFee;
	private float otherFee;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView cancelOrderView;

	/**
	 * Each network flow reports through a separate Handler: order detail to parseHandler, refund
	 * check to refundHandler, cancel to cancelHandler.
	 */
	Handler parseHandler = new PayResultHandler(this);

	Handler refundHandler = new RefundStartHandler(this);

	/**
	 * Attached only to the cancel view that initData reveals for the two cancellable stock states.
	 */
	private View.OnClickListener cancelClickListener = new RetryClickListener(this);

	Handler cancelHandler = new DeleteOrderHandler(this);

	/**
	 * Holds the dialog built by showCancelDialog; it stays null until the first call.
	 */
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtual_pay_result);
		init();
	}

	/**
	 * Order matters: image options before any row loads images, views before initData changes
	 * their visibility, and initData before requestOrderDetail reads tradeInfo.
	 */
	private void init() {
		initImageOptions();
		initViews();
		initData();
		requestOrderDetail();
	}

	private void initImageOptions() {
		imageLoader = ImageLoader.getInstance();
		// Images are cached on disk but not in memory and decoded as RGB_565. The default list
		// icon covers the loading, empty-URI and failure states, and loaded images fade in over
		// 300 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);

		((ImageButton) findViewById(R.id.back))
				.setOnClickListener(this);

		// 顶部返回按钮点击事件
		((TextView) findViewById(R.id.title)).setText("订单详情");
		((View) findViewById(R.id.back)).setOnClickListener(this);
		// 顶部退单按钮点击事件
		refundView = ((TextView) findViewById(R.id.refund));
		refundView.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_virtual_pay_result_loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_virtual_pay_result_loading_failure);
		// The failure layout is clickable, and a tap re-sends the order request (see onClick).
		loadingFailureLayout.setOnClickListener(this);

		returnMainButton = (Button) findViewById(R.id.btn_return_main);
		returnMainButton.setOnClickListener(this);

		// container
		serviceContainer = (LinearLayout) findViewById(R.id.layout_service_content);
		shopInfoContainer = (LinearLayout) findViewById(R.id.layout_shopinfo_content);
		shopInfoDetail = (LinearLayout) findViewById(R.id.shopinfo_detail);
		shopInfoDetail.setOnClickListener(this);
		totalFeeView = (TextView) findViewById(R.id.tv_virtual_pay_result_totalfee);
		shippingFeeView = (TextView) findViewById(R.id.tv_virtual_pay_result_yunfee);
		feeView = (TextView) findViewById(R.id.tv_virtual_pay_result_fee);
		appointmentTimeView = (TextView) findViewById(R.id.tv_apponiment_time);

		storePhoneView = (TextView) findViewById(R.id.tv_virtual_pay_result_store_phonenum);
		storePhoneView.setOnClickListener(this);
		tradeNumView = (TextView) findViewById(R.id.tv_virtual_trade_num);
		orderTypeView = (TextView) findViewById(R.id.tv_virtual_order_type);
		submitTimeView = (TextView) findViewById(R.id.tv_virtual_pay_result_submit_order_time);
		// 固定隐藏
		refundView.setVisibility(View.GONE);

		// 完成状态的按钮布局
		layoutBtnLayerFinish = (LinearLayout) findViewById(R.id.layout_virtual_pay_result_btn_layer_finish);
		// 有事要说+联系客服button布局
		layoutBtnLayer = (LinearLayout) findViewById(R.id.layout_virtual_pay_result_btn_layer);
		// 联系客服Button
		customerServiceButton = (Button) findViewById(R.id.btn_customer_service);
		// 有事要说Button
		justServiceButton = (Button) findViewById(R.id.btn_just_service);
		customerServiceButton.setOnClickListener(this);
		justServiceButton.setOnClickListener(this);
	}

	private void initData() {
		
		// Published before the extras are read, so the reference is already set even if the lines
		// below throw.
		instance = this;

		// 获取传递的订单信息
		tradeInfo = (ServiceDetail) getIntent()
				.getExtras().getSerializable("TradeInfo");

		// Precondition: the intent carries extras with a Serializable TradeInfo; getExtras()
		// returning null would throw here.
		fromOrderCenter = getIntent().getExtras().getBoolean("FromOrderCenter");

		// 添加订单购买项个数
		tradeType = Integer.valueOf(tradeInfo.getEmissionStd());

		// From the order center, both bottom button layers are hidden. Otherwise the return button
		// is relabelled and hidden until refreshUI sees a finished status.
		if (fromOrderCenter) {// 来源于订单中心
			layoutBtnLayer.setVisibility(View.GONE);
			layoutBtnLayerFinish.setVisibility(View.GONE);
		} else {
			returnMainButton.setText("返回首页");
			returnMainButton.setVisibility(View.GONE);
		}

		// Registered for the "autoActFinish" action; it must be paired with the unregister call in
		// onDestroy.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();

		// Stock values 18 and -1 reveal the cancel view. For example, stock 18 shows it and stock
		// 0 leaves it hidden.
		if (tradeInfo != null && tradeInfo.getStock() == 18
				|| tradeInfo.getStock() == -1) {// 这两种订单状态下显示取消按钮
			cancelOrderView = (TextView) findViewById(R.id.tv_real_cancel_order);
			cancelOrderView.setVisibility(View.VISIBLE);
			cancelOrderView.setOnClickListener(cancelClickListener);
		}

	}

	/** 请求订单信息 **/
	private void requestOrderDetail() {
		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			// Query type "40" asks for the order detail with the mobile number encrypted. The
			// order id is taken from tradeInfo's brand field.
			body.put("queryType", "40");
			body.put("encryptMobile", "true");
			body.put("orderId", tradeInfo.getBrand());
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("functionId", "order");
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gw.car.jd.com/client",
				body.toString(), params, new OrderInfoHandler(this));
	}

	/**
	 * 解析数据
	 * 
	 * @param response
	 */
	void parseOrderDetail(JSONObject response) {
		try {
			// A fresh entity is built on every parse, so a retry never mixes old services or a
			// stale store into the new result.
			virtualTradeEntity = new VirtualServiceOrder();
			virtualTradeEntity.setCount(tradeType);

			JSONObject data;

			// "code" is read with getString, so a reply without it throws and is reported as
			// MSG_FAILURE by the catch below.
			String message = response.getString("code");

			if (response.isNull("data")) {
				data = null;
			} else {
				data = response.getJSONObject("data");
			}

			// Success needs both code "0" and a non-null data object. Any other combination sends
			// MSG_FAILURE and leaves the entity without store or services.
			if ("0".equals(message) && data != null) {

				// 服务列表
				List<CarInfo> carList = null;
				JSONArray services;
				JSONObject shopinfoResponse;
				// 门店信息
				ShopItem shopItem = null;

				JSONObject shopInfo;

				if (data.isNull("shopInfo")) {
					shopInfo = null;
				} else {
					shopInfo = data.getJSONObject("shopInfo");
				}
				
				boolean isFinished;
				
				if (data.isNull("locBuy")) {
					isFinished = false;
				} else {
					isFinished = data.getBoolean("locBuy");
				}

				if (shopInfo != null) {
					shopItem = new ShopItem();

					int shopId = shopInfo.getInt("jd_shopid");
					String name = shopInfo.getString("name");
					String address = shopInfo.getString("address");
					
					String maps;
					if (shopInfo.isNull("maps")) {
						maps = null;
					} else {
						maps = shopInfo.getString("maps");
					}
					float praise;
					if (shopInfo.isNull("praise")) {
						// With no praise, the rating defaults to 5. Otherwise getInt truncates, so
						// a praise of 4.5 becomes 4.
						praise = 5;
					} else {
						praise = shopInfo.getInt("praise");
					}
					
					// 设置经度，纬度
					if (maps != null) {
						shopItem.setMaps(maps);
						// "maps" is longitude first, then latitude. For example, "116.40,39.90"
						// gives longitude 116.40 and latitude 39.90; a value without a comma
						// throws and fails the whole parse.
						String[] coord = maps.split(",");
						double longitude = Double.parseDouble(coord[0]);
						double latitude = Double.parseDouble((coord[1]));
						shopItem.setLatitude(latitude);
						shopItem.setLongitude(longitude);
					}
					
					// images and telephone are required; a missing key throws and turns the whole
					// parse into MSG_FAILURE.
					String images = shopInfo.getString("images");
					String telephone = shopInfo.getString("telephone");

					shopItem.setAddress(address);
					shopItem.setShopId(shopId);
					shopItem.setName(name);
					shopItem.setImages(images);
					shopItem.setPraise(praise);
					shopItem.setTelephone(telephone);
				}

				if (data.isNull("wareList")) {
					services = null;
				} else {
					services = data.getJSONArray("wareList");
				}

				if (services != null && services.length() > 0) {
					carList = new ArrayList<CarInfo>();
					// Each wareList entry must carry wareName, num and wareId. price and url are
					// optional, and canRefund defaults to false.
					for (int i = 0; i < services.length(); i++) {
						CarInfo car = new CarInfo();
						shopinfoResponse = services.getJSONObject(i);

						String wareName = shopinfoResponse.getString("wareName");
						String num = shopinfoResponse.getString("num");
						String price = null;
						if (!shopinfoResponse.isNull("price")) {
							price = shopinfoResponse.getString("price");
						}
						boolean canRefund = false;
						if (!shopinfoResponse.isNull("canRefund")) {
							canRefund = shopinfoResponse.getBoolean("canRefund");
						}

						String wareId = shopinfoResponse.getString("wareId");
						String url = "";
						if (!shopinfoResponse.isNull("url")) {
							url = shopinfoResponse.getString("url");
						}
						// The thumbnail URL is a fixed 240x240 prefix plus the item's url. With
						// url absent, only the prefix is stored, so the stored value is never
						// empty.
						car.setBrand("http://img30.360buyimg.com/car/s240x240_"
								+ url);
						car.setSkuId(wareId);
						car.setPrice(price);
						car.setName(wareName);
						// The quantity goes into the engine slot and the refund flag into onSale;
						// refreshUI and the refund button read them back from there.
						car.setEngine(num);
						car.setOnSale(canRefund);
						carList.add(car);
					}

				}
				
				virtualTradeEntity.setFinished(isFinished);
				virtualTradeEntity.setStore(shopItem);
				virtualTradeEntity.setServices(carList);

				// orderId, totalPrice, orderTime, appointment and orderStatusName are all
				// required. totalPrice becomes text through a double, so 99 turns into "99.0".
				long orderId = data.getLong("orderId");
				String totalPrice = data.getDouble("totalPrice") + "";
				String tradeTime = data.getString("orderTime");
				String payTime = data.getString("appointment");
				String orderType = data.getString("orderStatusName");
				
				// The entity's setters are used as slots. orderId holds the total price text,
				// customerPhone the order time, appointmentTime the numeric order id, carPlate the
				// appointment, and remark the status name. refreshUI and requestRefund read the
				// same getters.
				virtualTradeEntity.setOrderId(totalPrice);
				virtualTradeEntity.setCustomerPhone(tradeTime);
				virtualTradeEntity.setAppointmentTime(orderId);
				virtualTradeEntity.setCarPlate(payTime);
				virtualTradeEntity.setRemark(orderType);
				
				// The mobile number is stored only for finished orders. For open orders
				// customerName keeps whatever a new entity starts with.
				if (isFinished) {
					String customerName;
					if (data.isNull("mobile")) {
						customerName = null;
					} else {
						customerName = data.getString("mobile");
					}
					virtualTradeEntity.setCustomerName(customerName);
				}
				
				JSONArray yunFees;
				if (data.isNull("yunfeeList")) {
					yunFees = null;
				} else {
					yunFees = data.getJSONArray("yunfeeList");
				}
				// Example: labels 商品金额=100, 运费=10 and 优惠=-5 give goodsFee 100, shippingFee 10 and
				// otherFee -5. With several unknown labels, the last one wins.
				for (int i = 0; yunFees != null && i < yunFees.length(); i++) {
					JSONObject fee = yunFees.getJSONObject(i);
					String key = fee.getString("label");
					float value = (float) fee.getDouble("value");
					if ("商品金额".equals(key)) {
						goodsFee = value;
					} else if ("运费".equals(key)){
						shippingFee = value;
					} else {
						otherFee = value;
					}
				}

				// Sent only after the entity is complete, so whatever handles MSG_SUCCESS sees all
				// fields set.
				parseHandler.obtainMessage(MSG_SUCCESS).sendToTarget();

			} else {
				parseHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {
			// Any JSON or number-format error anywhere above ends here, and the failure message is
			// sent instead of success.
			Logger.info("info", "=====解析异常====" + e);
			parseHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}

	}

	/** 在解析数据成功后刷新界面 **/
	final void refreshUI() {	

		// 联系电话
		storePhoneView.setText("联系电话:"
				+ (virtualTradeEntity.getStore() != null ? virtualTradeEntity.getStore().getTelephone() : ""));
		// 下单时间
		submitTimeView.setText("下单时间:" + virtualTradeEntity.getCustomerPhone());

		// 订单号
		tradeNumView.setText(virtualTradeEntity.getAppointmentTime() + "");
		// 订单状态
		orderTypeView.setText(virtualTradeEntity.getRemark());
		// The return button shows only when the status name is exactly "完成"; an empty or other
		// status hides it.
		if (!TextUtils.isEmpty(virtualTradeEntity.getRemark())) {
			if ("完成".equals(virtualTradeEntity.getRemark())) {
				returnMainButton.setVisibility(View.VISIBLE);
			} else {
				returnMainButton.setVisibility(View.GONE);
			}
		} else {
			returnMainButton.setVisibility(View.GONE);
		}
		appointmentTimeView.setText(virtualTradeEntity.getCarPlate());
		// 费用
		totalFeeView.setText("￥" + goodsFee);
		feeView.setText("￥" + otherFee);
		shippingFeeView.setText("￥" + shippingFee);

		if (virtualTradeEntity.getServices() != null
				&& virtualTradeEntity.getServices().size() > 0) {
			serviceContainer.setVisibility(View.VISIBLE);
			// 服务
			serviceContainer.removeAllViews();
			ImageView image;
			// A statistics event is sent once per refresh whenever the order holds more than one
			// service.
			if (virtualTradeEntity.getServices().size() > 1) {
				// 用户选择了两种以上的服务
				StatService
						.onEvent(VirtualPayResultActivity.this, "selemoreservice",
								"用户选择了两种以上的服务", 1);
			}

			for (int i = 0; i < virtualTradeEntity.getServices().size(); i++) {

				Logger.info("info",
						"==virtualTradeEntity.getServiceList().size()===="
								+ virtualTradeEntity.getServices().size());
				View view = inflater.inflate(
						R.layout.item_pay_result_service_info, null);
				TextView serviceName = (TextView) view
						.findViewById(R.id.tv_service_name);
				TextView servicePrice = (TextView) view
						.findViewById(R.id.tv_service_price);
				TextView serviceNum = (TextView) view
						.findViewById(R.id.tv_service_num);
				image = (ImageView) view.findViewById(R.id.image);
				// Row thumbnails are visible only for finished orders; the image is still
				// requested either way.
				if (virtualTradeEntity != null && virtualTradeEntity.isFinished()) {
					image.setVisibility(View.VISIBLE);
				} else {
					image.setVisibility(View.GONE);
				}
				Logger.info("info", "=====virtualTradeEntity.getServiceList().get(i).getSubName()==="
						+ virtualTradeEntity.getServices().get(i).getEngine());
				serviceName.setText(virtualTradeEntity.getServices().get(i)
						.getName());
				servicePrice.setText("￥"
						+ virtualTradeEntity.getServices().get(i).getFuel()
						+ "");
				// 属性对应信息
				serviceNum.setText("数量:" + virtualTradeEntity.getServices().get(i).getEngine()
						+ "");

				// 每一行的图片是该商品的缩略图
				if (tradeInfo != null && tradeInfo.getAttachments() != null
						&& tradeInfo.getAttachments().size() > i
						&& !TextUtils
								.isEmpty(tradeInfo.getAttachments().get(i).getPassword())) {
					// The row image prefers the attachment at the same index in the passed
					// tradeInfo, read through getPassword when non-empty. Otherwise it falls back
					// to the service's brand URL.
					ImageLoader.getInstance().displayImage(
							tradeInfo.getAttachments().get(i).getPassword(),
							image, imageOptions, new FirstItemImageListener(this, image));
				} else if (virtualTradeEntity != null
						&& virtualTradeEntity.getServices() != null
						&& !TextUtils.isEmpty(virtualTradeEntity.getServices()
								.get(i).getBrand())) {
					ImageLoader.getInstance()
							.displayImage(
									virtualTradeEntity.getServices().get(i)
											.getBrand(), image, imageOptions, new OrderItemImageListener(this, image));
				}

				// 设置点击时间处理
				view.setOnClickListener(new ProductDetailClickListener(i));
				// Rows are added in list order, so the index captured by
				// ProductDetailClickListener matches getServices().
				serviceContainer.addView(view);
			}
		} else {
			serviceContainer.setVisibility(View.GONE);
		}

		// 门店
		if (virtualTradeEntity != null &&virtualTradeEntity.isFinished()
				&& virtualTradeEntity.getStore() != null) {
			// The store card is rebuilt only for finished orders with a parsed store.
			// shopInfoDetail's visibility follows this, which also guards the store click in
			// onClick.
			shopInfoContainer.removeAllViews();
			View shop = inflater.inflate(R.layout.loc_shopinfo, null);
			// 隐藏底部虚线
			shop.findViewById(R.id.view_his_service_content_devide_line)
					.setVisibility(View.GONE);
			TextView name = (TextView) shop.findViewById(R.id.tv_service_name);
			RatingBar ratingBar = (RatingBar) shop.findViewById(R.id.ratingbar);
			TextView address = (TextView) shop
					.findViewById(R.id.tv_shop_address);
			ImageView image = (ImageView) shop.findViewById(R.id.image);

			name.setText(virtualTradeEntity.getStore().getName());
			address.setText(virtualTradeEntity.getStore().getAddress());
			// praise is the parsed rating, 5 when absent.
			ratingBar.setRating(virtualTradeEntity.getStore().getPraise());

			// 设置门店图片
			ImageLoader.getInstance()
					.displayImage(
							virtualTradeEntity.getStore().getImages(), image,
							imageOptions, new OrderHeaderImageListener(this, image));

			shopInfoContainer.addView(shop);
			shopInfoDetail.setVisibility(View.VISIBLE);
		} else {
			shopInfoDetail.setVisibility(View.GONE);
		}
		
		// Any service with its refund flag set reveals the refund view. Nothing here hides it
		// again, so it stays visible across later refreshes.
		if (virtualTradeEntity != null && virtualTradeEntity.getServices() != null) {
			for (CarInfo carInfo : virtualTradeEntity.getServices()) {
				if (carInfo != null && carInfo.isOnSale()) {
					refundView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

	}

	/**
	 * 发起退单校验请求
	 */
	private void requestRefund() {
		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "10");
			// queryType "10" under functionId "refund" checks refundability. The order id comes
			// from the appointmentTime slot, which holds the numeric order id.
			body.put("orderId", virtualTradeEntity.getAppointmentTime());
			JSONArray wareArray = new JSONArray();
			for (int i = 0; i < virtualTradeEntity.getServices().size(); i++) {
				JSONObject service = new JSONObject();
				service.put("wareId", virtualTradeEntity.getServices().get(i)
						.getSkuId()
						+ "");// sku
				service.put("wareName", virtualTradeEntity.getServices().get(i)
						.getName());
				// Each ware sends its sku, name and fuel value. A failure while building the body
				// is swallowed, and the request is still sent with whatever was added.
				service.put("price", virtualTradeEntity.getServices().get(i).getFuel());
				wareArray.put(service);
			}

			body.put("wareList", wareArray);
		} catch (Exception e) {

		}

		params.put("functionId", "refund");
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(),
				"http://gw.car.jd.com/client", body.toString(), params, new RefundStatusHandler(this));
	}

	/**
	 * 解析服务状态
	 * 
	 * @param response
	 */
	void parseRefundResponse(JSONObject response) {
		try {

			List<CarInfo> carList = null;
			JSONObject data;

			String message = response.getString("code");

			if (response.isNull("data")) {
				data = null;
			} else {
				data = response.getJSONObject("data");
			}

			// Same success rule as the order parse: code "0" and a non-null data object.
			if ("0".equals(message) && data != null) {

				JSONArray services;
				JSONObject shopinfoResponse;

				if (data.isNull("wareList")) {
					services = null;
				} else {
					services = data.getJSONArray("wareList");
				}

				if (services != null && services.length() > 0) {
					carList = new ArrayList<CarInfo>();
					for (int i = 0; i < services.length(); i++) {
						CarInfo car = new CarInfo();
						shopinfoResponse = services.getJSONObject(i);

						String wareName = shopinfoResponse.getString("wareName");
						String price = null;
						if (!shopinfoResponse.isNull("price")) {
							price = shopinfoResponse.getString("price");
						}

						String wareId = shopinfoResponse.getString("wareId");
						// canRefund is required here, unlike the order parse; a missing flag
						// throws and yields MSG_FAILURE.
						boolean canRefund = shopinfoResponse.getBoolean("canRefund");
						car.setSkuId(wareId);
						car.setPrice(price);
						car.setName(wareName);
						car.setOnSale(canRefund);
						carList.add(car);
					}

				}
				
				// Replaces the whole service list. The new entries carry only sku, name, price and
				// refund flag, so quantity and thumbnail URL from the order detail are not kept;
				// an empty wareList leaves the list null.
				virtualTradeEntity.setServices(carList);

				refundHandler.obtainMessage(MSG_SUCCESS).sendToTarget();

			} else {
				refundHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			refundHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}

	}

	@Override
	public void onClick(View v) {

		// 获取ID
		int id = v.getId();
		// Both back ids and the system back key end in finishActivity, so every exit uses the same
		// slide-out animation.
		switch (id) {
		case R.id.ib_title_model_back:
			finishActivity();
			break;
		case R.id.back:
			finishActivity();
			break;
		
		case R.id.btn_return_main:// 评价晒单
			// Acts only when the label is "评价晒单". initData sets "返回首页" when not from the order
			// center, so in that case the click does nothing.
			if ("评价晒单".equals(returnMainButton.getText())) {
				Intent intent = new Intent(VirtualPayResultActivity.this,
						SendMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", virtualTradeEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// Opens the after-sale page only through checkAndOpenService, which validates the account
		// first.
		case R.id.btn_customer_service:
			// 校验后打开售后服务网页
			checkAndOpenService("http://rdm.car.jd.com/afs/orders");
			
			break;

		case R.id.btn_just_service:
			Intent intent = new Intent(VirtualPayResultActivity.this,
					SendMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", virtualTradeEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.refund://退单
			// Only screens opened from the order center run the refund check; otherwise the refund
			// view just closes the screen.
			if (fromOrderCenter) {// 来源于订单中心
				requestRefund(); 
			} else {
				finishActivity();
			}
			break;
		// 布局点击加载页面
		case R.id.layout_virtual_pay_result_loading_failure:
			// Retry after a failed load simply re-issues the same order query.
			requestOrderDetail();
			break;
		case R.id.shopinfo_detail:
			Intent intentStoreMsg = new Intent(VirtualPayResultActivity.this,
					StoreIntroActivity.class);
			Bundle bundleStore = new Bundle();
			bundleStore.putBoolean("IsReal", false);
			// Safe from a null store only because shopInfoDetail is made visible when a store was
			// parsed.
			bundleStore.putLong("catId", virtualTradeEntity.getStore().getItemId());
			bundleStore.putSerializable("StoreInfo", virtualTradeEntity.getStore());
			bundleStore.putBoolean("selectedAlready",true);// 默认已包含门店信息
			intentStoreMsg.putExtras(bundleStore);
			startActivity(intentStoreMsg);
			
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			
			break;
		case R.id.tv_virtual_pay_result_store_phonenum:
			try {
				// A null store throws inside the try and is only logged. Dialing needs a non-empty
				// telephone and opens the dialer rather than placing the call.
				if(virtualTradeEntity.getStore().getTelephone()!=null && !"".equals(virtualTradeEntity.getStore().getTelephone())){
					Intent intentCall = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:"
									+ virtualTradeEntity.getStore().getTelephone()));
					intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentCall);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/** 售后服务 */
	void openAfterSaleWeb(String currentUrl) {
		// Passes the URL and a fixed title to WebActivity through extras.
		Intent intent = new Intent(VirtualPayResultActivity.this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentUrl", currentUrl);
		bundle.putString("title", "售后服务");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 打开售后申请
	 * 
	 */
	private void checkAndOpenService(String currentUrl) {
		RequestParams params = new RequestParams();
		try {
			JSONObject data = new JSONObject();
			// The validation body sends queryType "10", the logged-in account name and the local
			// IP. The URL is handed to the response handler rather than opened here.
			data.put("queryType", "10");
			data.put("pin", VMApplication.loginManager.getAccountName());
			data.put("ip", AppUtils.getLocalIpAddress());
			params.put("functionId", "valid");
			params.put("body", data.toString());

			RequestHelper.postWithUserAgentCallback(this,
					"http://gw.car.jd.com/client", params,
					new RiskCheckResponseHandler(this, currentUrl));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/** 打开客服界面 */
	final void openChat(String shopAddress) throws JSONException {
		// The chat target is sent as a JSON request with action "to". The listener receives the
		// same address; a JSON error propagates to the caller.
		JSONObject args = new JSONObject();
		args.put("action", "to");
		args.put("to", shopAddress);
		VMApplication.loginManager.fetchSecureInfo(args.toString(), new LoginRedirectListener(this, shopAddress));
	}

	/** 关闭当前界面 */
	final void finishActivity() {
		
		// The left-to-right slide reverses the right-to-left slide used when opening the store
		// page.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the custom close with its exit animation.
		super.onBackPressed();
		finishActivity();
	}

	/** 注册广播 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		// Must run only once per instance, since onDestroy unregisters exactly once.
		registerReceiver(finishReceiver, filter);
	}

	/** 解注册广播 */
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
		// The identity check keeps a newer screen's reference from being cleared by an older
		// screen's destroy.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 点击查看购买商品详情
	 * 
	 */
	class ProductDetailClickListener implements View.OnClickListener {

		/**
		 * Index into virtualTradeEntity's service list, captured when the row is built.
		 */
		private int position = 0;

		public ProductDetailClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VirtualPayResultActivity.this,
					GoodsDetialActivity.class);
			intent.putExtra("VirtualProductItem", tradeInfo);
			intent.putExtra("ItemIsVirtual", true);
			// The list is read at click time, so after a refund parse replaces it the index points
			// into the new list.
			intent.putExtra("ProductId", virtualTradeEntity.getServices().get(position)
					.getSkuId() + "");
			startActivity(intent);
		}

	}

	/**
	 * 弹出删除订单确认对话框
	 */
	final void showCancelDialog() {
		// The dialog is shown before its content view is set, and the buttons are looked up in
		// that replaced window content.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				VirtualPayResultActivity.this);
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_order);
		TextView textViewTip = (TextView) window
				.findViewById(R.id.tv_dialog_tip_text);
		textViewTip.setText("确定删除订单吗？");
		Button yesButton = (Button) window
				.findViewById(R.id.btn_dialog_del_yes);
		Button cancelButton = (Button) window
				.findViewById(R.id.btn_dialog_del_cancel);
		// Confirm and cancel actions are delegated to separate listener objects that hold this
		// activity.
		yesButton.setOnClickListener(new ConfirmClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener2(this));
	}

	/**
	 * 请求取消订单
	 */
	final void requestCancelOrder() {
		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			// queryType "60" under functionId "newOrder", keyed by the same tradeInfo brand value
			// used for the detail query.
			body.put("queryType", "60");
			body.put("orderId", tradeInfo.getBrand());
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("functionId", "newOrder");
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gw.car.jd.com/client",
				body.toString(), params, new SettlementVerifyHandler2(this));
	}

	void parseCancelResponse(JSONObject response) {
		try {
			String message = response.getString("code");
			// Only code "0" counts as success. An empty or missing code, or a parse error, reports
			// MSG_FAILURE.
			if (!TextUtils.isEmpty(message) && message.equals("0")) {
				cancelHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			} else {
				cancelHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常===" + e);
			cancelHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}
}
