/*
 * Shows the product passed in the launching intent as the only row of a parts list and fetches
 * recommended SKUs for the "skuid" extra from a gateway. It can also add the checked rows, plus
 * the first recommended SKU, to the shopping cart. onCreate runs a fixed chain: views, then image
 * options, then data, then the service-detail request. parseSkuListResponse turns a service-detail
 * reply into recommendSkus; when that reply has no sku list, it falls back to a keyword search
 * whose reply parseSearchResponse handles. Both parsers report their outcome to partsHandler as
 * one of the MSG_ codes. Two broadcast receivers are registered in initData and unregistered in
 * onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainPartsAdapter;
import com.jd.vehicelmanager.adapter.RecommendPartsAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.MenuItem;
import com.jd.vehicelmanager.bean.PageParams;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.cview.ListViewForScrollView;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.login.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorRecommendPartsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private RelativeLayout titleBar;
    private SessionManager loginManager;
    private View cartView;
    
    /**
     * Overlay shown while loading; LoadingTouchListener makes it swallow touches only while it is
     * visible.
     */
    RelativeLayout  loadingLayout;
    private List<MenuItem> partList;

    private ListViewForScrollView partsList;
    ListViewForScrollView serviceList;
    private RecommendPartsAdapter partsAdapter;
    
    MaintainPartsAdapter cartAdapter;
    
    DisplayImageOptions imageOptions;
    private PreferencesHelper addressPrefs;
    private PreferencesHelper cityConfigPrefs;
    private Button addToCartButton;
    private RecommendSelectReceiver recommendSelectReceiver;
    
    /**
     * Holds the "entity" product as its single element; the adapter renders it, onItemClick
     * indexes it by row position, and getCheckedSkus filters it by the selected flag.
     */
    private List<CarOrder> goodsList;
    /**
     * Starts as whatever the fresh partsStore holds, is replaced by either parser, and only its
     * first element is ever added to the cart.
     */
    List<ProductInfo2> recommendSkus;
    String modelId;
    
	TextView tipsText;
	TextView cartCountText;
	View cartImageLayout;
	
	private ActFinishBroadCastReceiver finishReceiver;
	
	View tipsLine2;
	View tipsLine1;
	
	/**
	 * Listens for "recommendpartsselected" and expects a serializable CarOrder under the
	 * "GoodEntity" extra.
	 */
	class RecommendSelectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null) {
				return;
			}
			CarOrder goodsItem = (CarOrder) intent.getExtras().getSerializable("GoodEntity");
			appendCartItem(goodsItem);
		}
	}
    
    CarOrder goods;

    /**
     * Codes sent to partsHandler: SUCCESS after a non-empty list is parsed, NO_DATA when the reply
     * holds nothing usable, FAILURE on a bad code or a parse exception.
     */
    private static final int MSG_IDLE = 0;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    private static final int MSG_NO_DATA = 3;
    
    /**
     * Process-wide loader instance, handed to the adapter together with imageOptions.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    private AdapterView.OnItemClickListener serviceItemClickListener = new DoorRecommendPartsItemClickListener(this);
    Handler handler = new DoorRecommendCartHandler(this);
    /**
     * Receives the parsed service-detail list through setSkuList; initData reads its initial list
     * before any reply arrives.
     */
    private ItemCatalog partsStore = new ItemCatalog();
    private Handler partsHandler=new DoorRecommendListHandler(this);
    private Handler secondaryHandler=new DoorRecommendNoMatchHandler(this);
    
    /**
     * Filled from the "entity" product in initData; searchKeyword and both categories feed the
     * searchParts fallback.
     */
    private String searchKeyword;
    private String category2;
    private String category3;
    /**
     * Read from the "skuid" extra, default 0, and sent as the skuId of the service-detail request.
     */
    private long skuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_parts);
		cityConfigPrefs = new PreferencesHelper(getApplicationContext(), "cityConfig");
		initialize();
	}
	
	private void initialize(){
		// imageOptions must exist before initData builds the adapter with it, and initData must
		// set skuId before loadServiceDetail puts it into the request body.
		initViews();
		initImageOptions();
		initData();
		loadServiceDetail();
	}
	
    private void initViews(){
    	titleBar = (RelativeLayout) findViewById(R.id.layout_recommend_parts_titlebar);
    	((TextView)titleBar.findViewById(R.id.tv_title_model_text)).setText("购买");
    	((ImageButton)titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
    	loadingLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_loading);
    	loadingLayout.setOnTouchListener(new LoadingTouchListener());
    	tipsText = (TextView) findViewById(R.id.tips_txt);
    	tipsText.setText(" 您可能还想要");
    	Drawable recommentDrawable=getResources().getDrawable(R.drawable.recommend);
    	// setCompoundDrawables draws a drawable using its own bounds, so they are set to the
    	// intrinsic minimum size first; without them the icon would have no size.
    	recommentDrawable.setBounds(0, 0, recommentDrawable.getMinimumWidth(), recommentDrawable.getMinimumHeight());
    	tipsText.setCompoundDrawables(recommentDrawable, null,null , null);
    	
    	partsList = ((ListViewForScrollView) findViewById(R.id.list_recommend_parts));
    	partsList.setOnItemClickListener(this);
    	
    	serviceList = ((ListViewForScrollView) findViewById(R.id.list_recommend_service));
    	serviceList.setOnItemClickListener(serviceItemClickListener);
    	
    	addToCartButton = (Button) findViewById(R.id.btn_add_shoppingcart);
    	tipsLine2 = findViewById(R.id.tips_txt_line2);
    	tipsLine1 = findViewById(R.id.tips_txt_line1);
    	addToCartButton.setOnClickListener(this);
		cartImageLayout = findViewById(R.id.imag_lay);
		cartView = findViewById(R.id.cart);
		cartCountText = (TextView) findViewById(R.id.cart_num);
		// The cart badge mirrors the static count kept on ProductDetailActivity and is visible
		// only when that count is positive; the text is set in both branches.
		if (ProductDetailActivity.cartCount > 0) {
			cartImageLayout.setVisibility(View.VISIBLE);
			cartCountText.setText("" + ProductDetailActivity.cartCount);
		} else {
			cartImageLayout.setVisibility(View.GONE);
			cartCountText.setText(""+ ProductDetailActivity.cartCount);
		}
		cartImageLayout.setOnClickListener(this);
		cartView.setOnClickListener(this);
    }
    
    private void initData(){
    	// Both receivers are registered here and unregistered in onDestroy, so each registration
    	// is paired with one unregister.
    	finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		
		recommendSelectReceiver=new RecommendSelectReceiver();
		registerSelectReceiver();
    	
    	skuId = getIntent().getLongExtra("skuid", 0);
    	
    	goodsList=new ArrayList<CarOrder>();
    	
    	// Precondition: the intent must carry a CarOrder under "entity", because its getters are
    	// called right away and a missing extra throws here.
    	goods=(CarOrder) getIntent().getSerializableExtra("entity");
    	searchKeyword=goods.getKeyword();
    	category2=goods.getCat2();
    	category3=goods.getCat3();
    	
    	goodsList.add(goods);
    	
    	recommendSkus=partsStore.getSkuList();
    	
    	modelId = getIntent().getStringExtra("modelId");
    	partsAdapter = new RecommendPartsAdapter(getApplicationContext(), goodsList, imageOptions, imageLoader,modelId,false);
		partsList.setAdapter(partsAdapter);
    }
    
	private void initImageOptions() {
		// One placeholder serves the loading, empty-URI and failure states; RGB_565 uses 2 bytes
		// per pixel instead of 4 for ARGB_8888, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
			// Opens product detail for the tapped row, passing its SKU as "productId" and FromFlag
			// 2.
			Intent i=new Intent(this,ProductDetailActivity.class);
			Bundle bundle=new Bundle();
			
			bundle.putLong("productId", goodsList.get(position).getSkuId());
			
			bundle.putInt("FromFlag", 2);
			i.putExtras(bundle);
			startActivity(i);
	}

	@Override
	public void onClick(View v) {
	    Intent i=null;
	    switch (v.getId()) {
	    case R.id.ib_title_model_back:
		finish();
		break;
	    case R.id.cart:
			// The session manager is created lazily on the first cart tap; both cart paths require
			// a session token and a user id, otherwise they toast and open LoginActivity with a
			// slide animation.
			if (loginManager == null) {
				loginManager = new SessionManager(this, VMApplication.getLoginConfig());
			}		    
			if (!loginManager.hasSessionToken() || !loginManager.hasUserId()) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(
						R.string.login_tip));
				i = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}else{
				i = new Intent(this, ShoppingCartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("needBack", true);
				i.putExtras(bundle);
				startActivity(i);
			}
			break;
	    case R.id.btn_add_shoppingcart:
			// The list already includes the first recommended SKU when one exists, so it is empty
			// only when no row is selected and there are no recommendations.
			List<CarOrder> checkedSkus=getCheckedSkus();
			if(checkedSkus.size()==0){
				ToastUtil.showToast(getApplicationContext(), "请至少选择一种商品");
				return;
			}
			if (loginManager == null) {
				loginManager = new SessionManager(this, VMApplication.getLoginConfig());
			}		    
			if (!loginManager.hasSessionToken() || !loginManager.hasUserId()) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(
						R.string.login_tip));
				i = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}else{
				addToCart(getCheckedSkus());
			}
			break;

	    }
	}
	
	/**
	 * For one checked SKU 100 with num "2", the body carries operate "2" and skus
	 * [{"id":"100","num":"2"}]. If building it throws, the request is still posted with whatever
	 * had been put so far.
	 */
	private void addToCart(List<CarOrder> skus)
	{
		RequestParams params = new RequestParams();
		JSONObject bodyParams = new JSONObject();
		try {
			bodyParams.put("operate", "2");
			JSONArray goods = new JSONArray();
			for (CarOrder item : skus) {
				JSONObject g = new JSONObject();
				g.put("id", "" + item.getSkuId());
				g.put("num", item.getNum());
				goods.put(g);
			}
			bodyParams.put("skus", goods);
			params.put("functionId", "cartOperate");
			params.put("body", bodyParams.toString());
			
			addCommonParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, bodyParams.toString());
	}

	/**
	 * Area is "province_city_area" from the "threeaddress" preferences; with nothing saved, the
	 * defaults give "1_72_2799".
	 */
	private RequestParams addCommonParams(RequestParams params) {
		params.put("ip", AppUtils.getLocalIpAddress());
		PreferencesHelper curAddress = new PreferencesHelper(this, "threeaddress");
		int city_id = curAddress.getInt("City_id", 72);
		int provinceId = curAddress.getInt("province_id", 1);
		int area_id = curAddress.getInt("area_id", 2799);
		String area = provinceId + "_" + city_id + "_" + area_id;
		params.put("area", area);
		return params;
	}

	/**
	 * The body string travels twice: as the "body" form parameter and as the raw request data; the
	 * reply goes to DoorRecommendAddToCartCallback.
	 */
	private void postCartRequest(RequestParams params, String data) {
		RequestHelper.requestWithBody(this, "http://gateway.example/client", data, params, new DoorRecommendAddToCartCallback(this));
	}

	/**
	 * Example: one selected row with SKU 100 and a recommended list whose first SKU is "200"
	 * yields [100, 200 with num "1"]. Long.valueOf throws if that first SKU string is not numeric.
	 */
	private List<CarOrder> getCheckedSkus()
	{
		List<CarOrder> skus=new ArrayList<CarOrder>();
		for(int i=0;i<goodsList.size();i++){
			if(goodsList.get(i).selected){
				skus.add(goodsList.get(i));
			}
		}
		//附带第一个推荐商品，数量为1
		if(recommendSkus!=null&&recommendSkus.size()>0){
			CarOrder g=new CarOrder();
			g.setSkuId(Long.valueOf(recommendSkus.get(0).getSkuId()));
			g.setNum("1");
			skus.add(g);
		}
		return skus;
	}

	/**
	 * Runs only when goodsList is non-empty. It copies the received item's SKU id (as a string),
	 * price, id and name onto the adapter's selected item in that order, marks it selected and
	 * refreshes the list.
	 */
	private void appendCartItem(CarOrder goodsItem) {
		if (goodsList != null && goodsList.size() > 0) {
			ProductInfo2 tempPart = cartAdapter.getSelectedItem();
			tempPart.setRecommendSku("" + goodsItem.getSkuId());
			tempPart.setSalePrice(goodsItem.getPrice());
			tempPart.setName(goodsItem.getId());
			tempPart.setImageUrl(goodsItem.getName());
			tempPart.setSelected(true);
			cartAdapter.setSelectedItem(tempPart);
			cartAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both receivers were registered in initData, so each is unregistered exactly once here.
		super.onDestroy();
		unregisterFinishReceiver();
		unregisterSelectReceiver();
	}
	
	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, intentFilter);
	}

	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	private void registerSelectReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("recommendpartsselected");
		registerReceiver(recommendSelectReceiver, intentFilter);
	}

	private void unregisterSelectReceiver() {
		unregisterReceiver(recommendSelectReceiver);
	}
	
    /**
     * Service-detail request with queryType "50" and the current skuId, built on the device-wide
     * common parameters; the reply goes to DoorRecommendSetCallback.
     */
    private void loadServiceDetail(){
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "newServiceDetail");
		JSONObject bodyParams = new JSONObject();
		try {
			bodyParams.put("queryType", "50");
			bodyParams.put("skuId", skuId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("body", bodyParams.toString());
		RequestHelper.request(this, "http://gateway.example/client", params, new DoorRecommendSetCallback(this));
  	}
    
	/**
	 * Keyword search with queryType "3"; cat2 and cat3 are added only when the entity supplied
	 * them, and the reply goes to DoorRecommendSetSecondCallback.
	 */
	private void searchParts(String keyword) {
		RequestParams params = new RequestParams();
		params.put("functionId", "jdsearch");
		JSONObject bodyParams = new JSONObject();
		try {
			bodyParams.put("queryType", "3");
			bodyParams.put("q", keyword);
			if(category2!=null){
				bodyParams.put("cat2", category2);
			}
			if(category3!=null){
				bodyParams.put("cat3", category3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("body", bodyParams.toString());
		RequestHelper.request(this, "http://gateway.example/client", params, new DoorRecommendSetSecondCallback(this));
	}
    
    /**
     * A code other than "0" sends FAILURE, and a null "data" sends NO_DATA. A non-empty skuList is
     * parsed, stored in partsStore and reported as SUCCESS. A missing or empty skuList sends no
     * message here and starts searchParts instead. Any exception, including a missing "code" or a
     * bad element, sends FAILURE.
     */
    void parseSkuListResponse(JSONObject jsonObject){
		try {
			String code = jsonObject.getString("code");
			if ("0".equalsIgnoreCase(code)) {
				JSONObject mainObj = jsonObject.isNull("data") ? null
						: jsonObject.getJSONObject("data");
				if (mainObj != null) {
					JSONArray skuListArray = mainObj.isNull("skuList") ? null
							: mainObj.getJSONArray("skuList");
					if (skuListArray != null && skuListArray.length() > 0) {
						recommendSkus = new ArrayList<ProductInfo2>();
						for (int i = 0; i < skuListArray.length(); i++) {
							ProductInfo2 recommendSku = parseSkuJson(skuListArray
									.getJSONObject(i));
							recommendSkus.add(recommendSku);
						}
						partsStore.setSkuList(recommendSkus);
						partsHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
						// Returns so that the search fallback below runs only when no list was
						// found.
						return;
					}
					//拿不到skuid时查询被推荐商品
					searchParts(searchKeyword);
				}else{
					partsHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
				}
			}else{
				partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
    }
    
	/**
	 * Unlike the service-detail parser, a null "data" here is FAILURE, while an empty or missing
	 * "skus" array is NO_DATA. Brand and price ranges, when present under "attr", are written onto
	 * the entity product before SUCCESS is sent.
	 */
	void parseSearchResponse(JSONObject jsonObject) {
		try {
			if(jsonObject==null){
				partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				return;
			}
			String code = jsonObject.getString("code");
			if ("0".equalsIgnoreCase(code)) {
				JSONObject mainObj = jsonObject.isNull("data") ? null : jsonObject.getJSONObject("data");
				if (mainObj != null) {
					JSONArray skuListArray = mainObj.isNull("skus") ? null : mainObj.getJSONArray("skus");
					if (skuListArray != null && skuListArray.length() > 0) {
						recommendSkus = new ArrayList<ProductInfo2>();
						for (int i = 0; i < skuListArray.length(); i++) {
							ProductInfo2 recommendSku = parseRecommendSkuJson(skuListArray.getJSONObject(i));
							recommendSkus.add(recommendSku);
						}
						JSONObject attrObj = mainObj.isNull("attr") ? null : mainObj.getJSONObject("attr");
						if(attrObj!=null){
							JSONObject brandsObj = attrObj.isNull("brands") ? null : attrObj.getJSONObject("brands");
							if(brandsObj!=null){
								JSONObject brandObj = brandsObj.isNull("brand") ? null : brandsObj.getJSONObject("brand");
								if(brandObj!=null){
									String brand = brandObj.isNull("value")?null:brandObj.getString("value");
									String brandId = brandObj.isNull("id")?null:brandObj.getString("id");
									goods.setBrandName(brand);
									goods.setBrandId(brandId);
								}
							}
							
							// Missing "prices" still stores an empty list on the product, as long
							// as "attr" exists.
							JSONArray priceArray = attrObj.isNull("prices") ? null : attrObj.getJSONArray("prices");
							List<PageParams> prices = new ArrayList<PageParams>();
							for (int i = 0; priceArray != null && i < priceArray.length(); i++) {
								JSONObject priceObj=priceArray.getJSONObject(i);
								PageParams price=new PageParams();
								// Absent bounds default to 0, so {"min":50} becomes min 50, max 0.
								int min=priceObj.isNull("min") ? 0 : priceObj.getInt("min");
								int max=priceObj.isNull("max") ? 0 : priceObj.getInt("max");
								price.setMax(max);
								price.setMin(min);
								prices.add(price);
							}
							goods.setPrices(prices);
						}
						partsHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
					}else{
						partsHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
					}
				}else{
					partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				}
			} else {
				partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			partsHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			e.printStackTrace();
		}
	}
    
	/**
	 * Every key is read with a strict getter, so a single missing or mistyped field throws
	 * JSONException and the caller reports FAILURE for the whole list. The image URL is the image
	 * host plus "s240x240_" and "picurl".
	 */
	private ProductInfo2 parseSkuJson(JSONObject skuObj) throws JSONException {
		ProductInfo2 recommendPart = new ProductInfo2();
		recommendPart.setAlias(skuObj.getString("alias"));
		recommendPart.setCatId((skuObj.getLong("jd_catid")));
		recommendPart.setDealerId(skuObj.getString("jd_dealerid"));
		recommendPart.setStatus(skuObj.getString("status"));
		recommendPart.setPrice(skuObj.getString("price"));
		recommendPart.setCatTypeName(skuObj.getString("cat_type_name"));
		recommendPart.setDealerName(skuObj.getString("jd_dealername"));
		recommendPart.setSkuId(skuObj.getString("skuid"));
		recommendPart.setProductId(skuObj.getString("productId"));
		recommendPart.setRecommendSku(skuObj.getString("recommend_sku"));
		recommendPart.setCanNotBuy(skuObj.getBoolean("canNotBuy"));
		recommendPart.setSalePrice(skuObj.getString("p"));
		recommendPart.setName(skuObj.getString("name"));
		recommendPart.setCatType(skuObj.getString("cat_type"));
		recommendPart.setItemModel(skuObj.getString("item_model"));
		recommendPart.setPraise(skuObj.getString("praise"));
		recommendPart.setImageUrl("http://images.example/car/s240x240_"+skuObj.getString("picurl"));
		recommendPart.setWorkTime(skuObj.getString("work_time"));
		recommendPart.setItemType(skuObj.getString("item_type"));
		return recommendPart;
	}
	
	/**
	 * Search results use different keys: "wareid" becomes the recommend SKU, "dredisprice" is
	 * formatted by AppUtils.formatPrice, and the name and image come from the nested "content"
	 * object.
	 */
	private ProductInfo2 parseRecommendSkuJson(JSONObject skuObj) throws JSONException {
		ProductInfo2 recommendPart = new ProductInfo2();
		recommendPart.setSalePrice(AppUtils.formatPrice(skuObj.getString("dredisprice")));
		recommendPart.setRecommendSku(skuObj.getString("wareid"));
		recommendPart.setCatId((skuObj.getLong("catid")));
		JSONObject contentObj=skuObj.getJSONObject("content");
		recommendPart.setImageUrl("http://images.example/car/s240x240_"+contentObj.getString("imageurl"));
		recommendPart.setName(contentObj.getString("warename"));
		return recommendPart;
	}
	
	/**
	 * loading点击操作过滤器
	 * 
	 */
	private class LoadingTouchListener implements View.OnTouchListener {

		/**
		 * Returning true consumes the event, so taps cannot reach the views under the overlay
		 * while it is shown; once it is hidden, touches pass through.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
		
	}
}
