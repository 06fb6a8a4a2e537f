/*
 * Shows a list of battery accessories for one car model and lets the user re-sort or filter it.
 * One shared GoodsSearchCondition is built in onCreate from the intent's "ModelId" and the fixed
 * category id. Sort taps, the filter popup's confirm button and onNewIntent then change that
 * condition and call loadFragment. loadFragment swaps in a fresh BatteryListFragment that carries
 * the condition. Half a second after creation a handler message opens a battery tip dialog. A
 * receiver for the "autoActFinish" action is registered during setup and unregistered in
 * onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.FilterPopupView;
import com.jd.vehicelmanager.fragment.BatteryListFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓄电池列表
 */
public class BatteryListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Underline views under the sales, price and popularity tabs; exactly one is made visible when
	 * a tab becomes active.
	 */
	private View volumnLine, priceLine, popularLine;

	private ImageView priceArrow;// 价格箭头
	private TextView priceFilterText;

	/**
	 * Message codes for the handler; only MODE_FOUR is sent or handled, and it shows the tip
	 * dialog.
	 */
	private final static int MODE_ONE = 1, MODE_TWO = 2, MODE_THREE = 3, MODE_FOUR = 4;
	LinearLayout priceFilterLayout;
	TextView brandFilterText;
	/**
	 * priceDescending starts true, so the first tap on the price tab flips it to false and sorts
	 * ascending; volumnSort starts true because sales order is the initial sort.
	 */
	private boolean priceDescending = true, volumnSort = true;
	/**
	 * Set when the popularity tab is chosen and cleared by the other two tabs, so at most one of
	 * volumnSort and popularSort is true.
	 */
	private boolean popularSort = false;

	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	public static String selectedName;
	private TextView titleText;
	private LayoutInflater inflater;
	private int fromWhere;

	private PopupWindow cartPopup;
	private PopupWindow promptPopup;
	private View promptView;
	PreferencesHelper appConfig;
	/**
	 * Set to the newest instance in initData; nothing here clears it.
	 */
	public static BatteryListActivity instance = null;

	String modelId;

	/**
	 * Fixed texts that the brand and price item listeners write back into the filter labels.
	 */
	String brandLabel = "全部品牌", priceLabel = "不限";
	GoodsSearchCondition condition;
	BrandListAdapter brandAdapter;
	LoggingBrandListAdapter sortAdapter;
	private ActFinishBroadCastReceiver finishReceiver = null;
	private List<CompilePropertyEntity> itemList = null;
	List<TimedRecord> brandList = null, priceList = null;
	/**
	 * Accessory category id that initCondition puts into the search condition.
	 */
	int categoryId = 233;
	private FragmentTransaction transaction;

	TextView salePopularText;
	TextView saleVolumnText;

	// 品牌列表点击
	AdapterView.OnItemClickListener brandItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Puts back the fixed brand label, returns to page 1 and reloads the list with the
			// current condition.
			brandFilterText.setText(brandLabel);
			condition.setPageIndex(1);
			loadFragment(condition);
		}
	};

	// 价格列表点击
	AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same flow as the brand listener, using the price label.
			priceFilterText.setText(priceLabel);
			condition.setPageIndex(1);
			loadFragment(condition);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batterylist);
		initCondition();
		Logger.info("info", "==GoodsListActivity==onCreate=======");
	}

	// 初始化界面、数据与查询条件
	private void initCondition() {
		// initViews must run before initData because initData writes to titleText.
		initViews();
		initData();
		condition = new GoodsSearchCondition();
		condition.setAccyCatId(categoryId);
		// An empty or missing ModelId becomes model 0; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(modelId)) {
			condition.setCarModelId(Integer.parseInt(modelId));
		} else {
			condition.setCarModelId(0);
		}
		// Order index 0 with order type 0 is the sales ordering, which the sales tab also
		// restores.
		condition.setOrderIndex(0);
		condition.setOrderType(0);
		condition.setPageIndex(1);
		condition.setBrand("");
		condition.setPrice("");
		condition.setQueryProperties("");
		condition.setFilter("");
		loadFragment(condition);
		// Runs showBatteryDialog about 500 ms after setup; onDestroy removes the message if it is
		// still pending.
		handler.sendEmptyMessageDelayed(MODE_FOUR, 500);
	}

	// 初始化View
	private void initViews() {
		inflater = LayoutInflater.from(this);
		((ImageButton) findViewById(R.id.ib_goodlist_back)).setOnClickListener(this);
		volumnLine = findViewById(R.id.view_volumn_line);
		priceLine = findViewById(R.id.view_price_line);
		popularLine = findViewById(R.id.view_popular_line);
		priceArrow = (ImageView) findViewById(R.id.price_up_down);
		saleVolumnText = (TextView) findViewById(R.id.tv_sale_volumn);
		titleText = (TextView) findViewById(R.id.tv_goodlist_title);
		priceFilterLayout = (LinearLayout) findViewById(R.id.layout_price_fliter);
		brandFilterText = (TextView) findViewById(R.id.tv_brand_fliter);
		priceFilterText = (TextView) findViewById(R.id.tv_price_fliter);
		salePopularText = (TextView) findViewById(R.id.tv_sale_popular);
		saleVolumnText.setOnClickListener(this);
		salePopularText.setOnClickListener(this);
		priceFilterLayout.setOnClickListener(this);
		brandFilterText.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		// Exposes this activity through the static field.
		instance = this;
		appConfig = new PreferencesHelper(getApplicationContext(), "app_use_config");
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		modelId = getIntent().getExtras().getString("ModelId");
		// Defaults to 0 when "FromWhere" is absent; the value is passed on to each fragment and
		// filter popup.
		fromWhere = getIntent().getExtras().getInt("FromWhere", 0);
		if ("CommonGoods".equals(fromWhere)) {
			titleText.setText("选择配件");
		}
		itemList = new ArrayList<CompilePropertyEntity>();
		brandList = new ArrayList<TimedRecord>();
		priceList = new ArrayList<TimedRecord>();
		// The receiver gets this activity and listens for "autoActFinish" until onDestroy
		// unregisters it.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the whole condition with the serialized one from the new intent, dropping the
		// current sort and filter settings.
		condition = (GoodsSearchCondition) intent.getExtras().getSerializable("Condition");
		loadFragment(condition);
	}

	private void initPromptPopup() {
		promptView = inflater.inflate(R.layout.popup_tyre_prompt, null);
		// Passing true makes the popup focusable, so it takes touches and the back key while
		// shown.
		promptPopup = new PopupWindow(promptView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		promptPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		promptPopup.setOutsideTouchable(true);
		promptPopup.setFocusable(true);
		promptPopup.update();
	}

	private void loadFragment(GoodsSearchCondition condition) {
		// Each call builds a new fragment and replaces whatever is in R.id.fl_goodlist, so the
		// list always restarts from the passed condition.
		transaction = this.getSupportFragmentManager().beginTransaction();
		BatteryListFragment fragment = new BatteryListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		// The fragment receives FromWhere as a string, for example 0 becomes "0".
		bundle.putString("FromWhere", fromWhere + "");
		fragment.setArguments(bundle);
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.fl_goodlist, fragment);
		// commitAllowingStateLoss lets the swap run even after the activity state has been saved,
		// such as when onNewIntent arrives; the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_goodlist_back:
			exitActivity();
			break;
		// Confirm button of the prompt popup: closes it and reloads from page 1.
		case R.id.btn_search_good_filter_confirm:
			promptPopup.dismiss();
			condition.setPageIndex(1);
			loadFragment(condition);
			break;

		// 按品牌筛选
		case R.id.tv_brand_fliter:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				showModelPopup(condition, modelId);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;

		// 按销量排序
		case R.id.tv_sale_volumn:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// A tap on the sales tab does nothing while sales order is already active, so
				// repeated taps do not reload.
				if (!volumnSort) {
					condition.setOrderIndex(0);
					condition.setOrderType(0);
					condition.setPageIndex(1);
					priceFilterText.setTextColor(getResources().getColor(R.color.gray));
					salePopularText.setTextColor(getResources().getColor(R.color.gray));
					saleVolumnText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
					volumnLine.setVisibility(View.VISIBLE);
					priceLine.setVisibility(View.GONE);
					popularLine.setVisibility(View.GONE);
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));
					loadFragment(condition);
					volumnSort = true;
					popularSort = false;
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.tv_sale_popular:
			// Unlike the sales tab, this tab does not change the condition directly; it opens the
			// filter popup and only restyles the tabs.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				showModelPopup(condition, modelId);
				priceFilterText.setTextColor(getResources().getColor(R.color.gray));
				salePopularText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
				saleVolumnText.setTextColor(getResources().getColor(R.color.gray));
				volumnLine.setVisibility(View.GONE);
				priceLine.setVisibility(View.GONE);
				popularLine.setVisibility(View.VISIBLE);
				priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_none));

				popularSort = true;
				volumnSort = false;
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		// 按价格排序
		case R.id.layout_price_fliter:
			// Each tap toggles direction. From the initial true, the first tap gives false, so it
			// uses the up arrow, order type 0 (ascending) and order index 1. The second tap gives
			// descending with order type 1.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				volumnSort = false;
				popularSort = false;
				priceFilterText.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
				saleVolumnText.setTextColor(getResources().getColor(R.color.gray));
				salePopularText.setTextColor(getResources().getColor(R.color.gray));
				volumnLine.setVisibility(View.GONE);
				priceLine.setVisibility(View.VISIBLE);
				popularLine.setVisibility(View.GONE);
				priceDescending = !priceDescending;
				condition.setOrderIndex(1);
				condition.setPageIndex(1);
				if (priceDescending) {
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_down));
					condition.setOrderType(1);
					loadFragment(condition);
				} else {
					priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.sort_button_price_up));
					condition.setOrderType(0);
					loadFragment(condition);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so showBatteryDialog can touch views here.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case MODE_FOUR:
				showBatteryDialog();
				break;
			}
		};
	};

	/**
	 * Builds a new popup on every call. It is anchored below R.id.control_layout and spans the
	 * full width.
	 */
	private void showModelPopup(GoodsSearchCondition condition, String modelId) {
		FilterPopupView popViews = new FilterPopupView(this, condition, modelId);
		popViews.setFrom(fromWhere);
		cartPopup = new PopupWindow(popViews, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		cartPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		cartPopup.setOutsideTouchable(true);
		cartPopup.setFocusable(true);
		// The filter view gets its own window, so it can close the popup itself.
		popViews.setWin(cartPopup);
		cartPopup.showAsDropDown(findViewById(R.id.control_layout));
	}

	private void exitActivity() {
		this.finish();
		// Plays the reverse slide animation for this exit.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	/**
	 * Matches only the "autoActFinish" action string.
	 */
	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("autoActFinish");
		this.registerReceiver(finishReceiver, intentFilter);
	}

	private void unregisterFinishReceiver() {
		this.unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a message still pending could open the dialog after the activity is
		// destroyed.
		handler.removeMessages(MODE_FOUR);
		unregisterFinishReceiver();
	}

	/**
	 * The dialog is shown first and its content set afterwards, because AlertDialog builds its
	 * window views when it is first shown.
	 */
	private void showBatteryDialog() {
		Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so it can only be closed with its confirm button.
		builder.setCancelable(false);
		final AlertDialog dlg = builder.create();
		dlg.show();
		dlg.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				promptPopup.update();
			}
		});
		Window window = dlg.getWindow();
		View tyreTipView = LayoutInflater.from(this).inflate(R.layout.popup_battery_prompt, null);
		final ImageView icnTip = (ImageView) tyreTipView.findViewById(R.id.iv_icon_tyre_tip);
		// The tip image is decoded into a new Bitmap on each call and released on confirm.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_battery_tip);
		final BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
		icnTip.setImageDrawable(drawable);
		window.setContentView(tyreTipView);

		Button confirm = (Button) window.findViewById(R.id.btn_tyre_tip_confirm);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The ImageView lets go of the drawable before the bitmap is recycled, so it never
				// draws a recycled bitmap.
				icnTip.setImageDrawable(null);
				if (drawable != null) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
		});
	}
}
