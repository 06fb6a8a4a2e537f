/*
 * Shows the outcome and details of one order. On creation it binds the views and reads a
 * ServiceDetail plus an origin flag from the Intent extras. It then sends a JSON order query; the
 * response is parsed into an OrderRecord and signalled to mainHandler as MSG_SUCCESS or
 * MSG_FAILURE, and showOrderDetail needs that record to exist before it fills the screen. Clicks
 * open the store map, the dialer, the goods detail, an after-sale risk check or a second order
 * lookup that parseOrderMobile turns into a VirtualServiceOrder sent with what code 4. A cancel
 * request reports to cancelHandler, and a finish broadcast receiver registered while reading the
 * Intent is unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ConsigneeEntity;
import com.jd.vehicelmanager.bean.ContactInfo;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.OrderRecord;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.SpotInfo;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付结果页面
 */
public class RealPayResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * What codes sent to both mainHandler and cancelHandler; parseOrderMobile sends 4 on success
	 * instead of either of these.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	
	private RelativeLayout titleBar;
	/**
	 * Unlike most view fields these two and the failure layout below are package-private, so other
	 * classes in this package can reach them.
	 */
	RelativeLayout loadingLayout;// 启动时预加载动画布局
	LinearLayout loadingFailureLayout;// 加载失败后显示布局

	private Button customerServiceButton;// 联系客服按钮
	private Button justServiceButton;// 取得门店服务按钮
	
	private TextView storeNameView;// 服务门店名称
	private TextView storeAddressView;// 服务门店地址
	private TextView storePhoneView;// 门店电话
	
	private TextView orderTypeView;// 订单名字
	
	private TextView totalFeeView;// 总金额
	
	private TextView connectionNameView;// 联系人姓名
	private TextView connectionPhoneView;// 联系人电话
	private TextView connectionAddressView;// 联系人地址
	private TextView appointmentView;// 服务预约时间
	private TextView orderNumView;// 订单号
	private TextView submitTimeView;// 下单时间
	private TextView orderDetailAreaView;// 查看订单详情按钮
	
	private LinearLayout feeContainer;// 附加费用容器
	private LinearLayout refundTipLayout;// 退款时提示容器
	private LinearLayout btnLayer;// 按钮容器
	private LinearLayout finishBtnLayer;// 终态按钮容器
	private LinearLayout storeInfoLayout;// 门店信息布局
	private RelativeLayout appointAreaLayout;// 预约信息布局
	
	private Button returnMainButton;// 返回首页按钮
	
	private LayoutInflater inflater;
	
	private ActFinishBroadCastReceiver finishReceiver = null;
	
	/**
	 * Set from the "TradeInfo" extra; its order id keys the detail, mobile and cancel requests and
	 * the after-sale page, and its status decides which buttons show.
	 */
	private ServiceDetail tradeInfo;// 交易信息
	/**
	 * Null until parseOrderDetail reaches its data branch; showOrderDetail and the address, phone
	 * and order-detail clicks all read it.
	 */
	private OrderRecord orderInfo;// 交易订单信息
	
	/**
	 * Replaced by a new object on every parseOrderMobile call, and the same object travels as the
	 * obj of the what-4 message.
	 */
	private VirtualServiceOrder payOrder;
	
	/**
	 * Read from the "FromOrderCenter" extra; false when the extra is absent, because
	 * Bundle.getBoolean defaults to false.
	 */
	private boolean fromOrderCenter = false;
	
	private DisplayImageOptions imageOptions;
	/**
	 * Shared singleton of Universal Image Loader, not a per-screen instance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_pay_result);
		// Runs after setContentView because every findViewById in bindViews needs the inflated
		// layout.
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		// Order matters: loadIntentData changes visibility on btnLayer, finishBtnLayer and a title
		// bar view, so the views must be bound first, and requestOrderDetail reads tradeInfo, so
		// the extras must be loaded before it.
		bindViews();
		loadIntentData();//读取传入参数
		initImageOptions();
		requestOrderDetail();// 请求订单详情
	}
	
	/**
	 * 绑定视图
	 */
	private void bindViews(){
		inflater = LayoutInflater.from(this);
		titleBar = (RelativeLayout)findViewById(R.id.layout_real_pay_result_titlebar);
		((ImageButton)titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		((TextView)titleBar.findViewById(R.id.tv_title_model_text)).setText("订单详情");
		
		loadingLayout = (RelativeLayout)findViewById(R.id.layout_real_pay_result_loading);
		loadingFailureLayout = (LinearLayout)findViewById(R.id.layout_real_pay_result_loading_failure);
		// Tapping the failure layout resends the detail request through onClick.
		loadingFailureLayout.setOnClickListener(this);
		
		returnMainButton = (Button)findViewById(R.id.btn_real_pay_result_return_main);
		returnMainButton.setOnClickListener(this);
		
		refundTipLayout = (LinearLayout)findViewById(R.id.layout_real_refund_pay_result_tip);
		btnLayer = (LinearLayout) findViewById(R.id.layout_real_pay_result_btn_layer);
		storeInfoLayout = (LinearLayout)findViewById(R.id.layout_real_pay_result_store_info);
		appointAreaLayout = (RelativeLayout)findViewById(R.id.layout_real_pay_result_appoint_area);
		
		orderTypeView = (TextView)findViewById(R.id.tv_real_order_type);
		orderNumView = (TextView)findViewById(R.id.tv_real_order_num);
		storeNameView = (TextView)findViewById(R.id.tv_real_pay_result_store_name);
		storeAddressView = (TextView)findViewById(R.id.tv_real_pay_result_store_address);
		storeAddressView.setOnClickListener(this);
		storePhoneView = (TextView)findViewById(R.id.tv_real_pay_result_store_phonenum);
		storePhoneView.setOnClickListener(this);
		totalFeeView = (TextView)findViewById(R.id.tv_real_pay_result_totalfee);
		connectionNameView = (TextView)findViewById(R.id.tv_real_pay_result_connection_name);
		connectionPhoneView = (TextView)findViewById(R.id.tv_real_pay_result_connection_phonenum);
		connectionAddressView = (TextView)findViewById(R.id.tv_real_pay_result_connection_address);
		appointmentView = (TextView)findViewById(R.id.tv_real_pay_result_apponitment);
		submitTimeView = (TextView)findViewById(R.id.tv_real_pay_result_submit_order_time);
		orderDetailAreaView = (TextView)findViewById(R.id.tv_his_real_order_detail_area);
		orderDetailAreaView.setOnClickListener(this);
		feeContainer = (LinearLayout)findViewById(R.id.fee_content);
		finishBtnLayer = (LinearLayout)findViewById(R.id.layout_real_pay_result_btn_layer_finish);
		customerServiceButton = (Button)findViewById(R.id.btn_customer_service);
		justServiceButton = (Button)findViewById(R.id.btn_just_service);
		customerServiceButton.setOnClickListener(this);
		justServiceButton.setOnClickListener(this);
	}
	
	/**
	 * 读取传入参数
	 */
	private void loadIntentData(){
		// The launching Intent must carry extras; with none, getExtras returns null and this line
		// throws before any view is filled.
		tradeInfo = (ServiceDetail) getIntent().getExtras().getSerializable("TradeInfo");
		fromOrderCenter = getIntent().getExtras().getBoolean("FromOrderCenter");
		// From the order center the normal button row is hidden, and the finish row shows only for
		// status 18; otherwise the normal row is shown and the finish row keeps its layout
		// visibility.
		if(fromOrderCenter){
			btnLayer.setVisibility(View.GONE);
			if(tradeInfo.getStatus() == 18){
				finishBtnLayer.setVisibility(View.VISIBLE);
			}else{
				finishBtnLayer.setVisibility(View.GONE);
			}
		}else{
			btnLayer.setVisibility(View.VISIBLE);
		}
		// Created with this activity and registered for the "autoActFinish" action; onDestroy
		// undoes the registration.
		finishReceiver = new ActFinishBroadCastReceiver(this);// 注册结束页面广播接收器
		registerFinishReceiver();
		TextView tv = (TextView) titleBar.findViewById(R.id.tv_real_cancel_order);
		// The cancel label is made visible and given cancelOrderListener only for status 18 or -1;
		// for other statuses it keeps its layout visibility and gets no listener.
		if((tradeInfo != null && tradeInfo.getStatus() == 18)||tradeInfo.getStatus() == -1){
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(cancelOrderListener);
		}
	}
	
	private void initImageOptions(){
		// Uses the default list icon while loading, for an empty URI and on failure, and caches in
		// memory and on disk; RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_good_list_icon)
		.showImageForEmptyUri(R.drawable.default_good_list_icon)
		.showImageOnFail(R.drawable.default_good_list_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(1))
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}
	
	/**
	 * 请求订单详情数据
	 */
	private void requestOrderDetail(){
		// Sends queryType "40" and the order id as the JSON body, with functionId "order" as a
		// form parameter; the response goes to a PayOrderInfoHandler built on this activity.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// If a put fails the exception is only printed, and the request is still sent with
		// whatever keys were added.
		try {
			jsonObject.put("queryType", "40");
			jsonObject.put("orderId", tradeInfo.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "order");
		RequestHelper.requestWithBody(getApplicationContext(), "http://gateway.example/client", jsonObject.toString(), params, new PayOrderInfoHandler(this));
	}
	
	/*
	 * 解析订单详情数据
	 */
	void parseOrderDetail(JSONObject jsonObject){
		try {
			// Success needs a code of exactly "0" and a non-null data object; a missing "code"
			// makes getString throw, which the outer catch turns into MSG_FAILURE.
			String responseCode = jsonObject.getString("code");
			JSONObject dataObject = jsonObject.isNull("data") ? null : jsonObject.getJSONObject("data");
			if("0".equals(responseCode)&&dataObject != null){
				orderInfo = new OrderRecord();
				// shopInfo is optional; when it is null the record keeps a null shop, and
				// showOrderDetail then hides the store and appointment areas.
				JSONObject shopInfoObj = dataObject.isNull("shopInfo") ? null : dataObject.getJSONObject("shopInfo");
				ShopItem shopItem = null;
				if(shopInfoObj != null){
					shopItem = new ShopItem();
					int jd_storeId = shopInfoObj.getInt("jd_shopid");
					String storeName = shopInfoObj.getString("name");
					String storeAddress = shopInfoObj.getString("address");
					// maps holds longitude first: "116.4,39.9" gives latitude 39.9 and longitude
					// 116.4; a value with no comma throws ArrayIndexOutOfBoundsException, caught
					// below as a failure.
					String maps = shopInfoObj.isNull("maps") ? null : shopInfoObj.getString("maps");
					if(maps != null){
						shopItem.setMaps(maps);
						String[] latLngStr = maps.split(",");
						double storeLat = Double.parseDouble(latLngStr[1]);
						double storeLng = Double.parseDouble(latLngStr[0]);
						shopItem.setLatitude(storeLat);
						shopItem.setLongitude(storeLng);
					}
					
					String storeImageUrl = shopInfoObj.getString("images");
					String storePhoneNum = shopInfoObj.getString("telephone");
					shopItem.setAddress(storeAddress);
					shopItem.setShopId(jd_storeId);
					shopItem.setName(storeName);
					shopItem.setImageUrl(storeImageUrl);
					shopItem.setTelephone(storePhoneNum);
				}
				orderInfo.setShop(shopItem);
				
				// The list is set only when the array exists and has at least one entry; otherwise
				// setWareList is not called.
				JSONArray wareInfoListArray = dataObject.isNull("wareInfoList") ? null : dataObject.getJSONArray("wareInfoList");
				if(wareInfoListArray != null && wareInfoListArray.length() > 0){
					List<CarOrder> wareInfoList = new ArrayList<CarOrder>();
					for (int i = 0; i < wareInfoListArray.length(); i++) {
						JSONObject wareItemObj = wareInfoListArray.getJSONObject(i);
						long wareId = wareItemObj.getLong("wareId");
						String wareName = wareItemObj.isNull("wareName") ? null : wareItemObj.getString("wareName");
						String wareImageUrl = wareItemObj.isNull("url") ? null : wareItemObj.getString("url");
						String warePrice = wareItemObj.isNull("price") ? null : wareItemObj.getString("price");
						// num must be an integer and is turned into text, so 2 becomes "2"; a
						// non-numeric value makes getInt throw and the whole parse fails.
						String wareNum = wareItemObj.getInt("num") + "";
						CarOrder carInfo = new CarOrder();
						carInfo.setWareId(wareId);
						carInfo.setWareName(wareName);
						carInfo.setImageUrl(wareImageUrl);
						carInfo.setPrice(warePrice);
						carInfo.setNum(wareNum);
						wareInfoList.add(carInfo);
						Logger.info("info", "=====name====" + wareName);
					}
					orderInfo.setWareList(wareInfoList);
				}
				
				JSONObject consignessObject = dataObject.isNull("consignee") ? null : dataObject.getJSONObject("consignee");
				if(consignessObject != null){
					ConsigneeEntity consignee = new ConsigneeEntity();
					String connName = consignessObject.getString("userName");
					String connPhone = consignessObject.getString("mobile");
					String connAddress = consignessObject.getString("address");
					consignee.setUserName(connName);
					consignee.setMobile(connPhone);
					consignee.setAddress(connAddress);
					orderInfo.setConsignee(consignee);
				}
				
				JSONObject invoiceInfo = dataObject.isNull("invoiceInfo") ? null : dataObject.getJSONObject("invoiceInfo");
				if(invoiceInfo != null){
					SpotInfo spotInfo = new SpotInfo();
					String invoiceTitle = invoiceInfo.getString("invoiceTitle");
					String invoiceContentsType = invoiceInfo.getString("invoiceContentsType");
					String invoiceType = invoiceInfo.getString("invoiceType");
					spotInfo.setInvoiceTitle(invoiceTitle);
					spotInfo.setInvoiceContentsType(invoiceContentsType);
					spotInfo.setInvoiceType(invoiceType);
					orderInfo.setInvoice(spotInfo);
				}
				
				// Each extra fee becomes a label and value pair in a ContactInfo, later drawn as
				// one row per entry in feeContainer.
				JSONArray yunfeeList = dataObject.isNull("yunfeeList") ? null : dataObject.getJSONArray("yunfeeList");
				if(yunfeeList != null && yunfeeList.length() > 0){
					List<ContactInfo> fees = new ArrayList<ContactInfo>();
					for (int i = 0; i < yunfeeList.length(); i++) {
						JSONObject feeItemObj = yunfeeList.getJSONObject(i);
						String feeValue = feeItemObj.isNull("value") ? null : feeItemObj.getString("value");
						String feeLabel = feeItemObj.isNull("label") ? null : feeItemObj.getString("label");
						ContactInfo fee = new ContactInfo();
						fee.setLabel(feeLabel);
						fee.setValue(feeValue);
						fees.add(fee);
					}
					orderInfo.setFeeList(fees);
				}
				
				// These five fields are required; if any is missing the parse throws after
				// orderInfo has already been replaced by the partly filled record, and MSG_FAILURE
				// is sent instead.
				long orderId = dataObject.getLong("orderId");
				// The price goes through a double before becoming text, so 100 shows as "100.0"
				// and 12.5 as "12.5".
				String totalPrice = dataObject.getDouble("totalPrice") + "";
				String orderTime = dataObject.getString("orderTime");
				String appointment = dataObject.getString("appointment");
				String orderStatus = dataObject.getString("orderStatusName");
				orderInfo.setOrderStatusName(orderStatus);
				orderInfo.setTotalPrice(totalPrice);
				orderInfo.setOrderTime(orderTime);
				orderInfo.setOrderId(orderId);
				orderInfo.setAppointment(appointment);
				// Success is sent only after every required field has parsed, from whatever thread
				// the response handler runs on.
				mainHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			}else{
				mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "====解析异常====");
			mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}
	
	/*
	 * 展示订单详情
	 */
	final void showOrderDetail(){
		// Needs orderInfo set by a successful parseOrderDetail, since every line below reads it.
		if(orderInfo.getShop() == null){
			storeInfoLayout.setVisibility(View.GONE);
			appointAreaLayout.setVisibility(View.GONE);
		}else{
			storeNameView.setText(orderInfo.getShop().getName());
			storeAddressView.setText(orderInfo.getShop().getAddress());
			storePhoneView.setText("联系电话:" + orderInfo.getShop().getTelephone());
		}
		orderTypeView.setText(orderInfo.getOrderStatusName());
		totalFeeView.setText("¥" + orderInfo.getTotalPrice());
		if(orderInfo.getConsignee() != null){
			connectionNameView.setText("收货人:" + orderInfo.getConsignee().getUserName());
			connectionPhoneView.setText("电话:" + orderInfo.getConsignee().getMobile());
			connectionAddressView.setText("地址:" + orderInfo.getConsignee().getAddress());
		}
		appointmentView.setText(orderInfo.getAppointment());
		orderNumView.setText(orderInfo.getOrderId() + "");
		submitTimeView.setText("下单时间:" + orderInfo.getOrderTime());
		// Rows are appended and feeContainer is not cleared here, so each call adds one more row
		// per fee entry.
		if(orderInfo.getFeeList() != null && orderInfo.getFeeList().size() > 0){
			for (int i = 0; i < orderInfo.getFeeList().size(); i++) {
				View feeChildView = inflater.inflate(R.layout.item_fee_info, null);
				TextView tv_fee_label = (TextView)feeChildView.findViewById(R.id.tv_fee_label);
				TextView tv_fee_value = (TextView)feeChildView.findViewById(R.id.tv_fee_value);
				tv_fee_label.setText(((ContactInfo) orderInfo.getFeeList().get(i)).getLabel());
				tv_fee_value.setText("¥" + ((ContactInfo) orderInfo.getFeeList().get(i)).getValue());
				feeContainer.addView(feeChildView);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; the two close cases behave the same.
		switch (v.getId()) {
		case R.id.ib_title_model_back:// 标题栏返回按钮
			closeWithAnimation();
			break;
		case R.id.btn_real_pay_result_return_main:// 返回首页按钮
			closeWithAnimation();
			break;
		case R.id.btn_customer_service:// 联系客服按钮
			// 发送校验请求，结果交由回调处理
			validateAndOpenUrl("http://aftersale.example/afs/orders");
			break;
		case R.id.btn_just_service:// 取得服务按钮
			// Uses the order id from the Intent's tradeInfo, not from the parsed orderInfo.
			requestOrderMobile(tradeInfo);
			break;
		case R.id.tv_real_pay_result_store_address:{// 门店地址点击事件
			// Opens the store map only when a network is available, passing the parsed shop, which
			// is null if the order had no shopInfo.
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				Intent intent = new Intent(getApplicationContext(), StoreLBSActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("StoreInfo", orderInfo.getShop());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
		}
			break;
		case R.id.tv_real_pay_result_store_phonenum:// 打电话给门店
			try {
				// Only a non-empty number is dialled; ACTION_DIAL opens the dialer without placing
				// the call, and any exception, such as from a missing shop, is caught and printed.
				if(orderInfo.getShop().getTelephone() != null && !"".equals(orderInfo.getShop().getTelephone())){
					Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + orderInfo.getShop().getTelephone()));
					dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(dialIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Resends the same detail query that init sent.
		case R.id.layout_real_pay_result_loading_failure:// 加载失败后点击重新加载数据
			requestOrderDetail();
			break;
		case R.id.tv_his_real_order_detail_area:{// 查看订单详情
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				Intent intent = new Intent(this,GoodDetailActivity.class);
				Bundle bundle = new Bundle();
				// Wraps the parsed ware list and shop in an OrderDetail passed as the "Detail"
				// extra to the goods detail screen.
				OrderDetail orderDetail = new OrderDetail();
				orderDetail.setWareList(orderInfo.getWareList());
				orderDetail.setShop(orderInfo.getShop());
				bundle.putSerializable("Detail", orderDetail);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开售后服务Web地址
	 * @param url 售后服务web地址
	 */
	void openAfterSaleWeb(String url){
		// WebActivity receives the URL, a fixed title, type 2 and the order id from tradeInfo.
		Intent intent = new Intent(this,WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentUrl", url);
		bundle.putString("title", "售后服务");
		bundle.putInt("type", 2);
		bundle.putString("orderId",tradeInfo.getOrderId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 发送校验请求，结果交由回调处理
	 * @param url 要打开的地址
	 */
	private void validateAndOpenUrl(String url){
		// Sends queryType "10" with the account pin and local IP as a "body" form parameter rather
		// than a raw body; a RiskCheckHandler holding the URL receives the result.
		RequestParams params = new RequestParams();
		JSONObject body;
		try {
			body = new JSONObject();
			body.put("queryType", "10");
			body.put("pin", VMApplication.loginHelper.getAccountName());
			body.put("ip", AppUtils.getLocalIpAddress());
			params.put("functionId", "valid");
			params.put("body", body.toString());
			RequestHelper.request(this, "http://gateway.example/client", params, new RiskCheckHandler(this,url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 构造跳转参数，在登录状态下打开
	 * @param skuId 跳转目标
	 * @throws JSONException
	 */
	final void openInJsChat( String skuId) throws JSONException{
		// Builds an action "to" payload for the target and hands it to the login helper, which
		// reports back through a LoginRedirectCallback that holds the same target.
		JSONObject params = new JSONObject();
		params.put("action", "to");
		params.put("to", skuId);
		VMApplication.loginHelper.fetchSecureInfo(params.toString(),new LoginRedirectCallback(this,skuId));
	}
	
	/**
	 * 获取服务单电话号码
	 * @param serviceDetail 服务单基本信息
	 */
	private void requestOrderMobile(ServiceDetail serviceDetail){
		// Same query as requestOrderDetail plus encryptMobile "true"; a JSON error here sends
		// MSG_FAILURE, yet the request is still sent afterwards.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "40");
			jsonObject.put("encryptMobile", "true");
			jsonObject.put("orderId", serviceDetail.getOrderId());
		} catch (Exception e) {
			mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
		params.put("functionId", "order");
		RequestHelper.requestWithBody(getApplicationContext(), "http://gateway.example/client", jsonObject.toString(), params, new PayOrderDetailHandler(this,serviceDetail));
	}
	
	/*
	 * 解析订单详情数据
	 */
	void parseOrderMobile(JSONObject jsonObject, ServiceDetail serviceDetail){
		try {
			// payOrder is replaced before the response code is checked, and the type is converted
			// to Integer first, so a type that cannot be converted fails the whole parse through
			// the outer catch.
			payOrder = new VirtualServiceOrder();
			payOrder.setType(Integer.valueOf(serviceDetail.getType()));
			String responseCode = jsonObject.getString("code");
			JSONObject dataObject = jsonObject.isNull("data") ? null : jsonObject.getJSONObject("data");
			List<CarInfo> carList = null;
			ShopItem storeInfo = null;
			if("0".equals(responseCode)&&dataObject != null){
				// A missing locBuy counts as false; true reads shop, "wareList" with refund flags
				// and a mobile, while false reads only "wareInfoList" and leaves shop and mobile
				// null.
				boolean locBuy = dataObject.isNull("locBuy") ? false : dataObject.getBoolean("locBuy");
				if(locBuy){
					JSONObject shopInfo = dataObject.isNull("shopInfo") ? null : dataObject.getJSONObject("shopInfo");
					if(shopInfo != null){
						storeInfo = new ShopItem();
						int jd_storeId = shopInfo.getInt("jd_shopid");
						String storeName = shopInfo.getString("name");
						String storeAddress = shopInfo.getString("address");
						String maps = shopInfo.isNull("maps") ? null : shopInfo.getString("maps");
						// Praise defaults to 5 when absent and is read as an int, so 4 is stored
						// as 4.0f.
						float praise = shopInfo.isNull("praise") ? 5 : shopInfo.getInt("praise");
						if(maps != null){
							storeInfo.setMaps(maps);
							String[] latLngStr = maps.split(",");
							double storeLat = Double.parseDouble(latLngStr[1]);
							double storeLng = Double.parseDouble(latLngStr[0]);
							storeInfo.setLatitude(storeLat);
							storeInfo.setLongitude(storeLng);
						}
						
						String storeImageUrl = shopInfo.getString("images");
						String storePhoneNum = shopInfo.getString("telephone");
						storeInfo.setAddress(storeAddress);
						storeInfo.setShopId(jd_storeId);
						storeInfo.setName(storeName);
						storeInfo.setImageUrl(storeImageUrl);
						storeInfo.setPraise(praise);
						storeInfo.setTelephone(storePhoneNum);
					}
					
					JSONArray wareListArray = dataObject.isNull("wareList") ? null : dataObject.getJSONArray("wareList");
					if(wareListArray != null && wareListArray.length() > 0){
						carList = new ArrayList<CarInfo>();
						for (int i = 0; i < wareListArray.length(); i++) {
							CarInfo carInfo1 = new CarInfo();
							JSONObject wareObject = wareListArray.getJSONObject(i);
							String wareName = wareObject.getString("wareName");
							String wareNum = wareObject.getString("num");
							String carMobile = wareObject.isNull("price") ? null : wareObject.getString("price");
							// optBoolean yields false for a value that is not a boolean, so only a
							// true value marks the item refundable.
							boolean canRefund = wareObject.isNull("canRefund") ? false : wareObject.optBoolean("canRefund");
							String wareId = wareObject.getString("wareId");
							// A missing url becomes "", so the stored image address is then just
							// the fixed sized-image prefix with nothing after it.
							String carImageUrl = wareObject.isNull("url") ? "" : wareObject.getString("url");
							carImageUrl = "http://img.example/car/s240x240_" + carImageUrl;
							carInfo1.setImageUrl(carImageUrl);
							carInfo1.setWareId(wareId);
							carInfo1.setPrice(carMobile);
							carInfo1.setWareName(wareName);
							carInfo1.setNum(wareNum);
							carInfo1.setCanRefund(canRefund);
							carList.add(carInfo1);
						}
						
					}
					// The mobile is set only in this branch; in the other branch payOrder's mobile
					// is left unset.
					String mobile = dataObject.isNull("mobile") ? null : dataObject.getString("mobile");
					payOrder.setMobile(mobile);
				}else{
					JSONArray wareInfoListArray = dataObject.isNull("wareInfoList") ? null : dataObject.getJSONArray("wareInfoList");
					if(wareInfoListArray != null && wareInfoListArray.length() > 0){
						carList = new ArrayList<CarInfo>();
						for (int i = 0; i < wareInfoListArray.length(); i++) {
							CarInfo carInfo1 = new CarInfo();
							JSONObject wareObject = wareInfoListArray.getJSONObject(i);
							String wareName = wareObject.getString("wareName");
							String wareNum = wareObject.getString("num");
							String carMobile = wareObject.isNull("price") ? null : wareObject.getString("price");
							String wareId = wareObject.getString("wareId");
							String carImageUrl = wareObject.isNull("url") ? "" : wareObject.getString("url");
							carImageUrl = "http://img.example/car/s240x240_" + carImageUrl;
							carInfo1.setImageUrl(carImageUrl);
							carInfo1.setWareId(wareId);
							carInfo1.setPrice(carMobile);
							carInfo1.setWareName(wareName);
							carInfo1.setNum(wareNum);
							carList.add(carInfo1);
						}
					}
				}
				// Shop and ware list may still be null here, depending on the branch and on what
				// the response held.
				payOrder.setLocBuy(locBuy);
				payOrder.setShop(storeInfo);
				payOrder.setWareList(carList);
				long orderId = dataObject.getLong("orderId");
				String totalPrice = dataObject.getDouble("totalPrice") + "";
				String orderTime = dataObject.getString("orderTime");
				String appointment = dataObject.getString("appointment");
				String orderStatus = dataObject.getString("orderStatusName");
				payOrder.setTotalPrice(totalPrice);
				payOrder.setOrderTime(orderTime);
				payOrder.setOrderId(orderId);
				payOrder.setAppointment(appointment);
				payOrder.setOrderStatusName(orderStatus);
				// Uses what code 4 with payOrder as obj, distinct from MSG_SUCCESS and
				// MSG_FAILURE, so the handler can tell this result apart.
				Message message = new Message();
				message.obj = payOrder;
				message.what = 4;
				mainHandler.sendMessage(message);
			}else{
				mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}
	
	/**
	 * Created during field initialization, before onCreate runs, and tied to this activity.
	 */
	Handler mainHandler = new PayResultMessageHandler(this);
	
	final void closeWithAnimation(){
		// 结束页面并播放退出动画
		finish();
		// Must follow finish so the slide-back animation replaces the default exit transition.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; closeWithAnimation is then called to
		// set the slide-back exit animation.
		super.onBackPressed();
		closeWithAnimation();
	}
	
	/*
	 * 注册结束广播接收器
	 */
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		// Only the "autoActFinish" action reaches finishReceiver.
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}
	
	/*
	 * 取消广播接收器
	 */
	private void unregisterFinishReceiver(){
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// Relies on loadIntentData having registered the receiver; Android throws
		// IllegalArgumentException when unregistering a receiver that was never registered.
		super.onDestroy();
		/*
		 * 是否可以增加取消请求的方法？
		 */
		unregisterFinishReceiver();
	}
	
	/**
	 * Attached to the title bar cancel label in loadIntentData, and only for the two statuses
	 * checked there.
	 */
	private View.OnClickListener cancelOrderListener = new PayRetryClickListener(this);
	
	/**
	 * Package-private so classes outside this file can reach the open dialog, such as to dismiss
	 * it.
	 */
	AlertDialog dialog;
	
	final void showCancelOrderDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		// The dialog is shown before its window content is replaced, so the custom layout and its
		// buttons are in place for the findViewById calls below.
		dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_order);
		TextView tv_tip = (TextView)window.findViewById(R.id.tv_dialog_tip_text);
		tv_tip.setText("确定删除订单吗？");
		Button dialog_btn_yes = (Button)window.findViewById(R.id.btn_dialog_del_yes);
		Button dialog_btn_cancel = (Button)window.findViewById(R.id.btn_dialog_del_cancel);
		dialog_btn_yes.setOnClickListener(new DialogConfirmListener(this));
		dialog_btn_cancel.setOnClickListener(new DialogCancelListener(this));
	}
	
	/*
	 * 请求取消订单
	 */
	final void requestCancelOrder(){
		// Sends queryType "60" with the order id under functionId "newOrder"; the result reaches a
		// PayResultHttpHandler built on this activity.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "60");
			jsonObject.put("orderId", tradeInfo.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "newOrder");
		RequestHelper.requestWithBody(getApplicationContext(), "http://gateway.example/client", jsonObject.toString(), params, new PayResultHttpHandler(this));
	}
	
	/*
	 * 取消订单之后需要做相应的操作
	 */
	void handleCancelResult(JSONObject jsonObject){
		try {
			String responseCode = jsonObject.getString("code");
			// Only a non-empty code equal to "0" counts as a successful cancel; any other code, or
			// a parse error, sends MSG_FAILURE to cancelHandler.
			if(!TextUtils.isEmpty(responseCode)&&responseCode.equals("0")){
				cancelHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			}else{
				cancelHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常==="+e);
			cancelHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}
	
	/**
	 * Kept apart from mainHandler so cancel results, which reuse the same what codes, are handled
	 * by an OrderDeleteHandler.
	 */
	Handler cancelHandler = new OrderDeleteHandler(this);
}
