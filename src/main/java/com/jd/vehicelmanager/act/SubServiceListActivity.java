/*
 * Shows a list of vehicle products for one sub-service, with tabs for sorting by volume or price
 * and popups for filtering. onCreate runs initialize, which calls initViews and then initData.
 * initData must come first because it sets brandId from the user's first vehicle, and it loads the
 * ItemCatalog passed in the intent. Each sort tab, the filter confirm button, onNewIntent and
 * filterByCategory change the shared condition or combinedEntity and then call showListFragment,
 * which swaps in a fresh list fragment. goodsList keeps the catalog's starting items so that
 * category filters can be reapplied from the full set.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.BrandInfo;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.fragment.SubServiceNewListFragment;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 子服务车品列表
 */
public class SubServiceListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is set in initData and cleared in onDestroy, so it refers to the most recently created
	 * instance of this activity until that instance is destroyed.
	 */
	public static SubServiceListActivity instance = null;

	// 车品列表视图
	private SGridView categoryGrid , brandGrid;

	// 标题文字类别
	private TextView titleView, saleVolumeView, brandFilterView, priceFilterView,popularView;

	// 列表过滤器
	private LinearLayout priceFilterLayout;


	// Banner 分割线
	private View volumeLineView, priceLineView, popularLineView;

	// 车品条件查询
	GoodsSearchCondition condition;	

	private PopupWindow tyrePopup, filterPopup;
	
	private Button confirmButton;
	
	private FragmentTransaction transaction;
	
	private ImageView priceArrowView;

	private String brandId;

	private LocalDataDao userManager;

	private PreferencesHelper prefs;

	private final static int MODE_FIRST = 1;
	private final static int MODE_SECOND = 2;
	private final static int MODE_THIRD = 3;

	// 品牌listAdapter
	BrandListAdapter brandAdapter;
	
	// 分类listAdapter
	LoggingBrandListAdapter categoryAdapter;
	
	
	private int currentIndex;

	private long firstTimestamp, secondTimestamp;

	private String keyword, brandKeyword;
	
	/**
	 * defaultSort is true while the volume tab is active, which makes a repeat volume click a
	 * no-op. priceAscending flips before each price sort, so the first price click sorts
	 * descending.
	 */
	private boolean priceAscending = true, defaultSort = true,sortReversed = false ;
	
	String allBrandsLabel = "全部品牌";
	String unlimitedLabel = "不限";

	private ActFinishBroadCastReceiver finishReceiver = null;

	private List<CategoryInfo> categories = null;
	List<BrandInfo> brands = null;
	List<BrandInfo> selectedBrands = null;

	/**
	 * Both listeners get this activity at construction so they can call back into it, for example
	 * into filterByCategory.
	 */
	AdapterView.OnItemClickListener brandItemListener = new SubServiceListBrandClickListener(this);
	AdapterView.OnItemClickListener categoryItemListener = new SubServiceListTypeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置界面
		setContentView(R.layout.activity_subservice_new);

		// 初始化界面元素及数据
		initialize();
	}

	/**
	 * 初始化设置界面元素布局
	 */
	private void initialize() {

		initViews();
		initData();

		// 获取分类及搜索条件
		Bundle bundle = getIntent().getExtras();
		// getLong returns 0 when CataId is absent, so the category defaults to 0. The long is cast
		// down to int.
		filterIndex = (int) bundle.getLong("CataId");
		condition = (GoodsSearchCondition) bundle.getSerializable("Condition");

		// 初始化condition车品搜索条件对象
		condition = new GoodsSearchCondition();
		condition.setAccyCatId(filterIndex);
		if(brandId != null){
			// brandId comes from the vehicle model id and must be numeric text, or parseInt throws
			// NumberFormatException.
			condition.setCarModelId(Integer.parseInt(brandId));
		}
		// These starting values match what the volume tab sets, so the screen opens in the default
		// volume sort.
		condition.setSortField("commentCount");
		condition.setOrderIndex(0);
		condition.setOrderType(0);
		condition.setPageIndex(1);

		// 显示车品列表条目
		showListFragment(condition);
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		
		inflater = LayoutInflater.from(this);
		((ImageButton) findViewById(R.id.ib_goodlist_back)).setOnClickListener(this);
		volumeLineView = findViewById(R.id.view_volumn_line);
		priceLineView = findViewById(R.id.view_price_line);
		popularLineView = findViewById(R.id.view_popular_line);

		priceArrowView = (ImageView) findViewById(R.id.price_up_down);
		saleVolumeView = (TextView) findViewById(R.id.tv_sale_volumn);
		titleView = (TextView) findViewById(R.id.tv_goodlist_title);

		priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);
		brandFilterView = (TextView) findViewById(R.id.tv_brand_fliter);
		priceFilterView = (TextView) findViewById(R.id.tv_price_fliter);
		popularView = (TextView) findViewById(R.id.tv_sale_popular);

		//设置标题栏
		saleVolumeView.setOnClickListener(this);
		popularView.setOnClickListener(this);
		priceFilterLayout.setOnClickListener(this);
		brandFilterView.setOnClickListener(this);

	}
	private List<ProductInfo2> goodsList ;
	ItemCatalog combinedEntity;
	SubServiceNewListFragment  listFragment;
	private void initData(){
		instance = this;
		prefs = new PreferencesHelper(getApplicationContext(), "app_use_config");
		//检测用户车辆是否存在
		userManager = new LocalDataDao(this);
        
        VehicleModel vehicle = userManager.getFirstVehicleByFlag();
        if(vehicle != null){
        	brandId = vehicle.getModelId();
        }

        // The extras key is spelled combileEntity, and showListFragment uses the same spelling
        // when it passes the catalog on.
        combinedEntity = (ItemCatalog) getIntent().getExtras().getSerializable("combileEntity");
		// This holds on to the catalog's original item list. filterByCategory later replaces the
		// catalog's items with subsets, but it always filters from this full list.
		goodsList = combinedEntity.getPrimaryItems();
	}

	/**
	 * 检查当前定位是否取得，如果没有定位，提示用户
	 */
	private ChargingStation location;

	private void checkLocation() {

		// Fails when either coordinate is exactly 0, or when its Double text is in scientific
		// notation. Double.toString uses that form below 0.001 or from 10,000,000 up, so a
		// latitude of 0.0001 prints as 1.0E-4 and triggers the toast.
		if (location.getLatitude() == 0 || location.getLongitude() == 0
				|| String.valueOf(location.getLatitude()).contains("E") || String.valueOf(location.getLongitude()).contains("E")) {
			ToastUtil.showToast(getApplicationContext(), "定位失败，请稍后再试");
		}
	}

	/**
	 * 再次转向本Activity刷新列表界面
	 * 
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		// Replaces the current condition with the one from the new intent before the list is
		// rebuilt.
		condition = (GoodsSearchCondition) bundle.getSerializable("Condition");

		// 显示车品列表条目
		showListFragment(condition);
	}

	
	/**
	 * Each call builds a new fragment and replaces the one in fl_goodlist. Only order index, order
	 * type and combinedEntity reach it, so page index and sort field are not passed through these
	 * arguments. commitAllowingStateLoss lets this run after state is saved, as from onNewIntent.
	 */
	private void showListFragment(GoodsSearchCondition condition){
		
		// 获取车品列表数据
		transaction = getSupportFragmentManager().beginTransaction();
        listFragment = new SubServiceNewListFragment();
        Bundle bundle = new Bundle();
    	bundle.putInt("sortIndex", condition.getOrderIndex());
    	bundle.putInt("sort", condition.getOrderType());
    	bundle.putSerializable("combileEntity", combinedEntity);
        listFragment.setArguments(bundle);
        transaction.setCustomAnimations(android.R.anim.fade_in,
        		android.R.anim.fade_out);
        transaction.replace(R.id.fl_goodlist,listFragment);
        transaction.commitAllowingStateLoss();
	}

	private LayoutInflater inflater;


	/**
	 * 处理排序、筛选及返回按钮点击
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_search_good_filter_confirm:
			// Confirming a filter resets paging to the first page before the list is rebuilt.
			condition.setPageIndex(1);
			showListFragment(condition);
			break;
			
			case R.id.ib_goodlist_back:
				exitActivity();
				break;
			case R.id.tv_brand_fliter:
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					condition.setSortField("");
					// Clears the sort field and then opens the filter popup for the user's vehicle
					// model, if one is known.
					showFilterPopup(condition,brandId);
				} else {
					ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				}
				break;
			
			case R.id.tv_sale_volumn:
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
					// This branch runs only when another tab is active. It restores order index 0,
					// order type 0 and the commentCount field, which are the same defaults
					// initialize sets.
					if(!defaultSort){
					condition.setOrderIndex(0);
					condition.setOrderType(0);
					condition.setPageIndex(1);
					condition.setSortField("commentCount");

					priceFilterView.setTextColor(getResources().getColor(R.color.gray));
					popularView.setTextColor(getResources().getColor(R.color.gray));
					saleVolumeView.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
					volumeLineView.setVisibility(View.VISIBLE);
					priceLineView.setVisibility(View.GONE);
					popularLineView.setVisibility(View.GONE);
					priceArrowView.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
					
					showListFragment(condition);
					defaultSort = true;
					sortReversed = false;
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				}
				break;
			case R.id.layout_price_fliter:
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
					defaultSort = false;
					sortReversed = false;
					priceFilterView.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
					saleVolumeView.setTextColor(getResources().getColor(R.color.gray));
					popularView.setTextColor(getResources().getColor(R.color.gray));
					volumeLineView.setVisibility(View.GONE);
					priceLineView.setVisibility(View.VISIBLE);
					popularLineView.setVisibility(View.GONE);
					
					// Each click toggles the direction. From the start value true, the first click
					// gives false, so order type 1 and the up arrow. A second click gives true
					// again, so order type 0 and the down arrow.
					priceAscending = !priceAscending;
					condition.setOrderIndex(1);
					condition.setPageIndex(1);
					condition.setSortField("price");
					if(priceAscending){
						priceArrowView.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_down));
						condition.setOrderType(0);
						showListFragment(condition);
					} else {
						priceArrowView.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_up));
						condition.setOrderType(1);
						showListFragment(condition);
					}
					
				} else {
					ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				}
				break;
			case R.id.tv_sale_popular:
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					// Opens the same filter popup as the brand tab, and also highlights the
					// popular tab and clears the price arrow.
					condition.setSortField("");
					showFilterPopup(condition,brandId);
					
					priceFilterView.setTextColor(getResources().getColor(R.color.gray));
					popularView.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
					saleVolumeView.setTextColor(getResources().getColor(R.color.gray));
					volumeLineView.setVisibility(View.GONE);
					priceLineView.setVisibility(View.GONE);
					popularLineView.setVisibility(View.VISIBLE);
					
					priceArrowView.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
					defaultSort = false;
				} else {
					ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
				}
				break;
				
			case R.id.iv_tyre_logo:
					tyrePopup.dismiss();
				break;
			default:
				break;
		}
	}

	private void exitActivity() {
		// The slide animations are set right after finish so the closing transition uses them.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {

		// The base call already finishes the activity. exitActivity then calls finish again and
		// applies the slide-out animation.
		super.onBackPressed();
		exitActivity();
	}

	/**
	 * 注册来自程序内部的广播消息，<br>
	 * 广播消息action为autoActFinish
	 */
	private void registerFinishReceiver() {
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("autoActFinish");
		// Listens for the in-app autoActFinish action with finishReceiver.
		this.registerReceiver(finishReceiver, finishFilter);
	}

	/**
	 * 取消注册来自程序内部的广播消息
	 */
	private void unregisterFinishReceiver() {

		// unregisterReceiver throws IllegalArgumentException if the receiver was not registered
		// first, so calls must pair with registerFinishReceiver.
		this.unregisterReceiver(finishReceiver);
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps an older instance being destroyed from clearing instance when it already
		// points to a newer one.
		if (instance == this) instance = null;
	}

	private int filterIndex = 0;
	
	/**
	 * Index 0 restores every item in goodsList. Any index n above 0 keeps only the items whose
	 * summary parses to n-1. For example, index 3 keeps the items with summary "2". Each summary
	 * must be integer text, or Integer.valueOf throws.
	 */
	public void filterByCategory(int index) {
		
		List<ProductInfo2> categoryList = new ArrayList<ProductInfo2>();
		
		if(index > 0){
			for(int i = 0 ; i < goodsList.size() ; i++ ){
				int itemId = Integer.valueOf(goodsList.get(i).getSummary());
				if(itemId == index-1){
					categoryList.add(goodsList.get(i));
				}
			}
		} else {
			categoryList = goodsList ;
		}
		// The filtered list goes into the shared catalog, and showListFragment passes that catalog
		// to the new fragment.
		combinedEntity.setPrimaryItems(categoryList);
		showListFragment(condition);
	}
	
	private void showFilterPopup(GoodsSearchCondition condition,String brandId){
		
		GoodFilterView searchFilterView = new GoodFilterView(this,condition,brandId);
		// The popup fills the screen and takes focus, so touches go to the filter until it is
		// dismissed.
		filterPopup = new PopupWindow(searchFilterView, //
		        LayoutParams.MATCH_PARENT, //
		        LayoutParams.MATCH_PARENT, //
		        true);
		// A translucent black background dims the list behind the popup. Outside touches are
		// enabled.
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true);
		// Hands the window to the filter view through setWin.
		searchFilterView.setWin(filterPopup);
		// Anchors the popup below the filter control bar, shifted 2 pixels down.
		filterPopup.showAsDropDown(findViewById(R.id.filter_contral_layout),0,2);
	}
}
