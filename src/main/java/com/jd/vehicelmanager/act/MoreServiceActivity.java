/*
 * Loads one shop's services from the server and groups them by category, one tab per category.
 * readIntent must run before loadServices, since the request uses shopId and catType.
 * parseServices builds two parallel lists, serviceCategories and tabTitles, and posts a success,
 * empty or failure message to handler. ServicePagerAdapter turns each category into a
 * MoreServiceFragment that carries the store info and two flags. The static instance field gives
 * other classes a reference to the newest activity.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CategoryGroup;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.jd.vehicelmanager.fragment.MoreServiceFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreServiceActivity extends BaseActivity implements View.OnClickListener {

	private final static int MSG_SUCCESS = 1;
	final static int MSG_FAILURE = 2;
	private final static int MSG_EMPTY = 3;
	
	/**
	 * Set in readIntent to the most recently created activity.
	 */
	public static MoreServiceActivity instance = null;
	private RelativeLayout titleBar;
	TextView titleText;
	
	RelativeLayout contentLayout;
	private int shopId;
	private int catType;
	private ShopItem storeInfo;
	/**
	 * Kept parallel to tabTitles: entry i of both lists describes the same category, and the pager
	 * relies on that.
	 */
	List<CategoryGroup> serviceCategories;
	
	LinearLayout indicatorLayout;
	TabPageIndicator tabIndicator;
	UnderlinePageIndicatorEx underlineIndicator;
	private List<String> tabTitles;
	
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	
	ViewPager viewPager;
	ServicePagerAdapter pagerAdapter;
	// 门店是否真实命名
	private boolean isReal = false;
	// 是否清洁保养
	private boolean isClearCar = false;
	private ActFinishBroadCastReceiver finishReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_service);
		init();
	}
	
	private void init() {
		bindViews();
		readIntent();
		
		loadServices(shopId);
	}

	private void bindViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.layout_pager_content);
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_moreservice_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_moreservice_loading_failure);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_moreservice_nodata);
		
		// 标题栏
		titleBar = (RelativeLayout) findViewById(R.id.layout_moreservice_titlebar);
		// 标题名称
		titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		// 后退
		ImageView backButton = (ImageView) titleBar
				.findViewById(R.id.ib_title_model_back);
		titleText.setText("全部服务");
		backButton.setOnClickListener(this);
	}

	private void readIntent() {
	    instance = this;
		// getExtras() must be non-null; getInt returns 0 when a key is missing.
		shopId = getIntent().getExtras().getInt("shopId");
		catType = getIntent().getExtras().getInt("catType");
		storeInfo = (ShopItem) getIntent().getExtras().getSerializable("StoreInfo");
	}

	/**
	 * Unlike the accessories screen, this uses bare RequestParams plus a uuid from DeviceUtil,
	 * with the shop id, catType and queryType "21" in the JSON body.
	 */
	private void loadServices(int shopId) {
	    RequestParams params = new RequestParams();
	    params.put("functionId", "shop");
	    
	    JSONObject json = new JSONObject();
	    try {
	        json.put("shopId", shopId);
	        json.put("catType", catType);
	        json.put("queryType", "21");
	    } catch(Exception e) {    }
	    
	    params.put("uuid", DeviceUtil.getUuid(this));
	    params.put("body", json.toString());
	    
	    RequestHelper.postWithUserAgentCallback(this, "https://gw.car.example/client", params, new MoreServiceHttpHandler(this));
	}
	
	/**
	 * A code other than "0" or a null data posts MSG_FAILURE, and an empty array posts MSG_EMPTY.
	 * Otherwise it assigns fresh lists and fills them. Any exception, such as a missing key, posts
	 * MSG_FAILURE, and the lists may then hold the categories parsed before the error.
	 */
	void parseServices(JSONObject json) {
	    try {
           String code = json.getString("code");
           JSONArray categories = json.isNull("data")?null:json.getJSONArray("data");
           if(!"0".equals(code) || categories == null) {
               handler.obtainMessage(MSG_FAILURE).sendToTarget();
           } else {
               if(categories.length() > 0) {
                   serviceCategories = new ArrayList<CategoryGroup>();
                   tabTitles = new ArrayList<String>();
                   for (int i = 0; i < categories.length(); i++) {
                       JSONObject category = categories.getJSONObject(i);
                       CategoryGroup categoryGroup = new CategoryGroup();
                       String typeName = category.getString("cat_type_name");
                       // getJSONArray throws when sub_cat_type is missing, which fails the whole
                       // parse rather than just this category.
                       JSONArray servicesList = category.getJSONArray("sub_cat_type");
                       List<CarInfo> brandList = new ArrayList<CarInfo>();
                       if(servicesList != null && servicesList.length() > 0) {
                           for (int j = 0; j < servicesList.length(); j++) {
                               JSONObject service = servicesList.getJSONObject(j);
                               long itemId = service.getLong("itemId");
                               String skuId = service.getString("skuId");
                               String subName = service.getString("itemName");
                               // A missing or negative p becomes -1. For example, p = 35.5 gives
                               // the string "35.5", and a null p gives "-1.0".
                               Double pValue = 0d;
                               if(service.isNull("p")){
                                  pValue = -1d;
                               }else if(service.getDouble("p")<0){
                                  pValue = -1d;
                               }else{
                                  pValue = service.getDouble("p");
                               }
                               String fuel = String.valueOf(pValue);
                               String icon = service.getString("icon");
                               // m is normalised the same way as p and stored as the market price
                               // string.
                               Double mValue = 0d;
                               if(service.isNull("m")){
                                   mValue = -1d;
                               }else if(service.getDouble("m")<0){
                                   mValue = -1d;
                                }else{
                                   mValue = service.getDouble("m");
                                }  
                               String seats = String.valueOf(mValue);
                               // CarInfo fields carry service data: itemId in createdAt, icon in
                               // brand, p in price, m in marketPrice.
                               CarInfo series = new CarInfo();
                               series.setCreatedAt(itemId);
                               series.setBrand(icon);
                               series.setName(subName);
                               series.setPrice(fuel);
                               series.setMarketPrice(seats);
                               series.setSkuId(skuId);
                               // Every parsed item gets engine "1".
                               series.setEngine("1");
                               // An item is kept only if both prices are strictly positive. With p
                               // = 0, or with m = -5 (normalised to -1), it is dropped. The
                               // category is still added, so a tab may have no items.
                               if(pValue>0.0&&mValue>0.0){
                                  brandList.add(series);
                               }
                           }
                       }
                       categoryGroup.setName(typeName);
                       // The title and the group are added in the same iteration, which keeps the
                       // two lists index-aligned.
                       tabTitles.add(typeName);
                       Logger.info("info","======parent===="+tabTitles.size());
                       categoryGroup.setCategories(brandList);
                       serviceCategories.add(categoryGroup);
                   }
                   handler.obtainMessage(MSG_SUCCESS).sendToTarget();
               } else {//extremity condtion
                   handler.obtainMessage(MSG_EMPTY).sendToTarget();
               }

           }
       } catch (Exception e) {
    	   Logger.info("info","=========解析异常======"+e);
           handler.obtainMessage(MSG_FAILURE).sendToTarget();
       }
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_title_model_back:
				goBack();
				break;
			case R.id.layout_moreservice_loading_failure:
			    // Retries with the same shopId and catType read from the intent.
			    loadServices(shopId);
			    break;
			
			default:
				break;
		}
	}

	private void goBack(){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// After super finishes the activity, goBack applies the slide-out transition.
		goBack();
	}
	
	/**
	 * The constructor replaces null lists with empty ones, so before data arrives getCount returns
	 * 0 and getPageTitle does not dereference null.
	 */
	class ServicePagerAdapter extends FragmentPagerAdapter {

        public ServicePagerAdapter(FragmentManager fm) {
            super(fm);
            if (tabTitles == null) {
                tabTitles = new ArrayList<String>();
            }
            if (serviceCategories == null) {
            	serviceCategories = new ArrayList<CategoryGroup>();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles != null ? tabTitles.get(position).toString() : super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, while getItem indexes serviceCategories, so the
            // two lists must have the same length.
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment whose arguments are the two store flags (both false in
            // this class), the store info and the category group for that position.
            Fragment fragment = new MoreServiceFragment();
            Bundle data = new Bundle();
            data.putBoolean("IsReal", isReal);
            data.putBoolean("IsClearCar", isClearCar);
            data.putSerializable("StoreInfo", storeInfo);
            data.putSerializable("MoreService", serviceCategories.get(position));
            fragment.setArguments(data);
            return fragment;
        }
    }
	
	/**
	 * parseServices posts its outcome messages here.
	 */
	Handler handler = new MoreServiceHandler(this);

}
