/*
 * Drives an order-confirmation screen: it takes an OrderDetail from the launching intent, asks the
 * gateway to settle it, shows consignee, invoice, fee and jdBean details, and then posts the final
 * order. onCreate binds views, registers broadcast receivers and sends the first settlement
 * request. Each response is parsed into tradeInfo, submitResult or the coupon list, and the
 * outcome is posted as a message to detailHandler, submitHandler or couponHandler. A consignee
 * broadcast, an invoice or coupon result, or the jdBean toggle each resend the settlement with one
 * change flag set to true. Submitting first checks the contact phone, then builds the order
 * payload, and the reply code picks which message submitHandler receives.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.jd.purchase.common.utils.MD5Utils;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.AppointmentActivity;
import com.jd.vehicelmanager.act.BaseActivity;
import com.jd.vehicelmanager.act.ConsigneeActivity;
import com.jd.vehicelmanager.act.ConsigneeEditActivity;
import com.jd.vehicelmanager.act.CouponSeleActivity;
import com.jd.vehicelmanager.act.GoodDetailActivity;
import com.jd.vehicelmanager.act.InvoiceActivity;
import com.jd.vehicelmanager.bean.CarDetail;
import com.jd.vehicelmanager.bean.CartDetail;
import com.jd.vehicelmanager.bean.CartSnapshot;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ConsigneeEntity;
import com.jd.vehicelmanager.bean.ContactInfo;
import com.jd.vehicelmanager.bean.ItemGroup;
import com.jd.vehicelmanager.bean.OptionItem;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.OrderRecord;
import com.jd.vehicelmanager.bean.OrderRecord2;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.SpotInfo;
import com.jd.vehicelmanager.bean.StoreInfo;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.broadcast.OrderSuccessBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.CartItem;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PhoneValidator;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every tap on this screen goes through onClick. Many fields are public, which lets the listener
 * and handler objects built with this activity reach them.
 */
public class RealOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /** 请求服务器成功 */
    private static final int MSG_SUCCESS = 1;
    
    /** 服务器收据异常或请求异常*/
    static final int MSG_FAILURE = 2;
    /**
     * Carries the server's "result" text as the message object, for submit codes that have no
     * branch of their own.
     */
    private static final int MSG_RESULT = 3;
    /**
     * Posted only by handleCouponResponse, when the coupon array is missing or has no entries.
     */
    private static final int MSG_EMPTY = 4;
    /**
     * Posted to submitHandler when the submit reply code is "-03".
     */
    private static final int MSG_CODE_03 = 5;
    /**
     * Posted to submitHandler after the reply's result text has been stored in virtualMoneyInfo,
     * so the virtual-money dialogs can show it.
     */
    private static final int MSG_CODE_0360065 = 6;
   
    /**
     * Covers the content while a request is running. LoadingTouchListener swallows touches while
     * it is visible, so the views underneath get no taps.
     */
    public RelativeLayout loadingLayout;
    
    /**
     * Tapping it opens AppointmentActivity. refreshView hides it when the order detail has no
     * shop.
     */
    private RelativeLayout appointmentLayout;
    
    /**
     * refreshView clears it and refills it with one inflated row per fee entry.
     */
    private LinearLayout feeContainer;
    
    /**
     * Holds the last time returned with result code 1. It is passed back to AppointmentActivity as
     * "SelectTime" so that screen can preselect it.
     */
    private String selectedTime;
    
    /** 布局管理器 */
    private LayoutInflater inflater;
    
    /**
     * Registered in initData for "consigneeinfochange" and unregistered in onDestroy. Each
     * broadcast it receives triggers requestConsigneeUpdate.
     */
    private ConsigneeChangeReceiver consigneeChangeReceiver;
    
    /**
     * This class never assigns it; it is public so it can be set from outside. When it is
     * non-null, submitOrder sends its MD5 digest as securityPayPassword.
     */
    public String payPassword;

    /** 京豆布局 */
	private LinearLayout jdBeanLayout;
	
	/** 显示京豆信息 */
	private TextView jdBeanMsg;
	
	/** 京豆是否可用 */
	private ToggleButton jdBeanToggle;


	/**
	 * showVirtualMoneyDialog builds a new instance on every call and stores it here.
	 */
	public AlertDialog virtualPayDialog;
	
	/**
	 * showFirstVirtualMoneyDialog builds a new instance on every call and stores it here.
	 */
	public AlertDialog firstPayDialog;

	
	/** 可使用优惠券 */
	public Integer canUsedCouponNum;
	
	/** 优惠券列表 */
	private ItemGroup usedCoupon;
	
	/** 虚拟货币信息 */
	public StoreInfo virtualMoneyInfo;
	
	/** 选中优惠券 */
	private ItemGroup selectedCoupon;
	
	/** 选中的发票信息 */
	private SpotInfo selectedInvoice;
	
	/** 虚拟货币密码输入框 */
	public EditText virtualPwdInput;
	
	/** 虚拟货币提示信息 */
	public TextView virtualMoneyMsg; 

    /** 标题栏布局 */
	private RelativeLayout titleBar;
	
    /** 内容布局 */
	public RelativeLayout contentLayout;
	
    /** 加载失败 */
	public LinearLayout loadFailedLayout;
    
     /** 合计 */
    private TextView totalFeeText;
    /** 提交按钮 */
    private Button submitButton;
    /** 送货地址选择框 */
    private ToggleButton addressCheckBox;
    
    /** 收货人信息布局 */
    private LinearLayout consigneeLayout;
    
    /**收货人信息控件*/
    public TextView  consigneeNameText,consigneePhoneText,consigneeAddressText;
    
    /** 发票信息布局 */
    private LinearLayout invoiceLayout;
    
    /** 发票类型 */
    private TextView invoiceTypeText;
    
    /** 发票抬头 */
    private TextView invoiceHeaderText;
    
    /** 发票内容 */
    private TextView invoiceContentText;
    
    /** 送货地址 */
    private TextView areaText;
    
    /** 添加新的收货人布局 */
    public LinearLayout addConsigneeLayout,consigneeAreaLayout;
    
    /** 选择服务商 */
    private LinearLayout merchantLayout;
    
    /** 备注 */
    private LinearLayout remarkLayout;
    
    /** 用户联系电话布局 */
    public LinearLayout userConnectionLayout;
    
    /** 用户联系电话 */
    public EditText mobileInput;
    

    /** 备注 */
    private EditText remarkInput;
    
    /** 预约时间 */
    private TextView appointmentText;
    /**
     * Tapping it opens CouponSeleActivity with usedCoupon, under request code 500.
     */
    public TextView couponInfoText;
    
    /**广播接收器-- 接收到广播，退出当前页面*/
    private ActFinishBroadCastReceiver actFinishReceiver = null;
    /**
     * Registered for the "actPayCloseAction" broadcast in initData and unregistered in onDestroy.
     */
    private OrderSuccessBroadCastReceiver orderSuccessReceiver = null;

    /**重试标记*/
    public boolean retrySubmit = false;
	
	/**
	 * The OrderDetail read from the intent extra "RealServiceDetail". It supplies the sku list,
	 * the shop and the category sub type for both the settlement request and the submit request.
	 */
	public OrderDetail serviceDetail;
	
	/**
	 * Replaced by a fresh OrderRecord on every successful detail parse. refreshView, submitOrder
	 * and the update requests all read its order info, so they depend on it having been filled
	 * first.
	 */
	public OrderRecord tradeInfo;
	
	/**
	 * Filled by handleSubmitResponse only when the reply code is "0" and data is present.
	 */
	public ServiceDetail submitResult;
	
	/**
	 * Receives MSG_SUCCESS or MSG_FAILURE from handleOrderDetailResponse, and MSG_FAILURE when
	 * building the consignee update fails.
	 */
	public Handler detailHandler = new RealOrderHandler(this);
	
	/**
	 * Receives every submit outcome: MSG_SUCCESS, MSG_FAILURE, MSG_RESULT with text, MSG_CODE_03
	 * and MSG_CODE_0360065.
	 */
	public Handler submitHandler = new RealOrderMessageHandler(this);
	
	/**
	 * Attached to addressCheckBox. refreshView calls setChecked(false) on that box, which invokes
	 * this listener whenever the box was checked.
	 */
	CompoundButton.OnCheckedChangeListener addressCheckListener = new PayerCheckedListener(this);
	
	/**
	 * Attached to jdBeanToggle. refreshView sets the toggle from the order info, which invokes
	 * this listener whenever the state actually changes.
	 */
	CompoundButton.OnCheckedChangeListener jdBeanCheckListener = new ToggleCheckedListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initAll, because bindViews looks up every view by id.
		setContentView(R.layout.activity_real_order_detail);
		Logger.info("info","====Current Activity:demouser"+getClass().getName());
		initAll();
	}

    /**
     * 初始化控件、准备数据、获取数据
     */
    private void initAll() {       
        // Views are bound first so that a response can only arrive once they exist. initData must
        // run before requestOrderDetail because the request reads serviceDetail.
        bindViews();
        initData();
        requestOrderDetail();
    }
	
    /**
     * 找到控件，赋值
     */
    private void bindViews() {
        // Used only to inflate fee rows in refreshView.
        inflater = LayoutInflater.from(getApplicationContext());
        titleBar = (RelativeLayout) findViewById(R.id.layout_real_order_detail_titlebar);
        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
        titleText.setText("订单详情");
        backButton.setOnClickListener(this);
        
        // Made visible by refreshView when the order's shopSelect is 1. On submit, its visibility
        // decides whether the typed phone number is checked.
        userConnectionLayout = (LinearLayout) findViewById(R.id.layout_user_connection);
        mobileInput = (EditText) findViewById(R.id.et_user_connection);
        
        // Shown instead of the consignee block when name, mobile and address in the order info all
        // equal the empty string.
        addConsigneeLayout = (LinearLayout) findViewById(R.id.layout_add_new_consignee);
        addConsigneeLayout.setOnClickListener(this);
        
        consigneeAreaLayout = (LinearLayout) findViewById(R.id.layout_consignee_area);
        merchantLayout = (LinearLayout) findViewById(R.id.layout_select_merchant);
        
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        
        /** 加载中、加载失败布局 */
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_real_order_detail_loading);
        // The listener returns true while the loading layout is visible, so it consumes the touch.
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
        loadFailedLayout = (LinearLayout) findViewById(R.id.layout_real_order_detail_loading_failure);
        // A tap retries the submit when retrySubmit is set, and otherwise reloads the order
        // detail.
        loadFailedLayout.setOnClickListener(this);
        couponInfoText = (TextView) findViewById(R.id.tv_coupon_canused_info);
        couponInfoText.setOnClickListener(this);
        /** 合计金额 */
        totalFeeText = (TextView) findViewById(R.id.tv_real_order_detail_total_fee);
        
        /** 提交按钮 */
        submitButton = (Button) findViewById(R.id.btn_real_order_detail_submit_trade);
        submitButton.setOnClickListener(this);
        
        /** 地址checkbox */
        addressCheckBox = (ToggleButton) findViewById(R.id.checkbox_transport_address);
        // Checking this box makes submitOrder send the shop's name and address as the consignee,
        // with the typed mobile number.
        addressCheckBox.setOnCheckedChangeListener(addressCheckListener);
        
        /**收货人信息 */
        consigneeLayout = (LinearLayout) findViewById(R.id.layout_consignee);
        
        // Tapping it opens the appointment picker under request code 1.
        appointmentLayout = (RelativeLayout) findViewById(R.id.layout_appoinment_area);
        appointmentLayout.setOnClickListener(this);
        
        consigneeNameText = (TextView) findViewById(R.id.tv_real_order_detail_connection_name);
        consigneePhoneText = (TextView) findViewById(R.id.tv_real_order_detail_connection_phonenum);
        consigneeAddressText = (TextView) findViewById(R.id.tv_real_order_detail_connection_address);
        consigneeLayout.setOnClickListener(this);
        
        /** 发票布局 */
        invoiceLayout = (LinearLayout) findViewById(R.id.layout_invoice);
        
        invoiceTypeText = (TextView) findViewById(R.id.tv_real_order_detail_invoice_type);
        invoiceHeaderText = (TextView) findViewById(R.id.tv_real_order_detail_invoice_header);
        invoiceContentText = (TextView) findViewById(R.id.tv_real_order_detail_invoice_content);
        invoiceLayout.setOnClickListener(this);
        
        areaText = (TextView) findViewById(R.id.tv_real_order_detail_area);
        // Tapping the area text opens GoodDetailActivity with serviceDetail.
        areaText.setOnClickListener(this);
        appointmentText = (TextView) findViewById(R.id.tv_real_order_detail_apponitment);
        jdBeanLayout = (LinearLayout) findViewById(R.id.layout_jdbean);
        jdBeanMsg = (TextView) findViewById(R.id.tv_jdbean_msg);
        jdBeanToggle = (ToggleButton) findViewById(R.id.checkbox_select_jdbean);
        // The listener is attached once here. Later calls to setChecked from refreshView fire it
        // whenever the checked state changes.
        jdBeanToggle.setOnCheckedChangeListener(jdBeanCheckListener);
        feeContainer = (LinearLayout) findViewById(R.id.fee_content);
        remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
        remarkInput = (EditText) findViewById(R.id.et_remark);
    }

    /**
     * 准备数据
     */
    private void initData() {    	
    	// The launching intent must carry extras. getExtras() returns null when there are none,
    	// and the chained getSerializable call would then throw.
    	serviceDetail = (OrderDetail) getIntent().getExtras().getSerializable("RealServiceDetail");
    	// All three receivers are created before they are registered, and onDestroy later
    	// unregisters each of them.
    	actFinishReceiver = new ActFinishBroadCastReceiver(this);
    	orderSuccessReceiver = new OrderSuccessBroadCastReceiver(this);
        consigneeChangeReceiver = new ConsigneeChangeReceiver();
        // The consignee receiver is registered before the first request goes out, so a consignee
        // change broadcast sent while loading is not missed.
        registerConsigneeReceiver();
        registerActFinishReceiver();
         registerOrderSuccessReceiver();
    }
    
    /**
     * Sends the first settlement request: isLastOrder is true and every change flag is false. The
     * reply goes to a SettlementVerifyHandler built with this activity.
     */
    private void requestOrderDetail() {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Every settlement request in this class uses queryType "10"; submitOrder uses "20".
			json.put("queryType","10");
			json.put("locBuy", false);
			json.put("isLastOrder", true);
			json.put("paymentShipmentChangeFlag",false);
			json.put("consigneeChangeFlag",false);
			json.put("jdBeanChangeFlag",false);
			json.put("invoiceChangeFlag",false);
			json.put("couponChangeFlag",false);
			JSONObject orderStr = new JSONObject();
			JSONArray skus = new JSONArray();
			// Each sku is sent with its sku id (time) turned into a string and its quantity. The list comes
			// from the order detail passed in the intent.
			for(int i=0;i<serviceDetail.getCarOrders().size();i++){
				JSONObject sku = new JSONObject();
				CarOrder order = (CarOrder) serviceDetail.getCarOrders().get(i);
				sku.put("Id",order.getTime()+"");
				sku.put("num",order.getNum());
				skus.put(sku);
			}
			orderStr.put("TheSkus",skus);
			orderStr.put("syntype","1");
			// The payment type id is fixed in this initial request.
			orderStr.put("IdPaymentType",4);
			json.put("OrderStr",orderStr);
		} catch (Exception e) {
			// A failure while building the JSON is only printed. The request is still posted with
			// whatever fields were put before the failure.
			e.printStackTrace();
		}
		// The function id travels in the request params, while the JSON body is passed to
		// RequestHelper as a string.
		params.put("functionId","order");
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(),
				params, new SettlementVerifyHandler(this));
	}
    
    /**
     * A reply counts as a success only when code is "0" and data is present and not null. The
     * fields are then parsed into a new OrderRecord. Any exception, including a required key that
     * is absent, posts MSG_FAILURE instead. For example, {"code":"0","data":{}} yields a tradeInfo
     * holding only the invoice and posts MSG_SUCCESS.
     */
    public void handleOrderDetailResponse(JSONObject json){
    	try {
			String code = json.getString("code");
			// isNull is true both for a missing key and for a JSON null, so either case leaves
			// data null.
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if("0".equals(code)&&data!=null){
				// A new record replaces the old one, so fields parsed by an earlier reply are not
				// carried over.
				tradeInfo = new OrderRecord();
				tradeInfo.setInvoice(selectedInvoice); // the invoice chosen on this page, shown and submitted with the order
				JSONObject currentOrder = data.isNull("currentOrder") ? null : data.getJSONObject("currentOrder");
				// The address, shipment, fee and payment blocks are read from data itself.
				// currentOrder only decides whether they are read at all.
				if(currentOrder!=null){
					JSONObject addressJson = data.isNull("addressVO") ? null : data.getJSONObject("addressVO");
					if(addressJson!=null){
						CarDetail address = new CarDetail();
						// The address keys are read with getLong, getString and getInt, which
						// throw when a key is absent, so a partial address fails the whole parse.
						address.setId(addressJson.getLong("id"));
						address.setWhere(addressJson.getString("where"));
						address.setName(addressJson.getString("name"));
						address.setMobile(addressJson.getString("mobile"));
						address.setPhone(addressJson.getString("phone"));
						address.setProvinceId(addressJson.getInt("provinceId"));
						address.setCityId(addressJson.getInt("cityId"));
						address.setCountyId(addressJson.getInt("countyId"));
						address.setTownId(addressJson.getInt("townId"));
						tradeInfo.setAddress(address);
					}
					
					JSONObject shipmentJson = data.isNull("shipmentType") ? null : data.getJSONObject("shipmentType");
					if(shipmentJson!=null){
						// The two shipment groups are parsed by parseShipmentGroup and added in a
						// fixed order: sopOtherShipment first, then jdShipment.
						CartSnapshot shipments = new CartSnapshot();
						JSONObject sopJson = shipmentJson.getJSONObject("sopOtherShipment");
						if(sopJson!=null){
							CartDetail sopShipment = parseShipmentGroup(sopJson);
							shipments.addShipment(sopShipment);
						}
						JSONObject jdJson = shipmentJson.getJSONObject("jdShipment");
						if(jdJson!=null){
							CartDetail sopShipment = parseShipmentGroup(jdJson);
							shipments.addShipment(sopShipment);
						}
						tradeInfo.setShipments(shipments);
					}
					JSONArray feeArray = data.isNull("feeList") ? null : data.getJSONArray("feeList");
					if(feeArray!=null&&feeArray.length()>0){
						// A null label or value is kept as null. refreshView later uses the last
						// entry in this list as the order total.
						List<ContactInfo> fees = new ArrayList<ContactInfo>();
						for(int i=0;i<feeArray.length();i++){
							JSONObject feeJson = feeArray.getJSONObject(i);
							String value = feeJson.isNull("value") ? null : feeJson.getString("value");
							String label = feeJson.isNull("label") ? null : feeJson.getString("label");
							ContactInfo fee = new ContactInfo();
							fee.setLabel(label);
							fee.setValue(value);
							fees.add(fee);
						}
						tradeInfo.setFeeList(fees);
					}
					JSONObject paymentJson = data.isNull("paymentType") ? null : data.getJSONObject("paymentType");
					// The option list sits under a key named paymentType inside the paymentType
					// object. When either level is missing or null, no options are set.
					JSONArray optionArray = (paymentJson == null || paymentJson.isNull("paymentType")) ? null : paymentJson.getJSONArray("paymentType");
					if(optionArray!=null&&optionArray.length()>0){
						List<OptionItem> options = new ArrayList<OptionItem>();
						for(int i=0;i<optionArray.length();i++){
							JSONObject optionJson = optionArray.getJSONObject(i);
							String id = optionJson.isNull("id") ? null : optionJson.getString("id");
							String creditMsg = optionJson.isNull("creditMsg") ? null : optionJson.getString("creditMsg");
							String name = optionJson.isNull("name") ? null : optionJson.getString("name");
							// An absent or null selected or available flag defaults to false.
							boolean selected = optionJson.isNull("selected") ? false : optionJson.getBoolean("selected");
							boolean avaliable = optionJson.isNull("available") ? false : optionJson.getBoolean("available");
							OptionItem option = new OptionItem();
							option.setId(id);
							option.setName(name);
							option.setCreditMsg(creditMsg);
							option.setAvailable(avaliable);
							option.setSelected(selected);
							options.add(option);
						}
						tradeInfo.setPaymentTypes(options);
					}
				}	
				// Success is posted even when currentOrder is absent and tradeInfo holds only the
				// invoice.
				detailHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			}else{
				detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
    }
    
    /**
     * Returns null for null input. Otherwise it builds one shipment group with its id, name and
     * availability, plus one CartItem per entry in the "skus" object. Every sku field is required,
     * and a non-numeric num throws NumberFormatException to the caller. For example, num "3" gives
     * a quantity of 3, while "" throws.
     */
    private CartDetail parseShipmentGroup(JSONObject json) throws Exception{
		if(json!=null){
			CartDetail shipmentGroup = new CartDetail();
			long id = json.getLong("id");
			String name = json.getString("name");
			boolean available = json.getBoolean("available");
			shipmentGroup.setId(id);
			shipmentGroup.setName(name);
			shipmentGroup.setAvailable(available);
			JSONObject skus = json.getJSONObject("skus");
			Iterator<?> iterator = skus.keys();
			// The skus object is keyed by name, so each key is looked up again to get the sku
			// object stored under it.
			while(iterator.hasNext()){
				JSONObject sku = skus.getJSONObject(iterator.next().toString());
				CartItem cartItem = new CartItem();
				String skuId = sku.getString("skuId ");
				String venderId = sku.getString("venderId");
				String cid2 = sku.getString("cid2");
				String venderName = sku.getString("venderName");
				String title = sku.getString("name");
				String imgUrl = sku.getString("imagePath");
				String venderType = sku.getString("venderType");
				String cid = sku.getString("category");
				String quantity = sku.getString("num");
				cartItem.setSkuId(skuId);
				cartItem.setVenderId(venderId);
				cartItem.setCid2(cid2);
				cartItem.setVenderName(venderName);
				cartItem.setName(title);
				cartItem.setImagePath(imgUrl);
				cartItem.setVenderType(venderType);
				cartItem.setCategory(cid);
				cartItem.setNum(Integer.parseInt(quantity));
				shipmentGroup.addItem(cartItem);
			}
			return shipmentGroup;
		}
		return null;
	}
    
    /**
     * Called by ConsigneeChangeReceiver with consigneeChangeFlag set to true. The new address is
     * sent along with the current needRemark and isOpenPaymentPassword values. If building the
     * JSON fails, it posts MSG_FAILURE to detailHandler and returns without sending anything. The
     * reply goes to a RealOrderCheckHandler.
     */
    private void requestConsigneeUpdate(ConsigneeEntity consigneeEntity){
    	RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("queryType","10");
			json.put("locBuy", false);
			json.put("isLastOrder", false);
			json.put("paymentShipmentChangeFlag",false);
			json.put("consigneeChangeFlag",true);			
			json.put("invoiceChangeFlag",false);		
			json.put("invoiceChangeFlag",false);
			json.put("couponChangeFlag",false);
			JSONObject orderStr = new JSONObject();
			orderStr.put("addressDetail",consigneeEntity.getAddressDetail());
			orderStr.put("IdTown",consigneeEntity.getTownId());
			orderStr.put("Where",consigneeEntity.getWhere());
			// isShopSelect is sent as 0 for an address picked through the consignee screens.
			orderStr.put("isShopSelect",0);
			orderStr.put("isOpenPaymentPassword",tradeInfo.getOrderInfo().isOpenPaymentPassword());
			orderStr.put("needRemark",tradeInfo.getOrderInfo().isNeedRemark());
			orderStr.put("Mobile",consigneeEntity.getMobile());
			orderStr.put("IdProvince",consigneeEntity.getProvinceId());
			orderStr.put("IdCity",consigneeEntity.getCityId());
			orderStr.put("IdArea",consigneeEntity.getAreaId());
			orderStr.put("Name",consigneeEntity.getName());
			orderStr.put("AddressId",consigneeEntity.getAddressId());
			json.put("OrderStr",orderStr);
		} catch (Exception e) {
			e.printStackTrace();
			detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			return;
		}
		params.put("functionId","order");
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(), params, new RealOrderCheckHandler(this));
    }
	
	/**
	 * Resends the settlement with invoiceChangeFlag set to true, using the chosen invoice's
	 * company name and type ids. It is called for result code 200, and for 600 once an invoice has
	 * been chosen. A failure while building is ignored and the request is still posted. The reply
	 * goes to a RealOrderCheckVerifyHandler.
	 */
	private void requestInvoiceUpdate(SpotInfo selectedInvoice){
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("queryType","10");
			json.put("locBuy", false);
			json.put("isLastOrder", false);
			json.put("paymentShipmentChangeFlag",false);
			json.put("consigneeChangeFlag",false);			
			json.put("invoiceChangeFlag",true);
			json.put("couponChangeFlag",false);
			JSONObject orderStr = new JSONObject();
			orderStr.put("CompanyName",selectedInvoice.getCompanyName());
			orderStr.put("IdInvoiceContentsType",selectedInvoice.getInvoiceContentsTypeId());
			orderStr.put("needRemark",tradeInfo.getOrderInfo().isNeedRemark());
			orderStr.put("isOpenPaymentPassword",tradeInfo.getOrderInfo().isOpenPaymentPassword());
			orderStr.put("IdInvoiceContentTypeBook",selectedInvoice.getInvoiceContentTypeBookId());
			orderStr.put("IdInvoiceType",selectedInvoice.getInvoiceTypeId());
			orderStr.put("IdInvoiceHeaderType",selectedInvoice.getInvoiceHeaderTypeId());
			json.put("OrderStr",orderStr);
		} catch (Exception e) {
		}
		params.put("functionId","order");
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(),
				params, new RealOrderCheckVerifyHandler(this));
	}
	
	/**
	 * Resends the settlement with couponChangeFlag set to true. Every coupon in the group is sent
	 * with its own Selected flag, not only the chosen ones; for example, three coupons with one
	 * selected give a TheCoupons array of three objects. The reply goes to a
	 * RealOrderSettleHandler.
	 */
	private void requestCouponUpdate(ItemGroup selectedCoupon){
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("queryType","10");
			json.put("locBuy", false);
			json.put("isLastOrder", false);
			json.put("paymentShipmentChangeFlag",false);
			json.put("consigneeChangeFlag",false);			
			json.put("invoiceChangeFlag",false);
			json.put("couponChangeFlag",true);
			JSONArray couponArray = new JSONArray();
			for(int i=0;i<selectedCoupon.getCoupons().size();i++){
				JSONObject couponJson = new JSONObject();
				OrderRecord2 coupon = (OrderRecord2) selectedCoupon.getCoupons().get(i);
				couponJson.put("platform",coupon.getPlatform());
				couponJson.put("CouponType",coupon.getCouponType());
				couponJson.put("CouponStyle",coupon.getCouponStyle());
				couponJson.put("Id",coupon.getId());
				couponJson.put("Key",coupon.getKey());
				couponJson.put("Selected",coupon.isSelected());
				couponArray.put(couponJson);
			}
			JSONObject orderStr = new JSONObject();
			orderStr.put("TheCoupons", couponArray);
			orderStr.put("needRemark",tradeInfo.getOrderInfo().isNeedRemark());
			orderStr.put("isOpenPaymentPassword",tradeInfo.getOrderInfo().isOpenPaymentPassword());
			json.put("OrderStr",orderStr);
		} catch (Exception e) {
		}
		params.put("functionId","order");
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(),
				params, new RealOrderSettleHandler(this));
	}
	
	/**
	 * Resends the settlement with jdBeanChangeFlag set to true, the requested isUseJdBean value,
	 * and the usable and total jdBean counts from the order info. It is public so classes outside
	 * this one can call it. The reply goes to a RealOrderVerifyHandler.
	 */
	public void requestJdBeanUpdate(boolean isUseJdBean) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("queryType","10");
			json.put("locBuy", false);
			json.put("isLastOrder", false);
			json.put("paymentShipmentChangeFlag",false);
			json.put("consigneeChangeFlag",false);			
			json.put("invoiceChangeFlag",false);
			json.put("jdBeanChangeFlag",true);
			json.put("couponChangeFlag",false);
			JSONObject orderStr = new JSONObject();
			orderStr.put("isUseJdBean",isUseJdBean);
			orderStr.put("needRemark",tradeInfo.getOrderInfo().isNeedRemark());
			orderStr.put("isOpenPaymentPassword",tradeInfo.getOrderInfo().isOpenPaymentPassword());
			orderStr.put("canUseJdBeanCount",tradeInfo.getOrderInfo().getJdBean().getCanUseJdBeanCount());
			orderStr.put("totalJdBeanCount",tradeInfo.getOrderInfo().getJdBean().getTotalJdBeanCount());
			json.put("OrderStr",orderStr);
		} catch (Exception e) {
		}
		params.put("functionId","order");
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(),
				params, new RealOrderVerifyHandler(this));
	}

	/**
     * 刷新页面
     */
    public final void refreshView() {
        //判断是否含有服务商，无服务商则不允许选择预约时间
    	if(serviceDetail.getShop()==null){
    		// With no shop, both the appointment and the merchant rows are hidden. The merchant
    		// row shows only when selectMerchantFlag equals "1".
    		appointmentLayout.setVisibility(View.GONE);
    		merchantLayout.setVisibility(View.GONE);
    	}else if("1".equals(serviceDetail.getShop().getSelectMerchantFlag())){
        	merchantLayout.setVisibility(View.VISIBLE);
        }else{
    		merchantLayout.setVisibility(View.GONE);
    	}
    	// Every refresh clears the shop-address choice, so submitOrder falls back to the order's
    	// own consignee until the user checks the box again.
    	addressCheckBox.setChecked(false);
    	// The comparison is against the empty string, so only a name, mobile and address that are
    	// all exactly "" switch the screen to the add-consignee entry.
    	if("".equals(tradeInfo.getOrderInfo().getName())&&"".equals(tradeInfo.getOrderInfo().getMobile())&&"".equals(tradeInfo.getOrderInfo().getAddress())){
    		consigneeAreaLayout.setVisibility(View.GONE);
    		addConsigneeLayout.setVisibility(View.VISIBLE);
    	}else{
    		// When shopSelect is 1, the contact-phone input is shown and the phone field is
    		// displayed. Otherwise the mobile field is displayed.
    		if(tradeInfo.getOrderInfo().getShopSelect()==1){
    			userConnectionLayout.setVisibility(View.VISIBLE);
    		}else{
        		userConnectionLayout.setVisibility(View.GONE);
    		}

    		consigneeAreaLayout.setVisibility(View.VISIBLE);
    		addConsigneeLayout.setVisibility(View.GONE);
    		consigneeNameText.setText("姓名:" + tradeInfo.getOrderInfo().getName());
        	if(tradeInfo.getOrderInfo().getShopSelect()==1){
        		consigneePhoneText.setText("联系方式:"+tradeInfo.getOrderInfo().getPhone());
        	}else{
        		consigneePhoneText.setText("联系方式:"+tradeInfo.getOrderInfo().getMobile());
        	}
        	consigneeAddressText.setText("地址:"+tradeInfo.getOrderInfo().getAddress());    		
    	}
    	// submitOrder sends the remark only while this layout is visible, so this flag also
    	// decides whether a remark is submitted.
    	if(tradeInfo.getOrderInfo().isNeedRemark()){
    		remarkLayout.setVisibility(View.VISIBLE);
    	}else{
    		remarkLayout.setVisibility(View.GONE);
    	}
    	invoiceHeaderText.setText("发票抬头:"+tradeInfo.getOrderInfo().getInvoiceTitle());
    	invoiceContentText.setText("发票内容:"+tradeInfo.getOrderInfo().getInvoiceContent());
        //是否显示京豆选择
        if(tradeInfo.getOrderInfo().getJdBean()!=null){
        	jdBeanLayout.setVisibility(View.VISIBLE);
        	jdBeanMsg.setText(tradeInfo.getOrderInfo().getJdBean().getMessage());
        }
        // setChecked invokes jdBeanCheckListener when the value differs from the current state.
        jdBeanToggle.setChecked(tradeInfo.getOrderInfo().isUseJdBean());
        // Old rows are removed first, so repeated refreshes do not stack duplicate fee rows.
        feeContainer.removeAllViews();
        if(tradeInfo.getFeeList()!=null&&tradeInfo.getFeeList().size()>0){
        	for(int i=0;i<tradeInfo.getFeeList().size();i++){
        		View feeView = inflater.inflate(R.layout.item_fee_info,null);
        		TextView feeLabel = (TextView) feeView.findViewById(R.id.tv_fee_label);
        		TextView feeValue = (TextView) feeView.findViewById(R.id.tv_fee_value);
        		feeLabel.setText(((ContactInfo) tradeInfo.getFeeList().get(i)).getLabel());
        		feeValue.setText("¥"+((ContactInfo) tradeInfo.getFeeList().get(i)).getValue());
        		feeContainer.addView(feeView);
        		// The last fee's value is also shown as the total. For example, fees with values
        		// 100.00, 10.00 and 110.00 produce three rows and the total text "总计: ¥110.00".
        		if(i==tradeInfo.getFeeList().size()-1){
                    //最后一项费用即为总计
                    totalFeeText.setText("总计: ¥"+((ContactInfo) tradeInfo.getFeeList().get(i)).getValue());
        		}
        	}
        }
    }
    
    /**
     * 提交订单
     */
    public final void submitOrder(){
    	RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Builds the final order with queryType "20" and posts it. Any exception while
			// building, such as a non-numeric price or a missing shop when the address box is
			// checked, posts MSG_FAILURE and sends nothing.
			json.put("queryType","20");
			json.put("locBuy", false);
			json.put("isSupportAllInvoice", true);
			json.put("isEasyBuy", false);
			if(appointmentText.getText().toString()!=null&&!"".equals(appointmentText.getText().toString())){
				// The analytics event is recorded only when an appointment time was picked. The
				// appointment text is still sent either way, possibly as "".
				StatService.onEvent(this, "tyreappoint","用户预约轮胎安装时间",1);
			}
			json.put("appointment",appointmentText.getText().toString());
			JSONObject orderStr = new JSONObject();
			if(remarkLayout.getVisibility()==View.VISIBLE){
				orderStr.put("remark",remarkInput.getText().toString());
			}
			// When the box is checked, the shop's name, telephone and address stand in for the
			// consignee, while the mobile number comes from the typed input. This path reads
			// serviceDetail.getShop() without a null check.
			if(addressCheckBox.isChecked()){
				orderStr.put("customerName", serviceDetail.getShop().getName());
				orderStr.put("Phone", serviceDetail.getShop().getTelephone());
				orderStr.put("isShopSelect",1);
				orderStr.put("Mobile",mobileInput.getText().toString());
				orderStr.put("address", serviceDetail.getShop().getAddress());
				orderStr.put("addressDetail", serviceDetail.getShop().getAddress());
				orderStr.put("Where", serviceDetail.getShop().getAddress());
				orderStr.put("IdProvince", serviceDetail.getShop().getProvinceId());
				orderStr.put("IdCity",serviceDetail.getShop().getCityId());
				orderStr.put("IdArea", serviceDetail.getShop().getAreaId());
				orderStr.put("Name", serviceDetail.getShop().getName());
				orderStr.put("consigneeChangeFlag", true);
			}else{
				// When the box is unchecked and shopSelect is 1, the typed mobile and the order's
				// phone are sent; otherwise only the order's mobile is sent. The order's name and
				// address are sent in both cases.
				if(tradeInfo.getOrderInfo().getShopSelect()==1){
					orderStr.put("isShopSelect",1);
					orderStr.put("Mobile",mobileInput.getText().toString());
					orderStr.put("Phone",tradeInfo.getOrderInfo().getPhone());
				}else{
					orderStr.put("Mobile",tradeInfo.getOrderInfo().getMobile());
				}
				orderStr.put("customerName", tradeInfo.getOrderInfo().getName());
				orderStr.put("address", tradeInfo.getOrderInfo().getAddress());
			}
			if(payPassword!=null){
				// Only the MD5 digest is sent, never the typed password itself.
				orderStr.put("securityPayPassword", MD5Utils.md5s(payPassword));
			}
			JSONObject shopInfo = new JSONObject();
			// shopInfo is attached only when the order detail has a shop.
			if(serviceDetail.getShop()!=null){
				ShopItem shop = serviceDetail.getShop();
				shopInfo.put("jd_shopid",shop.getShopId());
				shopInfo.put("name",shop.getName());
				shopInfo.put("jd_dealerid",shop.getDealerId());
				shopInfo.put("dealer_name",shop.getDealerName());
				shopInfo.put("telephone", shop.getTelephone());
				shopInfo.put("address",shop.getAddress());
				shopInfo.put("maps",shop.getMaps());
				shopInfo.put("praise",shop.getPraise());
				shopInfo.put("images",shop.getImages());
				shopInfo.put("businessHours",shop.getBusinessHours());
				shopInfo.put("drivingDis",shop.getDrivingDis());
				shopInfo.put("p", shop.getPCode());
				shopInfo.put("m", shop.getMCode());
				json.put("shopInfo",shopInfo);
			}
			JSONArray wareArray = new JSONArray();
			// Each CarOrder's getters map to ware keys exactly as written here. Price and num are
			// parsed from strings: price "199.00" becomes 199.0 and num "2" becomes 2.
			for(int i=0;i<serviceDetail.getCarOrders().size();i++){
				JSONObject ware = new JSONObject();
				ware.put("wareId",((CarOrder) serviceDetail.getCarOrders().get(i)).getTime());
				ware.put("wareName",((CarOrder) serviceDetail.getCarOrders().get(i)).getId());
				ware.put("url",((CarOrder) serviceDetail.getCarOrders().get(i)).getName());
				ware.put("price",Double.parseDouble(((CarOrder) serviceDetail.getCarOrders().get(i)).getPrice()));
				ware.put("num",Integer.parseInt(((CarOrder) serviceDetail.getCarOrders().get(i)).getNum()));
				wareArray.put(ware);
			}
			json.put("OrderStr",orderStr);
			json.put("commonWareInfos", wareArray);
			JSONArray yunfeeArray = new JSONArray();
			// The fee list is echoed back as label and value pairs. When there are no fees, an
			// empty array is still sent.
			if(tradeInfo.getFeeList()!=null&&tradeInfo.getFeeList().size()>0){
				for(int i=0;i<tradeInfo.getFeeList().size();i++){
					JSONObject yunfeeJson = new JSONObject();
					ContactInfo yunfeeInfo = (ContactInfo) tradeInfo.getFeeList().get(i);
					yunfeeJson.put("value", yunfeeInfo.getValue());
					yunfeeJson.put("label", yunfeeInfo.getLabel());
					yunfeeArray.put(yunfeeJson);
				}
			}
			json.put("yunfeeList",yunfeeArray);
			JSONObject invoiceInfo = new JSONObject();
			invoiceInfo.put("invoiceTitle", tradeInfo.getOrderInfo().getInvoiceTitle());
			invoiceInfo.put("invoiceContentsType", tradeInfo.getOrderInfo().getInvoiceContent());
			// The invoice type is a fixed text, while the title and content come from the order
			// info.
			invoiceInfo.put("invoiceType", "普通发票");
			json.put("invoiceInfo",invoiceInfo);
			JSONObject catInfo = new JSONObject();
			// sCatSubType is added only when the order detail has a category sub type.
			if(serviceDetail.getCatSubType()!=null){
				catInfo.put("itemId", serviceDetail.getCatSubType().getItemId());
				catInfo.put("skuId", serviceDetail.getCatSubType().getSkuId());
				catInfo.put("catId", serviceDetail.getCatSubType().getCatId());
				catInfo.put("catName", serviceDetail.getCatSubType().getCatName());
				json.put("sCatSubType",catInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			submitHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			return;
		}
		params.put("functionId","order");
		// The reply goes to a SubmitOrderResponseHandler.
		RequestHelper.post(getApplicationContext(), "https://gw.api.example/client", json.toString(), params,
				new SubmitOrderResponseHandler(this));
    }
    
    /**
     * Maps the submit reply to a submitHandler message. Code "0" with data fills submitResult and
     * posts MSG_SUCCESS. "-1" posts MSG_FAILURE, "0360065" and "-03" post their own codes, and any
     * other code posts MSG_RESULT with the result text. A missing required key also posts
     * MSG_FAILURE.
     */
    public final void handleSubmitResponse(JSONObject json){
    	try {
			String code = json.getString("code");
			JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if("0".equals(code)&&data!=null){
				submitResult = new ServiceDetail();
				JSONObject submitJson = data.getJSONObject("submitOrder");
				// Numbers are turned into strings by concatenation: OrderId 123 becomes "123", and
				// FactPrice 100 becomes "100.0" because it is read as a double.
				String orderId = submitJson.getLong("OrderId")+"";
				String orderType = submitJson.getInt("OrderType")+"";
				int paymentType = submitJson.getInt("IdPaymentType");
				String factPrice = submitJson.getDouble("FactPrice")+"";
				// virtualType and locBuy are required in data, and a missing key sends the whole
				// reply to MSG_FAILURE.
				String virtualType = data.getString("virtualType");
				boolean locBuy = data.getBoolean("locBuy");
				submitResult.setOrderId(orderId);
				submitResult.setFactPrice(factPrice);
				submitResult.setOrderType(orderType);
				submitResult.setVirtualType(virtualType);
				submitResult.setLocBuy(locBuy);
				submitResult.setPaymentType(paymentType);
				submitHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			}else if("-1".equals(code)){
				submitHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}else if("0360065".equals(code)){
				String result = json.getString("result");
				// virtualMoneyInfo is created on demand, so the message survives for the dialogs
				// that read it.
				if(virtualMoneyInfo==null) virtualMoneyInfo = new StoreInfo();
				virtualMoneyInfo.setMessage(result);
				submitHandler.obtainMessage(MSG_CODE_0360065).sendToTarget();
			}else if("-03".equals(code)){
				submitHandler.obtainMessage(MSG_CODE_03).sendToTarget();
			}else{
				// A reply with an unhandled code but no "result" key throws, and ends in
				// MSG_FAILURE.
				String result = json.getString("result");
				submitHandler.obtainMessage(MSG_RESULT, result).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			submitHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
    }
    
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                exitPage();
                break;
            case R.id.layout_consignee:
            	// The consignee screen gets tradeInfo as "RealTrade" but is started without a
            	// result. A changed address comes back through the "consigneeinfochange"
            	// broadcast.
            	if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            		Intent intent = new Intent(this,ConsigneeActivity.class);
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("RealTrade", tradeInfo);
            		intent.putExtras(bundle);
            		startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	}else{
            		ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
            	}
                break;
            case R.id.layout_invoice:
            	if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            		Intent intent = new Intent(this,InvoiceActivity.class);
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("RealTrade", tradeInfo);
            		intent.putExtras(bundle);
            		// onActivityResult branches on the result code, not the request code, so the
            		// invoice screen must finish with result code 200 or 600 for its choice to be
            		// applied.
            		startActivityForResult(intent, 200);
                    overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	}else{
            		ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
            	}
                break;
            case R.id.layout_real_order_detail_loading_failure:
            	// retrySubmit decides whether the failure view repeats the submit or the initial
            	// detail request.
            	if(retrySubmit) {
            		submitOrder();
            	} else {
            		requestOrderDetail();            		
            	}
            	break;
            case R.id.btn_real_order_detail_submit_trade:
                // The typed phone is checked whenever the shop address is chosen or the
                // contact-phone row is shown. An empty or invalid number shows a toast and returns
                // without submitting.
                if(addressCheckBox.isChecked()){
                	if(mobileInput.getText().toString()==null||mobileInput.getText().toString().equals("")){
                		ToastUtil.showToast(getApplicationContext(), "您的联系电话不能为空");
                		mobileInput.setFocusable(true);
                		return;
                	}else if(!PhoneValidator.isMobileNumber(mobileInput.getText().toString())){
                		ToastUtil.showToast(getApplicationContext(),"您的联系电话格式错误");
                		mobileInput.setFocusable(true);
                		return;
                	}
                }else if(userConnectionLayout.getVisibility()==View.VISIBLE){
                	if(mobileInput.getText().toString()==null||mobileInput.getText().toString().equals("")){
                		ToastUtil.showToast(getApplicationContext(), "您的联系电话不能为空");
                		mobileInput.setFocusable(true);
                		return;
                	}else if(!PhoneValidator.isMobileNumber(mobileInput.getText().toString())){
                		ToastUtil.showToast(getApplicationContext(),"您的联系电话格式错误");
                		mobileInput.setFocusable(true);
                		return;
                	}
                }
                //关闭键盘
                hideKeyboard();
                submitOrder();
                break;
            case R.id.layout_add_new_consignee:
                // Unlike the other navigation cases, this one has no network check. The
                // new-consignee screen is told to create an address through "NewAddress".
                Intent intent = new Intent(this,ConsigneeEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("NewAddress", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	break;
            case R.id.tv_real_order_detail_area:
            	if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            		Intent intent2 = new Intent(this,GoodDetailActivity.class);
            		Bundle bundle2 = new Bundle();
            		bundle2.putSerializable("Detail", serviceDetail);
            		intent2.putExtras(bundle2);
            		startActivity(intent2);
            		overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	}else{
            		ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
            	}
            break;
            case R.id.layout_appoinment_area:
            	if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            		// The picker gets the current time, the "isReal" flag and the shop id. Its
            		// reply is handled as result code 1.
            		Intent intent1 = new Intent(this,AppointmentActivity.class);
            		intent1.putExtra("SelectTime", selectedTime);
            		intent1.putExtra("isReal", true);
            		intent1.putExtra("ShopId", serviceDetail.getShop().getShopId());
            		startActivityForResult(intent1, 1);
            		overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	}else{
            		ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
            	}
            break;
            case R.id.tv_coupon_canused_info:
            	if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            		Intent intent1 = new Intent(this,CouponSeleActivity.class);
            		Bundle bundle1 = new Bundle();
            		// usedCoupon stays null until a coupon reply with at least one coupon has been
            		// parsed.
            		bundle1.putSerializable("usedCouponEntity",usedCoupon);
            		intent1.putExtras(bundle1);
            		startActivityForResult(intent1,500);
            		overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            	}else{
            		ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
            	}
            	break;
        }
    }

    
    /**
     * 注册页面关闭广播接收器
     */
    private void registerActFinishReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("autoActFinish");
        // The action name must match what senders of the close broadcast use.
        registerReceiver(actFinishReceiver, filter);
    }
    
    /**
     * 注销广播接收器
     */
    private void unregisterActFinishReceiver(){
    	unregisterReceiver(actFinishReceiver);
    }
    
    /**
     * 注册收货人信息修改广播接收器
     */
    private void registerConsigneeReceiver(){
    	IntentFilter filter = new IntentFilter();
        // The broadcast must carry a ConsigneeEntity extra, which ConsigneeChangeReceiver forwards
        // to requestConsigneeUpdate.
        filter.addAction("consigneeinfochange");
        // Only this app's own address screens may change the consignee (RECEIVER_NOT_EXPORTED
        // exists from API 33).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(consigneeChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(consigneeChangeReceiver, filter);
        }
    }
    
    /**
     * 注销收货人信息修改广播接收器
     */
    private void unregisterConsigneeReceiver(){
    	unregisterReceiver(consigneeChangeReceiver);
    }
    
    /**
     * 注册支付关闭广播接收器
     */
    private void registerOrderSuccessReceiver(){
    	IntentFilter filter = new IntentFilter();
        filter.addAction("actPayCloseAction");
        // The action name must match what senders of the close broadcast use.
        registerReceiver(orderSuccessReceiver, filter);
    }
    
    /**
     * 注销支付关闭广播接收器
     */
    private void unregisterOrderSuccessReceiver(){
    	unregisterReceiver(orderSuccessReceiver);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so these calls rely on initData having completed.
        unregisterActFinishReceiver();
        unregisterConsigneeReceiver();
        unregisterOrderSuccessReceiver();
    }
    
    
    /**
     * 退出页面
     */
    private void exitPage() {
        finish();
        // The slide animations mirror those used when opening child screens, so leaving the page
        // slides back the other way.
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }
    
    
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; exitPage then applies the reverse
        // slide animation.
        super.onBackPressed();
        //退出
        exitPage();
    }
    
    /**
     * 处理预约时间、发票、优惠券等页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only results with non-null data are handled. Code 1 shows the picked time, 200 stores
    	// the invoice and resends the settlement, and 500 does the same for the coupon choice.
    	if(data!=null&&resultCode==1){
    		selectedTime = data.getStringExtra("SelectTime");
        	appointmentText.setText(selectedTime);
    	}else if(data!=null&&resultCode==200){
    		selectedInvoice = (SpotInfo) data.getSerializableExtra("Invoice");
    		requestInvoiceUpdate(selectedInvoice);
    	}else if(data!=null&&resultCode==500){
    		selectedCoupon = (ItemGroup) data.getSerializableExtra("SeleCoupon");
    		requestCouponUpdate(selectedCoupon);
    	}else if(data!=null&&resultCode==600){
    		if(selectedInvoice==null){
    			requestOrderDetail();
    		}else{
    			requestInvoiceUpdate(selectedInvoice);
    		}
    	}
    }
    
    /**
     * When no view has focus, getCurrentFocus() returns null and the exception is swallowed, so
     * nothing happens.
     */
    private void hideKeyboard(){
    	try {
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
    }
    
    /**
     * 收货人信息变更时接收的广播
     */
    class ConsigneeChangeReceiver extends BroadcastReceiver{
        /**
         * Reads the serializable "ConsigneeEntity" extra and sends the consignee change to the
         * server. A null context or intent is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null){
                Bundle bundle=intent.getExtras();
                ConsigneeEntity consigneeEntity = (ConsigneeEntity) bundle.getSerializable("ConsigneeEntity");
                Logger.info("info", "===consigneeEntity==" + consigneeEntity.toString());
                requestConsigneeUpdate(consigneeEntity);
            }
        }
    }
    
    /**
     * A new dialog is built on each call. setContentView runs after show(), which replaces the
     * window's content with the layout, so the views are looked up on that window. The same
     * message from virtualMoneyInfo, when present, fills all three text views.
     */
    public final void showVirtualMoneyDialog() {
        AlertDialog.Builder builder =new  AlertDialog.Builder(this) ;
        builder.setCancelable(true);
        virtualPayDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_virtual_money_pay,null);
        virtualPayDialog.setView(dialogView);
        virtualPayDialog.show();

         Window window =virtualPayDialog.getWindow();
         window.setContentView(R.layout.popup_virtual_money_pay);
         virtualMoneyMsg = (TextView) window.findViewById(R.id.tv_virtual_money_msg);
         TextView virtualPayMsg = (TextView) window.findViewById(R.id.tv_virtual_money_pay_tip);
         TextView findPassword = (TextView) window.findViewById(R.id.tv_virtual_money_pay_find_password);
         
         virtualPwdInput = (EditText) window.findViewById(R.id.et_virtual_pwd);
         
         if(virtualMoneyInfo!=null){
            virtualMoneyMsg.setText(virtualMoneyInfo.getMessage());
        	virtualPayMsg.setText(virtualMoneyInfo.getMessage());
        	findPassword.setText(virtualMoneyInfo.getMessage());
         }
         findPassword.setOnClickListener(new ForgotPasswordClickListener(this));
         
         Button confirm = (Button) window.findViewById(R.id.btn_virtual_money_pay_confirm);
         // virtualPwdInput and virtualMoneyMsg are public fields, which lets the confirm listener
         // built with this activity reach them.
         confirm.setOnClickListener(new PayPasswordClickListener(this));
    }
    
    /**
     * Builds and shows a new dialog on each call, in the same way as showVirtualMoneyDialog. The
     * dialog shows the stored message, and its confirm button gets a CancelClickListener built
     * with this activity.
     */
    public final void showFirstVirtualMoneyDialog() {
    	AlertDialog.Builder builder =new  AlertDialog.Builder(this) ;
    	builder.setCancelable(true);
    	firstPayDialog = builder.create();
    	View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_first_virtual_money_payment ,null);
    	firstPayDialog.setView(dialogView);
    	firstPayDialog.show();
    	
        Window window =firstPayDialog.getWindow();
        window.setContentView(R.layout.popup_first_virtual_money_payment);
        TextView message = (TextView) window.findViewById(R.id.tv_virtual_message);
        if(virtualMoneyInfo!=null){
        	message.setText(virtualMoneyInfo.getMessage());
        }
        Button confirm = (Button) window.findViewById(R.id.btn_first_virtual_money_pay_confirm);
        confirm.setOnClickListener(new CancelClickListener(this));
    }
    
    
    /**
     * Returning true consumes the touch while the loading layout is shown. Once the layout is
     * hidden, touches fall through.
     */
    private class LoadingTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(loadingLayout.getVisibility()==View.VISIBLE) {
				return true;
			}
			return false;
		}
    }
    
    /**
     * Asks for coupons with functionId "coupon". The JSON is put into the params as "body" and is
     * also passed as the request body. Build errors are ignored, and the reply goes to a
     * CollectionResponseHandler.
     */
    public final void requestCoupons(){
    	RequestParams params = new RequestParams();
		params.put("functionId", "coupon");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType","10");
			json.put("locBuy", false); 
		} catch (Exception e) {
		}
		params.put("body", json.toString());
		Logger.info("info", "========检索条件====="+params.toString());
		RequestHelper.post(this, "https://gw.api.example/client", json.toString(),
				params, new CollectionResponseHandler(this));
    }
    
    /**
     * Replaced by each coupon reply that has at least one coupon. An empty reply leaves the
     * previous list and usedCoupon unchanged.
     */
    private List<OrderRecord2> couponList = null;
    
    /**
     * Receives MSG_SUCCESS, MSG_EMPTY or MSG_FAILURE from handleCouponResponse.
     */
    private Handler couponHandler = new CouponHandler(this);
    
    /**
     * Code "0" with data and a non-empty Coupons array builds one OrderRecord2 per entry and posts
     * MSG_SUCCESS. A missing or empty array posts MSG_EMPTY. Any other code, or any missing coupon
     * key, posts MSG_FAILURE.
     */
    public final void handleCouponResponse(JSONObject json){
    	try {
    		String code = json.getString("code");
    		JSONObject data = json.isNull("data") ? null : json.getJSONObject("data");
			if("0".equals(code)&&data!=null){
			   JSONArray couponArray = data.isNull("Coupons") ? null: data.getJSONArray("Coupons");
			   if(couponArray!=null&&couponArray.length()>0){
				   // canUsedNum stays null when it is absent, and is then passed on to usedCoupon
				   // as null.
				   canUsedCouponNum = data.isNull("canUsedNum") ? null: data.getInt("canUsedNum");
				   
				   couponList = new ArrayList<OrderRecord2>();
				   
				   for(int i=0;i<couponArray.length();i++){
					   JSONObject couponJson = couponArray.getJSONObject(i);
					   String couponQuota = couponJson.getString("Quota");
					   String couponDiscount = couponJson.getString("Discount");
					   int couponType = couponJson.getInt("CouponType");
					   // The style is read from the key "CouponStype" exactly as written, and a
					   // reply without that key fails the parse.
					   int couponTypeStyle = couponJson.getInt("CouponStype");
					   int limitType = couponJson.getInt("limitType");
					   boolean couponCanUsed = couponJson.getBoolean("CanUsed");
					   boolean couponSelected = couponJson.getBoolean("Selected");
					   int couponPlatform = couponJson.getInt("platform");
					   String couponKey = couponJson.getString("Key");
					   String couponId = couponJson.getString("Id");
					   String time = couponJson.getString("TimeEnd");
					   String scope = couponJson.getString("scope");
					   
					   OrderRecord2 c = new OrderRecord2();
					   c.setQuota(couponQuota);
					   c.setCouponType(couponType);
					   c.setCouponStyle(couponTypeStyle);
					   c.setLimitType(limitType);
					   c.setCanUsed(couponCanUsed);
					   c.setSelected(couponSelected);
					   c.setPlatform(couponPlatform);
					   c.setDiscount(couponDiscount);
					   c.setKey(couponKey);
					   c.setId(couponId);
					   c.setTimeEnd(time);
					   c.setScope(scope);
					   
					   couponList.add(c);   
				    }
				   // The coupon group is rebuilt here, and this is what a tap on the coupon row
				   // hands to CouponSeleActivity.
				   usedCoupon = new ItemGroup();
				   usedCoupon.setCanUsedNum(canUsedCouponNum);
				   usedCoupon.setCoupons(couponList);
				   couponHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			   }else{
				   couponHandler.obtainMessage(MSG_EMPTY).sendToTarget();
			   }
			}else{
				couponHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======"+e);
			couponHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
    }
}
