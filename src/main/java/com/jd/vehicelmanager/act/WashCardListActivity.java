/*
 * Shows the wash card list. It reads the sku list from the launch intent, and when the app-wide
 * location has a fix it commits a card fragment carrying that list and a city name. The city is
 * the saved CityName from "cityConfig" if one exists, otherwise the located city's name. A finish
 * broadcast receiver is registered during load and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.callback.StringCallback;
import com.jd.vehicelmanager.fragment.WashCardFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐服务卡Activity
 */
public class WashCardListActivity extends BaseActivity implements View.OnClickListener, StringCallback {

	/** 返回按钮 */
	private ImageButton backButton;
	
	/** 加载layout */
	private RelativeLayout loadingLayout;
	private FragmentTransaction fragmentTransaction;
	/** 服务卡列表 */
	private WashCardFragment cardFragment;
	
	
	/**
	 * Shared app location; both coordinates being 0 means there is no fix.
	 */
	private ChargingStation location;
	private PreferencesHelper cityPrefs;
	/** 当前定位的城市名 */
	private String currentCity;
	/** 保存的城市名 */
	private String cityName;	
	
	/**
	 * Filled from the intent extra put there by the previous screen, then passed on to the card
	 * fragment.
	 */
	private List<CarInfo> serviceSubProjList;

	private ActFinishBroadCastReceiver finishReceiver = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wash_card_list);

		Logger.info("dev", "====Current Activity: WashCardListActivity====");
		initialize();
	}

	/**
	 * 初始化实例
	 */
	private void initialize() {
		bindViews();
		 // Views are bound first, so the overlay's touch listener is set before any fragment is
		 // shown.
		 loadCityData(); 
	}
	
	
	private void loadCityData() {
		cityPrefs = new PreferencesHelper(getApplicationContext(), "cityConfig");
		location = ((VMApplication) getApplicationContext()).location;
		currentCity=location.getName();
		// Unchecked cast of the extra; it is null if the caller put no list.
		serviceSubProjList = (List<CarInfo>) getIntent()
				.getSerializableExtra("ServiceSubProjEntityList");
		Logger.info("info", "====currentCity===="+currentCity);

		// Registered before the location check, so the unregister in onDestroy always has a match.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		
		// Without a fix only a toast is shown and no card fragment is added.
		if (location.getLatitude() == 0 && location.getLongitude() == 0) {
			ToastUtil.showToast(getApplicationContext(), "定位失败，请稍后再试！");
		}else {
			// The null default tells a city that was never saved apart from a saved one, and the
			// located city is used in that case.
			cityName = cityPrefs.getString("CityName", null);
			
			if(cityName!=null){
				showCardFragment(cityName);
			}else{
				showCardFragment(currentCity);
			}
			
		}
	}


	/**
	 * 绑定控件
	 */
	private void bindViews() {

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_washcards_loading);
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		
		backButton = (ImageButton) findViewById(R.id.ib_washcards_back);
		backButton.setOnClickListener(this);
	}

	
	/**
	 * 加载套餐服务卡列表
	 * 
	 */
	private void showCardFragment(String cityName) {
		// Each call commits a new fragment that replaces any fragment in fl_washcards.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		cardFragment = new WashCardFragment();
		Bundle bundle = new Bundle();
		// The arguments carry the chosen city and the sku list from the intent.
		bundle.putString("cityName", cityName);
		bundle.putSerializable("ServiceSubProjEntityList", (Serializable) serviceSubProjList);
		
		cardFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.fl_washcards, cardFragment);
		fragmentTransaction.commit();
		
	}


	/**
	 * 点击事件监听器
	 * 
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_washcards_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭当前界面
	 */
	private void closeActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes; closeActivity adds the slide-out animation.
		closeActivity();
	}

	/**
	 * 加载层滑动监听器。为了在加载的时候拦截下方的事件
	 */
	private class LoadingTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes touches only while the overlay is visible.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}

	/**
	 * 注册完成界面的广播
	 */
	private void registerFinishReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with the "autoActFinish" action is delivered to finishReceiver.
		intentFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, intentFilter);
	}
	
	/**
	 * 解除注册完成界面的广播
	 */
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes loadCityData registered the receiver during onCreate.
		unregisterFinishReceiver();
	}

	@Override
	public void onResult(String result) {
	}
	
	
	
}
