/*
 * Shows one product passed in the launching Intent, lets the user pick a quantity from 1 to 200
 * and an installation store, then either opens the order screen or posts an add-to-cart request.
 * initData reads the region ids and the CarOrder from the Intent and writes into views, so it runs
 * after initViews and initImageOptions. A store picked in StoreListActivity arrives through the
 * "storeinfochange" broadcast and sets storeEntity, which decides whether the pay button calls
 * goToPay or addToCart. Both broadcast receivers are registered in initData and unregistered in
 * onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeTyreActivity extends BaseActivity implements View.OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;

	/**
	 * 	//传过来的数据
	 */
	private int provinceId, cityId, areaId, townId;
	private String provinceName, cityName;

	/**
	 * 根布局 和 加载项
	 */
	private RelativeLayout unusedLayout;
	private LinearLayout unusedLinearLayout;
	private View unusedView;
	/**
	 * Overlay shown while loading; LoadingTouchListener consumes every touch while it is visible.
	 */
	RelativeLayout loadingLayout;

	/**
	 * 控件
	 */
	private RelativeLayout titleBar;
	private TextView titleText;
	private ImageView storeIcon, cartIcon;
	private TextView tyreName, tyreTypeNum, priceText, tyreCount,
			selectStoreIntro, transportText, storeNameText, storeAddressText,
			goPayText,ratLevelText,storeChangeTip;
	private Button minusButton, addButton;
	private RelativeLayout selectStoreLayout, storeInfoLayout;
	private ImageView tyreIcon;
	private RatingBar ratingBar;

	/**
	 * 购买轮胎数量
	 */
	private int count = 1;

	/**
	 * 选中的门店
	 */
	private ShopItem storeEntity;

	/**
	 * Product being bought, read from the "GoodEntity" extra; its num is overwritten with the
	 * displayed quantity before checkout or add-to-cart.
	 */
	private CarOrder goodEntity;

	/**
	 * 登陆助手
	 */
	private jd.wjlogin_sdk.login.SessionManager loginHelper;

	/**
	 * Receives the store chosen on the store list and stores it in storeEntity.
	 */
	private StoreChangeReceiver storeReceiver;

	private ActFinishBroadCastReceiver finishReceiver;

	private boolean ready = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changetyre);
		init();
	}

	/**
	 * Order matters: initData sets text on views found in initViews and showGoods uses
	 * imageOptions, so both must exist before initData runs.
	 */
	private  void init(){
		initViews();
		initImageOptions();
		initData();
	}

	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_loading);
		loadingLayout.setOnTouchListener(new LoadingTouchListener());

		// 构造titlebar
		titleBar = (RelativeLayout) findViewById(R.id.layout_changetyre_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		ImageButton backButton = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		titleText.setText("购买轮胎");
		backButton.setOnClickListener(this);

		storeIcon = (ImageView) findViewById(R.id.iv_store_icon);
		cartIcon = (ImageView) findViewById(R.id.cart);
		cartIcon.setOnClickListener(this);

		//确定安装门店提示文字
		storeChangeTip = (TextView)findViewById(R.id.tv_change_store_tip);
		// 轮胎购买信息
		tyreName = (TextView) findViewById(R.id.tv_tyre_name);
		tyreTypeNum = (TextView) findViewById(R.id.tv_tyre_type_num);
		minusButton = (Button) findViewById(R.id.btn_minus);
		addButton = (Button) findViewById(R.id.btn_add);
		tyreCount = (TextView) findViewById(R.id.tv_tyre_count);
		// This text is the source of truth for the quantity later sent out: goToPay and the
		// add-to-cart branch copy it into goodEntity with setNum.
		tyreCount.setText(String.valueOf(count));
		tyreIcon = (ImageView) findViewById(R.id.iv_tyre_icon);
		transportText = (TextView) findViewById(R.id.tv_tyre_transport);

		//门店地址
		storeAddressText=(TextView)findViewById(R.id.tv_store_address);

		priceText = (TextView) findViewById(R.id.tv_tyre_price);

		selectStoreLayout = (RelativeLayout) findViewById(R.id.layout_select_store);
		selectStoreIntro = (TextView) findViewById(R.id.tv_tyre_select_store_intro);
		storeInfoLayout = (RelativeLayout) findViewById(R.id.layout_store_info);
		storeNameText = (TextView) findViewById(R.id.tv_store_name);
		goPayText = (TextView) findViewById(R.id.tv_change_tyre_go_pay);
		ratLevelText = (TextView) findViewById(R.id.tv_rat_level);
		ratingBar = (RatingBar) findViewById(R.id.ratbar_changetyre);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		selectStoreLayout.setOnClickListener(this);
		goPayText.setOnClickListener(this);
		// Hidden from the start; the store receiver hides it again, and nothing in this class
		// makes it visible.
		cartIcon.setVisibility(View.GONE);
	}

	/**
	 * Used in battery mode to drop the tyre type rows from the layout.
	 */
	private void hideTypeViews() {
		findViewById(R.id.type_area).setVisibility(View.GONE);
		findViewById(R.id.tyre_type).setVisibility(View.GONE);
		findViewById(R.id.line).setVisibility(View.GONE);
	}

	/**
	 * 初始化
	 */
	private void initData() {

		// Region ids fall back to fixed defaults when the Intent lacks them; they are later joined
		// into the area parameter of the cart request.
		provinceId = getIntent().getIntExtra("province_id", 1);
		cityId = getIntent().getIntExtra("city_id", 72);
		areaId = getIntent().getIntExtra("area_id", 2799);
		townId = getIntent().getIntExtra("town_id", 0);
		provinceName = getIntent().getStringExtra("province_name");
		cityName = getIntent().getStringExtra("city_name");
	    Logger.debug("xcq", "Pro " + provinceName + "  " + provinceId);
      Logger.debug("xcq", "City " + cityName + "  " + cityId);

		// The Intent must carry extras and a "GoodEntity" CarOrder, since getModel and showGoods
		// dereference it directly.
		goodEntity = (CarOrder) getIntent().getExtras().getSerializable(
				"GoodEntity");

		// Any positive "frombattery" value switches to battery mode; a missing key reads as 0 and
		// keeps tyre mode.
		if (getIntent().getExtras().getInt("frombattery") > 0) {
			titleText.setText("购买蓄电池");
			hideTypeViews();
		}

		tyreTypeNum.setText(goodEntity.getModel());
		showGoods(goodEntity);

		// 注册finish广播
		finishReceiver = new ActFinishBroadCastReceiver(ChangeTyreActivity.this);
		// Registered once here and unregistered in onDestroy, so the two calls stay paired.
		registerFinishReceiver();

		// 注册 门店广播
		storeReceiver = new StoreChangeReceiver();
		registerStoreReceiver();

	}

	/**
	 * 初始化图片加载配置
	 */
	private void initImageOptions() {
		// One placeholder serves loading, empty URI and failure; images go to disk cache only, and
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 更新显示商品信息
	 * 
	 * @param entity
	 */
	private void showGoods(CarOrder entity) {
         // CarOrder fields are used as stored: getId gives the displayed name and getName the
         // image URI.
         tyreName.setText(entity.getId());
         priceText.setText("¥"+entity.getPrice());
         this.imageLoader.displayImage(entity.getName(), tyreIcon, imageOptions);
		}

	/**
	 * 显示新选中门店信息
	 */
	private void showStore(ShopItem entity) {
		// Replaces the "select a store" prompt with the store panel; praise drives both the star
		// rating and the number shown beside it.
		selectStoreIntro.setVisibility(View.GONE);
		storeChangeTip.setText("更换免费安装门店");
		storeInfoLayout.setVisibility(View.VISIBLE);
		storeNameText.setText(entity.getName());
		ratingBar.setRating(entity.getPraise());
		ratLevelText.setText(String.valueOf((entity.getPraise())));
		storeAddressText.setText(entity.getAddress());

		// The store image path from getImages is appended to a fixed image-server prefix that
		// requests a 240x240 size.
		String url =  "http://img30.360buyimg.com/car/s240x240_"+entity.getImages();
		this.imageLoader.displayImage(url, storeIcon, imageOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back: // 后退
			this.finishWithAnim();
			break;
		case R.id.btn_minus: // 购买数量-1
			// Quantity stays within 1..200: from 5 a press gives 4; at 1 the press only disables
			// the minus button, which the next add press re-enables.
			if (count == 1) {
				minusButton.setClickable(false);
			} else if (count > 1 && count <= 200) {
				minusButton.setClickable(true);
				addButton.setClickable(true);
				count--;
				tyreCount.setText(count + "");
			}

			break;
		case R.id.btn_add: // 购买数量+1
			// At 199 a press gives 200; the following press disables the add button until minus is
			// pressed.
			if (count == 200) {
				addButton.setClickable(false);
			} else if (count < 200 && count >= 1) {
				addButton.setClickable(true);
				minusButton.setClickable(true);
				count++;
				tyreCount.setText(count + "");
			}
			break;
		case R.id.layout_select_store: // 未选择门店时选择安装门店
			this.openStoreList();
			break;
		case R.id.layout_store_info:// 选择安装门店时更改门店
			// 进入门店列表页
			this.openStoreList();
			break;
		case R.id.cart:
			this.openCart();
			break;
		case R.id.tv_change_tyre_go_pay:// 去结算,now is add cart
			// With a store chosen the user goes to checkout; without one the displayed quantity is
			// copied into the product and sent to the cart instead.
			if (storeEntity != null) {
				this.goToPay();
			}else{
			  goodEntity.setNum(tyreCount.getText().toString());
			  addToCart(goodEntity);	
			}
			break;
		}
	}

	/**
	 * 打开门店列表页
	 */
	final void openStoreList() {
		 if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			
	        	// Names and ids are paired by index; the first name goes with id 1, the fifth with
	        	// 32.
	        	String[] allProvices = {"北京","上海","天津","重庆","台湾","香港","澳门"};
	    		int[] provinceIds = {1, 2, 3, 4, 32, 42,43};	     		
	    		//cityId必须是直辖市
	    		String cityNameTemp = cityName;
	    		int cityIdTemp = cityId;
	    		// When provinceName contains one of the names, the province name and its paired id
	    		// are passed as the city; the loop does not break, so the last match wins.
	    		for(int i = 0; i<allProvices.length; i++){
	    			if(provinceName.contains(allProvices[i])){
	    				cityNameTemp = provinceName; //都是cityName
	    				cityIdTemp   = provinceIds[i];
	    			}
	    		}
			    
			Intent intent = new Intent(getApplicationContext(),
					StoreListActivity.class);
			Bundle extras = new Bundle();
			// Extras read by StoreListActivity: the store kind flag, the category label and the
			// city to list stores for.
			extras.putBoolean("IsReal", true);
			extras.putString("CataName", "更换轮胎");
			extras.putInt("city_id", cityIdTemp);
			extras.putString("city_name", cityNameTemp);
			intent.putExtras(extras);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} else {
			ToastUtil.showToast(getApplicationContext(),
					"网络出错，请检查网络配置！");
		}

	}
	
	/**
	 * Needs a network and a session holding both a token and a user id; otherwise it toasts and
	 * opens LoginActivity. The order holds a single line, the current product with its quantity,
	 * plus the store as header when one is set.
	 */
	final void goToPay() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// A fresh SessionManager is built on every call, unlike openCart, which caches it in
			// loginHelper.
			jd.wjlogin_sdk.login.SessionManager s = new jd.wjlogin_sdk.login.SessionManager(ChangeTyreActivity.this, VMApplication.getLoginConfig());
			Logger.info("info", "======helper====" + s);
			Logger.info("info", "======isExistsUserInfo====" + s.getAccountName());
			Logger.info("info", "======isExistsA2====" + s.getUserId());
			if (s != null && s.hasSessionToken() && s.hasUserId()) {
				
	           Intent intent = new Intent(getApplicationContext(),
			     RealOrderDetailActivity.class);
			Bundle extras = new Bundle();
			OrderDetail orderDetailEntity = new OrderDetail();		
		    	List<CarOrder> datas = new ArrayList<CarOrder>();
			    
		    	goodEntity.setNum(tyreCount.getText().toString());
			    datas.add(goodEntity);
			    
			    orderDetailEntity.setLines(datas);
			if (storeEntity != null) {
				// Analytics events separate checkouts with a chosen store from those without.
				StatService.onEvent(ChangeTyreActivity.this, "selectstore", "用户选择安装点进入结算页", 1);
				Logger.info("info",
						"进入结算页storeEntity.getReceiver_goods()====" + storeEntity.getReceiverGoods()
								+ "=====");
				orderDetailEntity.setHeader(storeEntity);
			}else{
				
				//没有选取安装点进入结算页
				StatService.onEvent(ChangeTyreActivity.this, "unselectstore", "用户未选择安装点进入结算页", 1);
			}
			
			// RealOrderDetailActivity receives the order under the "RealServiceDetail" key.
			extras.putSerializable("RealServiceDetail", orderDetailEntity);		
			intent.putExtras(extras);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} else {
			ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip));
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			this.overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}else{
		ToastUtil.showToast(getApplicationContext(),
				"网络出错，请检查网络配置！");
	}

}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same slide-out animation as the title bar back button.
		finishWithAnim();
	}
	/**
	 * 点击后退按钮的动画
	 */
	private void finishWithAnim() {
		// overridePendingTransition is called after finish so the slide-out animation replaces the
		// default close animation.
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		// Lets other screens close this one by sending "autoActFinish", which
		// ActFinishBroadCastReceiver handles for this activity.
		filter.addAction("autoActFinish");
		this.registerReceiver(finishReceiver, filter);
	}

	private void unregisterFinishReceiver() {
		this.unregisterReceiver(finishReceiver);
	}

	/**
	 * 注册门店更换广播
	 */
	private void registerStoreReceiver() {
		IntentFilter filter = new IntentFilter();
		// The store chosen in StoreListActivity reaches this screen through this action.
		filter.addAction("storeinfochange");
		this.registerReceiver(storeReceiver, filter);
	}

	/**
	 * 取消注册门店更换广播
	 */
	private void unregisterStoreReceiver() {
		this.unregisterReceiver(storeReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterFinishReceiver();
		this.unregisterStoreReceiver();
	}

	/**
	 * 显示选择门店提示框
	 */
	private void showSelectStoreDialog() {

		// The dialog is shown before its window content is replaced, and the two buttons are found
		// only after that; both listeners receive the dialog instance.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ChangeTyreActivity.this);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.popup_select_store_prompt);
		Button confirmSelect = (Button) window
				.findViewById(R.id.btn_confirm_select_store);
		confirmSelect.setOnClickListener(new ChangeTyreStepOneClickListener(
				ChangeTyreActivity.this, dialog));
		Button refuseSelect = (Button) window
				.findViewById(R.id.btn_refuse_select_store);
		refuseSelect.setOnClickListener(new ChangeTyreStepTwoClickListener(
				ChangeTyreActivity.this, dialog));

	}

	/**
	 * 门店广播
	 */
	class StoreChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against a null context or intent; the Intent's extras must still be non-null
			// for the next line.
			if (context == null || intent == null) {
				return;
			}
			Bundle b = intent.getExtras();
			// storeEntity is overwritten even with null; only a non-null store updates the panel
			// and relabels the pay button to checkout.
			storeEntity = (ShopItem) b.getSerializable("StoreEntity");
			Logger.info("info", "=======storeEntity=====" + storeEntity);
			if (storeEntity != null) {
				// 根据更新门店信息
				showStore(storeEntity);
				cartIcon.setVisibility(View.GONE);
				goPayText.setText("去结算");
			}
		}

	}

	
	private class LoadingTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true swallows touches so the views under the loading overlay cannot be
			// pressed while it shows.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				return true;
			}
			return false;
		}

	}

	/**
	 * 打开购物车Activity
	 */
	final void openCart() {
		// The session manager is created on first use and reused afterwards.
		if (this.loginHelper == null) {
			this.loginHelper = new jd.wjlogin_sdk.login.SessionManager(this, VMApplication.getLoginConfig());
		}
		if (this.loginHelper.hasSessionToken() && this.loginHelper.hasUserId()) {
			Intent intent = new Intent(this.getApplicationContext(),
					ShoppingCartActivity.class);
			intent.putExtra("needBack", true);
			Bundle extras = new Bundle();
			intent.putExtras(extras);
			this.startActivity(intent);
			
		} else {
			startActivity(new Intent(this.getApplicationContext(),
					LoginActivity.class));
		}
		// This screen closes whether the cart or the login screen was opened.
		finish();
	}

	private void addToCart(CarOrder entity) {

		// Builds a body such as {"operate":"2","skus":[{"id":"<time>","num":"<num>"}]} and sends
		// it under functionId "cartOperate"; postCart runs after the try block whatever it managed
		// to build.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("operate", "2");
			JSONObject json_sku = new JSONObject();
			json_sku.put("id", entity.getTime()+"");   //time存的是skuid
			json_sku.put("num", entity.getNum());
			JSONArray arr_sku = new JSONArray();
			arr_sku.put(0, json_sku);
			json.put("skus", arr_sku);
			params.put("functionId", "cartOperate");
			params.put("body", json.toString());

			params = addCommonParams(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		postCart(params, json.toString());
		
	}
	
	  //公共请求
	  private RequestParams addCommonParams(RequestParams params){
		  // Area joins the four region ids with underscores; with all defaults it is
		  // "1_72_2799_0".
		  params.put("ip", AppUtils.getLocalIpAddress());
		  params.put("area", provinceId + "_" + cityId + "_" + areaId + "_" + townId);
		 return params;
	  }
	  
	  private void postCart(RequestParams params,String body) {
			// Body and parameters go to the client gateway; CartAddResponseHandler handles the
			// response for this activity.
			RequestHelper.post(this,
					"http://gw.car.jd.com/client",
					body,params, new CartAddResponseHandler(ChangeTyreActivity.this));
	  }
	  
	  
}
