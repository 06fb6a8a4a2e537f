/*
 * Shows product search results for a car order and lets the user re-sort them by sales volume,
 * price or popularity. The CarOrder extra supplies the keyword, model id and order index that seed
 * one shared GoodsSearchCondition. The volume and price tabs change that same object and pass it
 * to showSearchResult, which swaps in a fresh SearchResultFragment. The popularity tab opens a
 * GoodsFilterView popup instead of reloading. A receiver for the "autoActFinish" action is
 * registered while the activity is created and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.GoodsFilterView;
import com.jd.vehicelmanager.fragment.SearchResultFragment;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

public class GongShiFeiChangeActivity extends BaseActivity implements View.OnClickListener{
	private static final int SORT_VOLUME = 1;
	private static final int SORT_PRICE = 2;
	private static final int SORT_POPULAR = 3;
	/**
	 * Set to this activity in loadIntentData, so outside code can reach the running instance.
	 */
	public static GongShiFeiChangeActivity instance = null;
	TextView saleVolumeText;
	LinearLayout priceFilterLayout;
	LinearLayout controlLayout;
	private ImageView priceArrow;
	private View volumeLine,priceLine,popularLine;
	private PopupWindow filterPopup;
	private FragmentTransaction transaction;
	private LayoutInflater inflater;
	GoodsSearchCondition condition;
	private String modelId;
	private String fromWhere;
	/**
	 * Flipped before each price query. It starts true, so the first price tap sends order type 1
	 * with the up arrow, and the second sends order type 2 with the down arrow.
	 */
	private boolean priceAscending = true;
	/**
	 * True while the sales-volume order is active. The volume tab re-queries only when this is
	 * false, so repeat taps on it do nothing.
	 */
	private boolean defaultSort = true;//默认销量排序
	private TextView priceFilterText;
	TextView popularText;
	/**
	 * Guards the popularity tab. onClick only ever sets it to false.
	 */
	private boolean popularSelected = false;
	View distanceLine;
	private int cataId;
	/**
	 * The CarOrder passed in as "entity". Its keyword is written back as the search source before
	 * every re-sort.
	 */
	private com.jd.vehicelmanager.bean.CarOrder entity;
	private PopupWindow cartPopup;
	/**
	 * Reuses the running activity when it is relaunched with a new "Condition" extra. The shared
	 * condition is replaced and results reload without rebuilding the views.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		condition = (GoodsSearchCondition) intent.getExtras().getSerializable("Condition");
		showSearchResult(condition);
	}
	private ActFinishBroadCastReceiver finishReceiver = null;
	private String cachedText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongshifei);
		init();
	}
	
	/**
	 * loadIntentData has to run before the condition is built, because entity and cataId are read
	 * from the intent there. The order's remark becomes the car model id, its status the order
	 * index and its keyword the source.
	 */
	private void init(){
		initViews();
		loadIntentData();
		condition = new GoodsSearchCondition();
		condition.setAccyCatId(cataId);
		condition.setCarModelId(entity.getRemark());
		condition.setOrderIndex(entity.getStatus());
		condition.setSource(entity.getKeyword());
		showSearchResult(condition);
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(this);
		((ImageButton) findViewById(R.id.ib_goodlist_back)).setOnClickListener(this);
		volumeLine = findViewById(R.id.view_volumn_line);
		priceLine = findViewById(R.id.view_price_line);
		popularLine = findViewById(R.id.view_popular_line);
		priceArrow = (ImageView) findViewById(R.id.price_up_down);
		saleVolumeText = (TextView) findViewById(R.id.tv_sale_volumn);
		priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);
		controlLayout = (LinearLayout) findViewById(R.id.controllayout);
		priceFilterText = (TextView) findViewById(R.id.tv_price_fliter);
		popularText = (TextView) findViewById(R.id.tv_sale_popular);
		distanceLine = findViewById(R.id.line_distance);
		saleVolumeText.setOnClickListener(this);
		popularText.setOnClickListener(this);
		priceFilterLayout.setOnClickListener(this);
	}
	
	/**
	 * Reads every launch extra and registers the finish receiver. The receiver is paired with the
	 * unregister call in onDestroy. A missing "FromWhere" becomes an empty string. "CataId" is
	 * stored as a long and narrowed to int here.
	 */
	private void loadIntentData(){
		instance = this;
		finishReceiver = new ActFinishBroadCastReceiver(this);
		entity = (com.jd.vehicelmanager.bean.CarOrder) getIntent().getExtras().getSerializable("entity");
		modelId = getIntent().getExtras().getString("ModelId");
		fromWhere = getIntent().getExtras().getString("FromWhere","");
		cataId = (int) getIntent().getExtras().getLong("CataId");
		
		registerFinishReceiver();
	}
	
	/**
	 * Each call builds a new SearchResultFragment with the condition and FromFlag 1, and it
	 * replaces whatever is in the result container. Using commitAllowingStateLoss means the commit
	 * does not throw if it happens after the activity's state has been saved.
	 */
	void showSearchResult(GoodsSearchCondition condition) {
		findViewById(R.id.fl_goodlist).setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.VISIBLE);
		distanceLine.setVisibility(View.VISIBLE);
		transaction = getSupportFragmentManager().beginTransaction();
		SearchResultFragment searchResultFragment = new SearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		bundle.putInt("FromFlag", 1);
		searchResultFragment.setArguments(bundle);
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.fl_goodlist, searchResultFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_goodlist_back:
			finishWithAnimation();
			break;
			
		case R.id.tv_sale_volumn:
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				// Sales-volume order is order index 0 with order type 3. Page, version, category
				// and brand are reset so the result starts from the first page with no filters.
				if(!defaultSort){
					condition.setSource(entity.getKeyword());
					condition.setOrderIndex(0);
					condition.setOrderType(3);
					condition.setPageIndex(1);
					condition.setVersion("");
					condition.setCategory("");
					condition.setBrand("");
					
					// Only the selected tab is highlighted, all underline views are hidden, and
					// the price arrow goes back to its neutral image.
					priceFilterText.setTextColor(getResources().getColor(R.color.enable_color));
					popularText.setTextColor(getResources().getColor(R.color.enable_color));
					saleVolumeText.setTextColor(getResources().getColor(R.color.blue_text));
					
					volumeLine.setVisibility(View.GONE);
					priceLine.setVisibility(View.GONE);
					popularLine.setVisibility(View.GONE);
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
					
					showSearchResult(condition);
					defaultSort = true;
					popularSelected = false;
				}
			}else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
			
		case R.id.layout_price_fliter:
			// Price ordering always re-queries, even when it is already selected, because each tap
			// reverses the direction. Order index 1 is shared, and only the order type differs by
			// direction.
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				defaultSort = false;
				popularSelected = false;
				condition.setSource(entity.getKeyword());
				priceFilterText.setTextColor(getResources().getColor(R.color.blue_text));
				saleVolumeText.setTextColor(getResources().getColor(R.color.enable_color));
				popularText.setTextColor(getResources().getColor(R.color.enable_color));
				volumeLine.setVisibility(View.GONE);
				priceLine.setVisibility(View.GONE);
				popularLine.setVisibility(View.GONE);
				priceAscending = !priceAscending;
				condition.setOrderIndex(1);
				condition.setPageIndex(1);
				condition.setVersion("");
				condition.setCategory("");
				condition.setBrand("");
				if(priceAscending){
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_down));
					condition.setOrderType(2);
					showSearchResult(condition);
				}else{
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_up));
					condition.setOrderType(1);
					showSearchResult(condition);
				}
			}else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
			
		case R.id.tv_sale_popular:
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				// Popularity order is order index 2 with order type 4. Instead of reloading here,
				// it hands the condition to the popup filter view.
				if(!popularSelected){
					condition.setSource(entity.getKeyword());
					condition.setOrderIndex(2);
					condition.setOrderType(4);
					condition.setPageIndex(1);
					condition.setVersion("");
					condition.setCategory("");
					condition.setBrand("");
					
					priceFilterText.setTextColor(getResources().getColor(R.color.enable_color));
					popularText.setTextColor(getResources().getColor(R.color.blue_text));
					saleVolumeText.setTextColor(getResources().getColor(R.color.enable_color));
					volumeLine.setVisibility(View.GONE);
					priceLine.setVisibility(View.GONE);
					popularLine.setVisibility(View.GONE);
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
					defaultSort = false;
					showCartPopup(condition,modelId);
				}
			}else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
			
		// Resets paging to the first page so the filtered result is not loaded at an old page
		// offset.
		case R.id.btn_search_good_filter_confirm:
			filterPopup.dismiss();
			condition.setPageIndex(1);
			showSearchResult(condition);
			break;
		}
	}
	
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}
	
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver,filter);
	}

	private void unregisterFinishReceiver(){
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
	}

	private Handler handler = new GongShiFeiChangeHandler(this);
	/**
	 * Builds a full-width popup around a GoodsFilterView that shares the live condition and
	 * entity, so changes made in the popup act on the same object. The popup is anchored just
	 * below the sort bar, offset by 1 pixel.
	 */
	private void showCartPopup(GoodsSearchCondition condition,String modelId){
		GoodsFilterView filterView = new GoodsFilterView(this,condition,modelId,entity);
		filterView.setFrom(9);
		cartPopup = new PopupWindow(filterView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		// Setting a background drawable lets the outside-touch setting dismiss the popup, and this
		// one is a translucent black backdrop.
		cartPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		cartPopup.setOutsideTouchable(true);
		cartPopup.setFocusable(true);
		filterView.setWin(cartPopup);
		cartPopup.showAsDropDown(findViewById(R.id.controllayout),0,1);
	}
	private View.OnTouchListener touchListener = new GongShiFeiChangeTouchListener(this);
}
