/*
 * Shows a service list for one category in a fragment, under a header of sort and filter controls.
 * onCreate builds the views, reads the first stored vehicle and the intent extras, then builds a
 * search condition and passes it to showFragment, which replaces the SubServiceListFragment. Each
 * sort tap changes the shared searchCondition and then either reloads the fragment or opens a
 * filter popup that is handed the same condition. The static instance field and the
 * "autoActFinish" receiver are both set up in initData and released in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.GoodsFilterView2;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.fragment.SubServiceListFragment;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every registered control and chooses its action by view id.
 */
public class SubServiceListNewActivity extends BaseActivity implements View.OnClickListener {

	private static final int SORT_MODE_DEFAULT = 1;

	private static final int SORT_MODE_PRICE = 2;

	private static final int SORT_MODE_SALES = 3;

	/**
	 * Set in initData. onDestroy clears it only while it still points at the activity being
	 * destroyed, so an older page closing late does not wipe a newer page's reference.
	 */
	public static SubServiceListNewActivity instance = null;

	/** 缓存的商品详细数据 */
	public static List<CompilePropertyEntity> goodsList = new ArrayList<CompilePropertyEntity>();

	private LayoutInflater inflater;

	private FragmentTransaction transaction;

	/** 查询条件对象 */
	GoodsSearchCondition searchCondition;
	/** 品牌列表ViewAdapter */
	BrandListAdapter brandAdapter;
	/** 品牌/排序列表ViewAdapter */
	LoggingBrandListAdapter sortAdapter;

	/** 页头分类标题 */
	private TextView titleText;

	/** 价格 */
	private TextView priceFilterText;

	/** 销量 */
	private TextView salesVolumeText;

	/** 品牌 */
	private TextView brandFilterText;

	/** 流行 */
	private TextView popularText;
	private LinearLayout priceFilterLayout;
	private View volumeLine;
	private View priceLine;
	private View popularLine;
	private ImageView priceArrow;
	/**
	 * Starts true. The first price tap flips it to false, so the first price sort is ascending
	 * (direction 0, up arrow).
	 */
	private boolean priceDescending = true;
	/**
	 * Starts true to match the default sort built in setupPage, so tapping sales does nothing
	 * until price or popular has cleared this flag.
	 */
	private boolean salesSelected = true;
	//字符全部品牌
	String brandDefault = "全部品牌";
	//筛选是否被选中
	private boolean filterActive = false;

	private Button filterButton;

	private PopupWindow logoPopup;
	private PopupWindow filterPopup;

	/**
	 * Holds the model id of the first stored vehicle, or null when none is stored. When non-empty,
	 * setupPage parses it into the condition.
	 */
	private String modelId;

	private ChargingStation locationInfo;
	private PreferencesHelper cityConfig;
	private PreferencesHelper appConfig;
	private LocalDataDao modelHelper;
	
	private SGridView leftGridView;
	private SGridView rightGridView;
	private long catId;
	private long deviceId;
	private String carModelId;
	private String catName;
	private int module;
	private ActFinishBroadCastReceiver finishReceiver = null;// 关闭自身广播
	/**
	 * 品牌数据
	 */
	List<TimedRecord> brandItems = null;
	/**
	 * 系列数据
	 */
	List<TimedRecord> seriesItems = null;
	/**
	 * 默认价格
	 */
	String priceDefault = "不限";
	
	/**
	 * Read from the "CataId" extra and written into the search condition. It is separate from
	 * catId, which comes from "CatId" and is passed straight to the fragment.
	 */
	private int cataId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subservice_new);
		setupPage();
	}
	

    private void setupPage() {
    	// initViews must run before initData, because initData writes the title into titleText.
    	initViews();
    	initData();
    	
    	// The extra is stored as a long and narrowed to int for the condition.
    	cataId = (int)getIntent().getExtras().getLong("CataId");
		// 取得搜索条件
		searchCondition = (GoodsSearchCondition) getIntent().getExtras().getSerializable("Condition");
		searchCondition = new GoodsSearchCondition();
		searchCondition.setCataId(cataId);
		
		if(!TextUtils.isEmpty(modelId))
		{
			// parseInt needs a decimal integer string; any other text throws NumberFormatException
			// here.
			searchCondition.setModelId(Integer.parseInt(modelId));
		}
		
		// The default sort is type 0, direction 0, page 1, which matches the sales tab that
		// salesSelected starts on.
		searchCondition.setSortType(0);
		searchCondition.setSortDirection(0);
		searchCondition.setPageIndex(1);
		showFragment(searchCondition);
	}
    /**
     * Looks up the header views and registers this activity as the click listener for the back,
     * sales, popular, price and brand controls.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.ib_goodlist_back);
        backButton.setOnClickListener(this);


        volumeLine = this.findViewById(R.id.view_volumn_line);
        priceLine = this.findViewById(R.id.view_price_line);
        popularLine = this.findViewById(R.id.view_popular_line);
        priceArrow = (ImageView) this.findViewById(R.id.price_up_down);

        salesVolumeText = (TextView) this.findViewById(R.id.tv_sale_volumn);
        titleText = (TextView)this.findViewById(R.id.tv_goodlist_title);
        priceFilterLayout = (LinearLayout) this.findViewById(R.id.layout_price_fliter);
        brandFilterText = (TextView) this.findViewById(R.id.tv_brand_fliter);
        priceFilterText = (TextView) this.findViewById(R.id.tv_price_fliter);

        popularText = (TextView)this.findViewById(R.id.tv_sale_popular);

        salesVolumeText.setOnClickListener(this);
        popularText.setOnClickListener(this);
        priceFilterLayout.setOnClickListener(this);
        brandFilterText.setOnClickListener(this);
        
	}
	
	private void initData() {
		instance = this;
		appConfig = new PreferencesHelper(getApplicationContext(), "app_use_config");
		cityConfig = new PreferencesHelper(getApplicationContext(), "cityConfig");
		modelHelper = new LocalDataDao(this);

		// When no vehicle is stored, modelId stays null and showFragment leaves "modelId" out of
		// the fragment arguments.
		VehicleModel modelInfo = modelHelper.getFirstVehicleByFlag();
		if (modelInfo != null) {
		    modelId = modelInfo.getModelId();
		}

		locationInfo = ((VMApplication) getApplicationContext()).location;

		Bundle bundle = this.getIntent().getExtras();
		// Without extras, module and catId keep their default 0 and catName stays null, so the
		// title falls back to the generic text below.
		if (bundle != null) {
		    module = bundle.getInt("Module");
		    catId = bundle.getLong("CatId");
		    carModelId = bundle.getString("carModelId");
		    catName = bundle.getString("CatName");
		} 
		if (catName != null) {
		    titleText.setText(catName);
		} else {
		    titleText.setText("服务列表");
		}
		// Resets the shared static list so a new page does not start with the previous page's
		// goods.
		goodsList = new ArrayList<CompilePropertyEntity>();
		brandItems = new ArrayList<TimedRecord>();
		seriesItems = new ArrayList<TimedRecord>();
		// The receiver is built around this activity, then registered for "autoActFinish".
		// onDestroy unregisters it.
		finishReceiver = new ActFinishBroadCastReceiver(this);

		registerFinishReceiver();
	}

	/**
	 * A fix counts as failed when either coordinate is exactly 0 or prints in scientific notation.
	 * For example, a latitude of 0.0001 prints as "1.0E-4" and triggers the toast.
	 */
	private void showLocationError() {
	    if (locationInfo.getLatitude() == 0 || locationInfo.getLongitude() == 0 ||
	            String.valueOf(locationInfo.getLatitude()).contains("E") || String.valueOf(locationInfo.getLongitude()).contains("E")) {
	        ToastUtil.show(getApplicationContext(), "定位失败，请稍后再试");
	    }

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Takes the new intent's condition as it is, replacing the one built in setupPage. Later
		// sort taps then change this object.
		searchCondition = (GoodsSearchCondition) intent.getExtras().getSerializable("Condition");
		showFragment(searchCondition);
	}

	/**
	 * 显示商品列表
	 */
	private void showFragment(GoodsSearchCondition condition) {
		// Each call creates a new fragment and replaces the content of fl_goodlist, so the list
		// always restarts from the given condition.
		transaction = getSupportFragmentManager().beginTransaction();
		SubServiceListFragment fragment = new SubServiceListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("Module", module);
		bundle.putLong("dealerId", condition.getDealerId());
		
		// The city is chosen in a fixed order. A non-zero cityId on the condition is sent alone.
		// Otherwise a saved city name is sent with its saved code. Otherwise only the current
		// location's city name is sent.
		if (condition.getCityId() != 0) {
		    bundle.putLong("cityId", condition.getCityId());
		} else {
		    String cityName = cityConfig.getString("CityName", "");
		    int cityCode = cityConfig.getInt("CityCode", 0);
		    if ("".equals(cityName)) {
			    bundle.putString("city", ((VMApplication) getApplicationContext()).location.getCityName());
		    } else {
			bundle.putString("city", cityName);
			bundle.putLong("cityId", cityCode);
		    }
		}
		bundle.putLong("CatId", this.catId);
		// Always 0 from this screen.
		bundle.putLong("isInstall", 0);
		bundle.putInt("sort", condition.getSort());
		bundle.putString("sortField", condition.getSortField());
		bundle.putString("carModelId", carModelId);
		
		if(modelId != null) {
		    bundle.putString("modelId", modelId);
		}

		bundle.putSerializable("LocationInfo", locationInfo);

		fragment.setArguments(bundle);
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.fl_goodlist, fragment);
		// Lets the replace commit even after the activity state has been saved, for example when
		// this runs from onNewIntent, without throwing IllegalStateException.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.ib_goodlist_back:
			    finishWithAnimation();
			    break;
		    case R.id. btn_search_good_filter_confirm:
			    // Goes back to page 1 and reloads with the current condition.
			    searchCondition.setPageIndex(1);
			    showFragment(searchCondition);
			    break;
		    case R.id.tv_sale_volumn:
	            // Each sort control checks the network first and returns without changing any
	            // state when it is unavailable.
	            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
	                ToastUtil.show(getApplicationContext(), "网络出错，请检查网络配置！");
	                return;
	            }
			    // Acts only when another tab is active. It sorts by "commentCount" with type 0 and
			    // direction 0, resets the page and highlights the sales tab.
			    if(!salesSelected) {
			        searchCondition.setSortType(0);
			        searchCondition.setSortDirection(0);
			        searchCondition.setPageIndex(1);
			        searchCondition.setSortField("commentCount");

			        priceFilterText.setTextColor(getResources().getColor(R.color.gray));
			        popularText.setTextColor(getResources().getColor(R.color.gray));
			        salesVolumeText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));

			        volumeLine.setVisibility(View.VISIBLE);
			        priceLine.setVisibility(View.GONE);
			        popularLine.setVisibility(View.GONE);
			        priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));

			        showFragment(searchCondition);
			        salesSelected = true;
			        filterActive = false;
			    }
			    break;
		    case R.id.layout_price_fliter:
	            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
			    // Every price tap reloads, and priceDescending alternates the direction. Starting
			    // from true, the first tap gives ascending (0, up arrow), the next gives
			    // descending (1, down arrow), and so on.
			    salesSelected = false;
			    filterActive = false;
			    
			    priceFilterText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
			    salesVolumeText.setTextColor(getResources().getColor(R.color.gray));
			    popularText.setTextColor(getResources().getColor(R.color.gray));

			    volumeLine.setVisibility(View.GONE);
			    priceLine.setVisibility(View.VISIBLE);
			    popularLine.setVisibility(View.GONE);
			    priceDescending = !priceDescending;
			    
			    searchCondition.setSortType(1);
			    searchCondition.setPageIndex(1);
			    searchCondition.setSortField("price");
			    if(priceDescending) {
			        priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_down));
			        searchCondition.setSortDirection(1);
			        showFragment(searchCondition);
			    } else {
			        priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_up));
			        searchCondition.setSortDirection(0);
			        showFragment(searchCondition);
			    }
			    break;
		    case R.id.tv_sale_popular:
	            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
			    // Clears the sort field and opens the filter popup without reloading the list.
			    // priceDescending is not reset, so the next price tap continues the alternation.
			    searchCondition.setSortField("");
			    showPopup(searchCondition, modelId);
			    priceFilterText.setTextColor(getResources().getColor(R.color.gray));
			    popularText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
			    salesVolumeText.setTextColor(getResources().getColor(R.color.gray));
			    
			    volumeLine.setVisibility(View.GONE);
			    priceLine.setVisibility(View.GONE);
			    popularLine.setVisibility(View.VISIBLE);
			    priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
			    salesSelected = false; 
			    
			    
			    
			    break;
		    case R.id.tv_brand_fliter:
	            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), "网络出错，请检查网络配置！");
                    return;
                }
			    // Opens the same filter popup as the popular tab but leaves the tab highlighting
			    // and sort flags unchanged.
			    searchCondition.setSortField("");
			    showPopup(searchCondition, modelId);
			    break;
		    case R.id.iv_tyre_logo:
			    logoPopup.dismiss();
			    break;
		}
	}

	private void finishWithAnimation() {
		// overridePendingTransition runs right after finish so the page slides out to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}
	
	private void registerFinishReceiver() {
		IntentFilter actfinishfilter = new IntentFilter();
		actfinishfilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, actfinishfilter);
	}
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}
	
	/**
	 * 销毁本Activity方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
		if (instance == this) {
			instance = null;
		}
	}

	private void showPopup(GoodsSearchCondition condition, String modelId) {
		// The filter view receives the current condition, the vehicle model id and the condition's
		// filter params.
		final GoodsFilterView2 goodsFilterView2 = new GoodsFilterView2(this, condition, modelId,condition.getFilterParams());

		// A focusable popup that fills the screen, with a semi-transparent black background, and
		// closes on outside touches.
		filterPopup = new PopupWindow(goodsFilterView2, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true);
		// Gives the filter view a handle to the popup that contains it.
		goodsFilterView2.setWin(filterPopup);
		// Anchored 1 pixel below the filter control bar, so the header stays visible above the
		// dimmed area.
		filterPopup.showAsDropDown(findViewById(R.id.filter_contral_layout), 0, 1);
	}

	/**
	 * The brand and sort list item listeners are separate classes, each built with this activity.
	 */
	AdapterView.OnItemClickListener brandItemListener = new SubServiceListNewBrandClickListener(this);
	
	AdapterView.OnItemClickListener sortItemListener = new SubServiceItemClickListener(this);
	
	
	
}
