/*
 * Lists the door-to-door maintenance services of one module by putting a DoorMaintainFragment,
 * built from the intent extras and a GoodsSearchCondition, into the list container. The fragment
 * is replaced whenever the condition or the chosen dealer changes. At creation the activity closes
 * any older instance, reads the extras and the chosen city or current location, and registers an
 * "autoActFinish" receiver. It also posts a dealer request; parseAliasResponse turns the reply
 * into aliasList and a message to the handler. The dealer popup shows aliasList in a two-column
 * grid over a fading shadow, and the filter popup hosts a ServiceFilterView on the current
 * condition.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.TimedContent;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ServiceFilterView;
import com.jd.vehicelmanager.fragment.DoorMaintainFragment;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上门保养: door-to-door maintenance services of a module, listed by DoorMaintainFragment, with a
 * dealer filter (serviceDetail queryType 40), the service filter panel (ServiceFilterView, which
 * reopens this screen with "Condition" and "itemType") and a search entry. Extras: Module,
 * CataId, isFromChangeButton, fromwhere, itemType, Condition.
 */
public class DoorMaintainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These are the codes parseAliasResponse posts: dealers were found, the reply failed or could
	 * not be read, or the reply held no dealers.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_ERROR = 2;
	private static final int MSG_EMPTY = 3;

	/**
	 * This static field points to the live screen. onCreate replaces it, but onDestroy clears it
	 * only if it still points to this activity, so an older copy destroyed after a newer one
	 * started does not wipe the newer reference.
	 */
	public static DoorMaintainActivity instance = null;
	/** Filter groups the list fragment gathers from its replies; ServiceFilterView draws them. */
	public static List<CompilePropertyEntity> cachedTypeList = new ArrayList<CompilePropertyEntity>();
	/** Dealers ("品牌" row) gathered by the list fragment. */
	public static List<TimedRecord> cachedBrandList = new ArrayList<TimedRecord>();

	View serviceFilterLayout;
	View shadowView;
	Animation shadowHideAnim;
	private Animation shadowShowAnim;
	/**
	 * Holds the dealers from the last non-empty reply and stays null until one arrives. The dealer
	 * row's click does nothing while the list is null or empty.
	 */
	List<TimedContent> aliasList = null;
	GridView areaGrid;
	PopupWindow areaPopup;
	/** Dealer id of the dealer chosen in the popup (0 = all dealers). */
	long lastClickTime = 0;
	GoodsSearchCondition condition;
	/**
	 * Receives the MSG_* codes from parseAliasResponse and is created with this activity.
	 */
	Handler handler = new DoorMaintainHandler(this);

	private View popupView;
	private PopupWindow filterPopup;
	private ActFinishBroadCastReceiver finishReceiver;
	private ChargingStation locationInfo;

	private int module;
	private long cataId;
	private boolean fromChangeButton;
	private int fromWhere;
	/**
	 * Stays -1 when the extra is missing and is passed to the fragment unchanged.
	 */
	private int itemType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doormaintain);
		// The filter panel reopens this screen with a new condition; the older copy is closed.
		if (instance != null && instance != this) {
			instance.finish();
		}
		instance = this;
		initViews();
		// initParams must run before loadFragment, because it fills condition, module and
		// locationInfo, which the fragment's arguments are built from. requestDealers only posts a
		// request, so the list loads without waiting for the dealers.
		initParams();
		requestDealers();
		loadFragment(condition);
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_doormaintain_back);
		backButton.setOnClickListener(this);
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.searchlayout);
		searchLayout.setOnClickListener(this);
		serviceFilterLayout = findViewById(R.id.layout_dealer_filter);
		serviceFilterLayout.setOnClickListener(this);
		serviceFilterLayout.setVisibility(View.GONE);
		TextView filterText = (TextView) findViewById(R.id.tv_service_filter);
		filterText.setOnClickListener(this);

		shadowView = findViewById(R.id.layout_doormaintain_shadow);
		shadowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the shadow shows, touches do not reach the list below.
				return shadowView.getVisibility() == View.VISIBLE;
			}
		});
		shadowShowAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_alpha);
		shadowHideAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_dismiss_alpha);

		popupView = LayoutInflater.from(this).inflate(R.layout.popup_area_select, null);
		areaGrid = (GridView) popupView.findViewById(R.id.grid_area_select);
		// Shows two dealers per row. Each tap goes to a DoorMaintainItemClickListener, which is
		// given this activity.
		areaGrid.setNumColumns(2);
		areaGrid.setOnItemClickListener(new DoorMaintainItemClickListener(this));
	}

	private void initParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			module = bundle.getInt("Module");
			// A value of 0 means no category, and loadFragment then leaves "catId" out of the
			// fragment's arguments.
			cataId = bundle.getLong("CataId", 0L);
			fromChangeButton = bundle.getBoolean("isFromChangeButton", false);
			fromWhere = bundle.getInt("fromwhere", 0);
			itemType = bundle.getInt("itemType", -1);
			// This is null when the extra or the whole bundle is absent; in either case the
			// fallback below supplies a fresh condition.
			condition = (GoodsSearchCondition) bundle.getSerializable("Condition");
		}
		if (condition == null) {
			condition = new GoodsSearchCondition();
		}
		// Every load starts from the first page, even when the incoming condition carried a later
		// page.
		condition.setPageIndex(1);

		// The receiver is given this activity, registered for "autoActFinish", and unregistered in
		// onDestroy.
		finishReceiver = new ActFinishBroadCastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);

		PreferencesHelper cityConfig = new PreferencesHelper(getApplicationContext(), "cityConfig");
		// A city picked by the user takes priority over the device location. In that case only the
		// name and city id are set on a new ChargingStation, and the city id defaults to -10000
		// when "CityCode" is missing.
		if (cityConfig.getBoolean("ChangeCity", false)) {
			locationInfo = new ChargingStation();
			locationInfo.setName(cityConfig.getString("CityName", null));
			// The chosen city's code is its city id.
			locationInfo.setCityId(cityConfig.getInt("CityCode", -10000));
		} else {
			// Otherwise the application's location object is used. Coordinates of (0, 0) are
			// treated as a failed fix, but they only trigger a toast and the screen still loads.
			locationInfo = ((VMApplication) getApplicationContext()).location;
			if (locationInfo.getLatitude() == 0 && locationInfo.getLongitude() == 0) {
				ToastUtil.showToast(getApplicationContext(), "定位失败，请稍后再试！");
			}
		}
	}

	/** Dealers offering the services (the dealer filter). */
	private void requestDealers() {
		RequestParams params = new RequestParams();
		params.put("functionId", "serviceDetail");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "40");
		} catch (Exception e) {
		}
		params.put("body", json.toString());
		// The reply goes to a DoorMaintainResponseHandler created with this activity.
		RequestHelper.postWithUserAgentCallback(this, "http://api.service.example/client", params,
				new DoorMaintainResponseHandler(this));
	}

	/** Reply: data.aliasList = [{"alias":"", "dealerId":1}]; shows the dealer filter when non-empty. */
	final void parseAliasResponse(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
			// Only code "0" with non-null data counts as success. Any other code, null data or a
			// thrown JSON error sends MSG_ERROR.
			if ("0".equals(code) && data != null) {
				JSONArray aliasArray = data.isNull("aliasList") ? null : data.getJSONArray("aliasList");
				// A missing or empty aliasList sends MSG_EMPTY, and the aliasList field keeps its
				// earlier value.
				if (aliasArray != null && aliasArray.length() > 0) {
					// Each non-empty reply replaces the list, so dealers from earlier replies
					// never pile up.
					aliasList = new ArrayList<TimedContent>();
					for (int i = 0; i < aliasArray.length(); i++) {
						// A missing key in any entry throws and sends MSG_ERROR, while aliasList
						// already holds the entries read before it.
						JSONObject alias = aliasArray.getJSONObject(i);
						TimedContent dealer = new TimedContent();
						dealer.setContent(alias.getString("alias"));
						// The dealer id is stored in the timestamp field. For example,
						// {"alias":"A","dealerId":12} becomes content "A" with timestamp 12.
						dealer.setTimestamp(alias.getLong("dealerId"));
						aliasList.add(dealer);
					}
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			handler.obtainMessage(MSG_ERROR).sendToTarget();
		}
	}

	/** Reloads the list with the condition and the chosen dealer. */
	static void applyCondition(DoorMaintainActivity activity, GoodsSearchCondition condition) {
		// This method is static so other classes in the package can trigger a reload. The
		// condition passed in is used for this load only; the activity's own condition field does
		// not change.
		condition.setPageIndex(1);
		activity.loadFragment(condition);
	}

	private void loadFragment(GoodsSearchCondition condition) {
		// A new fragment is built on every call, and the replace below drops the previous list.
		DoorMaintainFragment fragment = new DoorMaintainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("Module", module);
		bundle.putBoolean("isFromChangeButton", fromChangeButton);
		bundle.putInt("fromwhere", fromWhere);
		bundle.putInt("itemType", itemType);
		if (cataId != 0) {
			bundle.putLong("catId", cataId);
		}
		// A dealer picked in the popup (a nonzero lastClickTime) overrides the condition's dealer.
		// For example, lastClickTime 12 with condition dealer 5 sends 12, while a lastClickTime of
		// 0 falls back to 5.
		long dealerId = lastClickTime != 0 ? lastClickTime : condition.getDealerId();
		bundle.putLong("dealerId", dealerId);
		// A zero city id, a null sort field and a zero sort are left out, so the fragment sees
		// them as absent. The city id is cast to int.
		if (condition.getCityId() != 0) {
			bundle.putInt("cityId", (int) condition.getCityId());
		}
		if (condition.getSortField() != null) {
			bundle.putString("sortField", condition.getSortField());
		}
		if (condition.getSort() != 0) {
			bundle.putInt("sort", condition.getSort());
		}
		bundle.putString("city", "");
		bundle.putSerializable("LocationInfo", locationInfo);
		fragment.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.fl_doormaintainlist, fragment);
		// commitAllowingStateLoss lets a reload go through even after the activity state is saved,
		// at the cost of losing the change if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	private void showAreaPopup() {
		// A new popup is built each time around the single popupView. The fourth argument makes it
		// focusable, so back and outside taps go to the popup.
		areaPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// The empty background is what lets outside touches dismiss the popup. The dismissal then
		// reaches a DoorMaintainDismissListener.
		areaPopup.setBackgroundDrawable(new ColorDrawable());
		areaPopup.setOutsideTouchable(true);
		areaPopup.setOnDismissListener(new DoorMaintainDismissListener(this));
		areaPopup.showAsDropDown(findViewById(R.id.layout_doormaintain_titlebar));
		shadowView.startAnimation(shadowShowAnim);
		shadowView.setVisibility(View.VISIBLE);
	}

	private void showFilterPopup() {
		// A new filter view is built on every open, on the activity's current condition field.
		ServiceFilterView filterView = new ServiceFilterView(this, condition, null, false);
		filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		filterPopup.setOutsideTouchable(true);
		// The popup drops one pixel below the title bar. setWin, called after showing, hands the
		// view its popup window.
		filterPopup.showAsDropDown(findViewById(R.id.layout_doormaintain_titlebar), 0, 1);
		filterView.setWin(filterPopup);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_doormaintain_back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		case R.id.layout_dealer_filter:
			// Without dealers from a reply, the dealer row does nothing.
			if (aliasList != null && aliasList.size() > 0) {
				showAreaPopup();
			}
			break;
		case R.id.tv_service_filter:
			// Both the filter and the search need the network; without it, only a toast appears.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				showFilterPopup();
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.searchlayout:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(), SearchDoorMaintainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Module", module);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registerReceiver call in initParams.
		unregisterReceiver(finishReceiver);
		if (instance == this) {
			instance = null;
		}
	}
}
