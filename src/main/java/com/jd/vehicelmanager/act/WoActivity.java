/*
 * Runs the account screen. onCreate finds the views and binds each one to onClick, then initData
 * opens the local database and the app_use_account preferences. Each onResume reloads the saved
 * vehicles and, when online, has a new SessionManager validate a stored session through
 * WoLoginListener; with no usable session or no network it shows the sign-in controls instead.
 * onClick sends each entry to its screen, checking the network first for most entries and isLogged
 * for the account-bound ones, and prompts sign-in when that check fails.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.carttemp.AddressMangerListActivity;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import com.weltetia.common.utils.StorageUtil;
import jd.wjlogin_sdk.login.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 我
 */
public class WoActivity extends Activity implements View.OnClickListener {

	private static final int STATE_LOGGED_OUT = 0;
	private static final int STATE_LOGGED_IN = 1;

	// 头像
	private LinearLayout accountArea;
	/**
	 * These fields, like isLogged, loginManager and handler, are package-visible, so other classes
	 * in this package can reach them.
	 */
	ImageView userHead;
	TextView usernameText;
	Button accountButton;
	// 车辆管理
	private LinearLayout vehicleItem;
	private LinearLayout businessCoorItem;
	// 其他
	private LinearLayout tradeItem;
	private LinearLayout electronicNoteItem;
	private LinearLayout appointmentItem;
	private LinearLayout collectionItem;
	private LinearLayout customServiceItem;
	// 我的红包
	private LinearLayout redPacketItem;
	//地址管理
	private LinearLayout addressItem;
	private TextView goSettingText;
	private ImageButton backButton;

	// 车辆列表
	private List<VehicleModel> vehicles;
	private LocalDataDao dbHelper;
	// 用户账户
	boolean isLogged;

	private PreferencesHelper accountCache;
	// 用户验证
	SessionManager loginManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_right_menu);
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume, so vehicles added or removed on other screens are seen when the
		// vehicle entry is tapped.
		vehicles = this.dbHelper.getAllVehicles();

		// The session handle is rebuilt on each resume with sandbox off and the device GUID set
		// up, the same steps WelcomeActivity takes.
		loginManager = new SessionManager(this, VMApplication.getLoginConfig());
		loginManager.setSandbox(false);
		loginManager.initDeviceGuid();
		// With a network and a stored, unexpired session that has a user id, the outcome is left
		// to WoLoginListener, and isLogged is not changed on that path here.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (loginManager != null && loginManager.hasSessionToken()
					&& loginManager.hasUserId() && !loginManager.isSessionExpired()) {
				loginManager.validateSession(new WoLoginListener(this));
			}else{
				this.isLogged = false; // signed out meanwhile (e.g. in settings): the links ask to sign in again
				this.userHead.setClickable(true);
				this.accountButton.setVisibility(View.VISIBLE);
				usernameText.setVisibility(View.GONE);
			}
		} else {
			// Offline, the sign-in controls are shown but isLogged keeps its previous value.
			ToastUtil.showToast(
					this,
					"");
			this.userHead.setClickable(true);
			this.accountButton.setVisibility(View.VISIBLE);
			usernameText.setVisibility(View.GONE);
		}

	}

	private void writeErrorLog(String info) {

		if (info != null) {
			try {
				File dir = StorageUtil
						.getDirectory("/errorLog/");

				File exceptionLog = new File(dir, "");
				if (!exceptionLog.exists()) {
					exceptionLog.createNewFile();
				}

				FileOutputStream stream = new FileOutputStream(exceptionLog);
				stream.write(info.getBytes());
				stream.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/** Called once the session is confirmed: keeps the account and re-reads its saved vehicles. */
	void getCarInfo(String account) {
		accountCache.putString("username", account);
		vehicles = dbHelper.getAllVehicles();
	}

	/**
	 * Must run before onResume, which reads dbHelper.
	 */
	private void initData() {
		this.dbHelper = new LocalDataDao(this);
		this.accountCache = new PreferencesHelper(this,
				"app_use_account");
	}

	private void initViews() {
		this.usernameText = (TextView) findViewById(R.id.tv_username);
		this.accountArea = (LinearLayout) findViewById(R.id.layout_account_area);
		this.accountButton = (Button) findViewById(R.id.btn_account);
		this.vehicleItem = (LinearLayout) findViewById(R.id.layout_my_vehicel_item);
		this.businessCoorItem = (LinearLayout) findViewById(R.id.business_coor);
		this.tradeItem = (LinearLayout) findViewById(R.id.layout_my_trade_item);
		this.electronicNoteItem = (LinearLayout) findViewById(R.id.layout_my_elecnote_item);
		this.appointmentItem = (LinearLayout) findViewById(R.id.layout_my_appointment_center);
		this.customServiceItem = (LinearLayout) findViewById(R.id.layout_my_cservicer_item);
		this.addressItem=(LinearLayout) findViewById(R.id.layout_address_manager);
		this.redPacketItem = (LinearLayout) findViewById(R.id.layout_my_red_packet_center);
		this.collectionItem = (LinearLayout) findViewById(R.id.layout_my_collection_item);
		this.userHead = (ImageView) findViewById(R.id.iv_user_head);
		this.goSettingText = (TextView) findViewById(R.id.tv_go_setting);
		this.backButton = (ImageButton) findViewById(R.id.ib_title_model_back);

		this.userHead.setOnClickListener(this);
		this.accountButton.setOnClickListener(this);
		this.vehicleItem.setOnClickListener(this);
		this.businessCoorItem.setOnClickListener(this);
		this.tradeItem.setOnClickListener(this);
		this.electronicNoteItem.setOnClickListener(this);
		this.appointmentItem.setOnClickListener(this);
		this.redPacketItem.setOnClickListener(this);
		this.customServiceItem.setOnClickListener(this);
		this.collectionItem.setOnClickListener(this);
		this.addressItem.setOnClickListener(this);
		this.goSettingText.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			// The title back button finishes without setting a result.
			this.finish();
			break;
		// SettingActivity receives the current isLogged under the isLogged extra.
		case R.id.tv_go_setting:
			intent = new Intent(this, SettingActivity.class);
			intent.putExtra("isLogged", this.isLogged);
			this.startActivityWithAnim(intent);
			break;
		// The avatar and the account button both open LoginActivity, and only when online; offline
		// they show a toast.
		case R.id.iv_user_head:
			if (NetworkUtil.isNetworkAvailable(this)) {
				this.startActivityWithAnim(new Intent(this, LoginActivity.class));
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		case R.id.btn_account:
			if (NetworkUtil.isNetworkAvailable(this)) {
				this.startActivityWithAnim(new Intent(this, LoginActivity.class));
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		// The vehicle entry needs the network but not sign-in. It uses the list read in onResume:
		// a null or empty list opens VAddActivity with FromWhere 1, otherwise
		// VehicelManagerActivity opens.
		case R.id.layout_my_vehicel_item:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (this.vehicles == null || this.vehicles.size() <= 0) {
					// 未绑定车辆，直接进入车辆绑定界面
					intent = new Intent(this, VAddActivity.class);
					bundle = new Bundle();
					// 判断从哪里进入车辆绑定界面
					bundle.putInt("FromWhere", 1);
					intent.putExtras(bundle);
					this.startActivityWithAnim(intent);
				} else {
					// 绑定了车辆，进入此页面
					this.startActivityWithAnim(new Intent(this,
							VehicelManagerActivity.class));
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		// Trade, red packet, appointment, electronic note and address all follow one pattern:
		// offline shows a toast, signed out calls promptLogin, and signed in opens the screen.
		// Trade, appointment and electronic note also log a stats event first.
		case R.id.layout_my_trade_item:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (this.isLogged) {
					StatService.onEvent(WoActivity.this, "ordercenter", "查看订单中心",
							1);
					this.startActivityWithAnim(new Intent(this,
							OrderCenterActivityNew.class));
				} else {
					this.promptLogin();
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		case R.id.layout_my_red_packet_center:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (this.isLogged) {
					this.startActivityWithAnim(new Intent(this,
							MyWalletActivity.class));
				} else {
					this.promptLogin();
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		case R.id.layout_my_appointment_center:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (this.isLogged) {
					StatService.onEvent(WoActivity.this, "appoinmentcenter",
							"查看预约中心", 1);
					this.startActivityWithAnim(new Intent(this,
							AppointmentCenterActivity.class));
				} else {
					this.promptLogin();
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		case R.id.layout_my_elecnote_item:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (this.isLogged) {
					StatService.onEvent(WoActivity.this, "servicenumcenter",
							"", 1);
					this.startActivityWithAnim(new Intent(this,
							ServiceNumtActivity.class));
				} else {
					this.promptLogin();
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			}
			break;
		// Customer service, collection and business open with no network or sign-in check.
		case R.id.layout_my_cservicer_item:
			this.startActivityWithAnim(new Intent(this,
					CustomServiceActivity.class));
			break;
		case R.id.layout_my_collection_item:
			StatService.onEvent(WoActivity.this, "collectioncenter", "查看收藏中心",
					1);
			this.startActivityWithAnim(new Intent(this,
					StoreCollectionActivity.class));
			break;
		case R.id.layout_address_manager:
			if (NetworkUtil.isNetworkAvailable(this)) {
				if(this.isLogged){
					this.startActivityWithAnim(new Intent(this,
							AddressMangerListActivity.class));
				}else {
					this.promptLogin();
				}
			} else {
				ToastUtil.showToast(
						this,
						"");
			
			}
			break;
		case R.id.business_coor:
			startActivity(new Intent(getApplicationContext(), MerchantsActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			
			break;
		}
	}

	/**
	 * The slide-in-from-right transition used by the entries here; promptLogin and the business
	 * entry repeat it inline.
	 */
	private void startActivityWithAnim(Intent intent) {
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	/** 未登录状态，显示登录提示 */
	private void promptLogin() {
		// Callers reach this only after their own network check, so no check is repeated before
		// LoginActivity opens.
		ToastUtil.showToast(this, this
				.getResources().getString(R.string.login_tip));
		this.startActivity(new Intent(this, LoginActivity.class));
		this.overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	Handler handler = new WoHandler(this);

}
