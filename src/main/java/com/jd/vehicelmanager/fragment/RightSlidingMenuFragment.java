/*
 * Builds the right-hand sliding menu: it inflates the layout, sends every menu row and account
 * control to one click handler, and opens the chosen screen with a slide-in animation.
 * onCreateView runs initViews before onActivityCreated runs initData, and onResume depends on
 * both. On each resume it reloads the stored vehicles from vehicleDao and rebuilds loginState,
 * which decides whether the login button or the account name is shown. onClick reads those two
 * fields, so its choices follow the state from the last resume. Most rows check the network first
 * and show a toast when it is down.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.AppointmentCenterActivity;
import com.jd.vehicelmanager.act.CustomServiceActivity;
import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.MuCangQueryViolationActivity;
import com.jd.vehicelmanager.act.MyWalletActivity;
import com.jd.vehicelmanager.act.OrderCenterActivityNew;
import com.jd.vehicelmanager.act.ServiceNumtActivity;
import com.jd.vehicelmanager.act.SettingActivity;
import com.jd.vehicelmanager.act.StoreCollectionActivity;
import com.jd.vehicelmanager.act.VAddActivity;
import com.jd.vehicelmanager.act.VehicelManagerActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import jd.wjlogin_sdk.login.SessionManager;

import java.util.List;

/**
 * The fragment is its own OnClickListener, so one switch on the view id handles every view
 * registered in initViews.
 */
public class RightSlidingMenuFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout accountArea;
	private LinearLayout vehicleItem;
	private LinearLayout tradeItem;
	private LinearLayout customServiceItem;
	private LinearLayout appointmentCenterItem;
	private LinearLayout redPacketCenterItem;
	private LinearLayout collectionItem;
	private LinearLayout electronicNoteItem;
	private LinearLayout addressManagerItem;
	private TextView goSettingView;
	private Button accountButton;
	private ImageView userHeadView;
	private TextView usernameView;

	/**
	 * Replaced on every onResume and null before the first one, which is why each login check in
	 * onClick also tests for null.
	 */
	private SessionManager loginState;
	private LocalDataDao vehicleDao; // 车辆表
	private PreferencesHelper accountPrefs;
	/**
	 * Snapshot taken from vehicleDao on each resume; when it is null or empty, the vehicle row
	 * leads to adding a vehicle instead of the vehicle list.
	 */
	private List<VehicleModel> vehicles;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_right_menu,
				container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info("info", "======menu  onresume====");
		// vehicleDao is only created by initData during onActivityCreated, which runs before
		// onResume, so it is set by this point.
		vehicles = vehicleDao.getAllVehicles();
		loginState = new SessionManager(this.getActivity(),
						VMApplication.getLoginConfig());
		// Counts as logged in only when a token and a user id exist and the session has not
		// expired; the click handlers below test only the token and the user id.
		if (loginState != null && loginState.hasSessionToken() && loginState.hasUserId() && !loginState.isSessionExpired()) {
			accountButton.setVisibility(View.GONE);
			userHeadView.setClickable(false);
			usernameView.setVisibility(View.VISIBLE);
			Log.i("-------useracount--------", String.valueOf(loginState.getAccountName()));
			// An empty account name leaves whatever text the view already holds.
			if (!TextUtils.isEmpty(loginState.getAccountName()))
				usernameView.setText(loginState.getAccountName());
		} else {
			// In the logged-out state, both the head image and the account button lead to
			// LoginActivity.
			userHeadView.setClickable(true);
			accountButton.setVisibility(View.VISIBLE);
			usernameView.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Needs the host Activity as context, so it is built once the activity exists; onResume
		// reads it on every return to the menu.
		vehicleDao = new LocalDataDao(getActivity());
		accountPrefs = new PreferencesHelper(getActivity(),
				"app_use_account");
	}

	private void initViews(View view) {
		usernameView = (TextView) view.findViewById(R.id.tv_username);

		accountArea = (LinearLayout) view.findViewById(R.id.layout_account_area);
		// Height is six sixteenths of the screen. Multiplying before dividing keeps more
		// precision: for 1000 px, 1000*6/16 gives 375, while 1000/16*6 would give 372.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.screenHeight * 6 / 16);
		accountArea.setLayoutParams(params);

		accountButton = (Button) view.findViewById(R.id.btn_account);
		vehicleItem = (LinearLayout) view
				.findViewById(R.id.layout_my_vehicel_item);
		tradeItem = (LinearLayout) view
				.findViewById(R.id.layout_my_trade_item);
		electronicNoteItem = (LinearLayout) view
				.findViewById(R.id.layout_my_elecnote_item);// 服务码
		appointmentCenterItem = (LinearLayout) view
				.findViewById(R.id.layout_my_appointment_center);
		customServiceItem = (LinearLayout) view
				.findViewById(R.id.layout_my_cservicer_item);
		addressManagerItem=(LinearLayout)view.findViewById(R.id.layout_address_manager);
		redPacketCenterItem=(LinearLayout)view.findViewById(R.id.layout_my_red_packet_center);
		collectionItem = (LinearLayout) view
				.findViewById(R.id.layout_my_collection_item);
		userHeadView = (ImageView) view.findViewById(R.id.iv_user_head);
		goSettingView = (TextView) view
				.findViewById(R.id.tv_go_setting);
		// A view wired here but missing from the switch in onClick falls to the default case and
		// does nothing.
		userHeadView.setOnClickListener(this);
		accountButton.setOnClickListener(this);
		vehicleItem.setOnClickListener(this);
		tradeItem.setOnClickListener(this);
		electronicNoteItem.setOnClickListener(this);
		appointmentCenterItem.setOnClickListener(this);
		redPacketCenterItem.setOnClickListener(this);
		customServiceItem.setOnClickListener(this);
		collectionItem.setOnClickListener(this);
		addressManagerItem.setOnClickListener(this);
		goSettingView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_setting:
			startActivityWithAnim(new Intent(getActivity(), SettingActivity.class));
			break;
		// The head image and the account button behave identically: they open login only when a
		// network is available.
		case R.id.iv_user_head:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				startActivityWithAnim(new Intent(getActivity(), LoginActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.btn_account:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				startActivityWithAnim(new Intent(getActivity(), LoginActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_my_vehicel_item:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				// The empty case sends the user straight to VAddActivity rather than to an empty
				// vehicle manager list.
				if (vehicles == null || vehicles.size() <= 0) {
					Intent intent = new Intent(getActivity(), VAddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FromWhere", 1);
					intent.putExtras(bundle);// 用来判断从哪里进入的(1为从菜单添加车辆)
					startActivityWithAnim(intent);
				} else {
					startActivityWithAnim(new Intent(getActivity(),
							VehicelManagerActivity.class));
				}
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_my_trade_item:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				// Login gate: a missing session or user id shows the login tip and opens
				// LoginActivity, and the return leaves onClick without opening the target screen.
				// The same gate guards the wallet, appointment, service-code and address rows.
				if (loginState == null || !loginState.hasSessionToken() || !loginState.hasUserId()) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_tip));
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					return;
				}
				// Records a statistics event with a count of 1 before opening the order center.
				StatService.onEvent(getActivity(), "ordercenter", "查看订单中心", 1);
				startActivityWithAnim(new Intent(getActivity(), OrderCenterActivityNew.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_my_red_packet_center:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				if (loginState == null || !loginState.hasSessionToken() || !loginState.hasUserId()) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_tip));
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					return;
				}
				startActivityWithAnim(new Intent(getActivity(), MyWalletActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_my_appointment_center:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				if (loginState == null || !loginState.hasSessionToken() || !loginState.hasUserId()) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_tip));
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					return;
				}
				StatService.onEvent(getActivity(), "appoinmentcenter",
						"查看预约中心", 1);
				startActivityWithAnim(new Intent(getActivity(),
						AppointmentCenterActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_my_elecnote_item:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				if (loginState == null || !loginState.hasSessionToken() || !loginState.hasUserId()) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_tip));
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					return;
				}
				StatService.onEvent(getActivity(), "servicenumcenter",
						"查看服务码", 1);
				startActivityWithAnim(new Intent(getActivity(),
						ServiceNumtActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		// Customer service, collection and settings open with no network or login check.
		case R.id.layout_my_cservicer_item:
			startActivityWithAnim(new Intent(getActivity(),
					CustomServiceActivity.class));
			break;
		case R.id.layout_my_collection_item:
			// Records a collection statistics event, then opens the stored collection screen.
			StatService.onEvent(getActivity(), "collectioncenter", "查看收藏中心", 1);
			startActivityWithAnim(new Intent(getActivity(),StoreCollectionActivity.class));
			break;
		case R.id.layout_address_manager:
			if(NetworkUtil.isNetworkAvailable(getActivity())){
				if (loginState == null || !loginState.hasSessionToken() || !loginState.hasUserId()) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_tip));
					startActivity(new Intent(getActivity(),LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					return;
				}
				// This row, with the address manager id, opens MuCangQueryViolationActivity after
				// the same network and login checks.
				startActivityWithAnim(new Intent(getActivity(),MuCangQueryViolationActivity.class));
			}else{
				ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 界面跳转时滑动动画效果
	 * @param intent
	 */
	private void startActivityWithAnim(Intent intent) {
		// overridePendingTransition must be called right after startActivity for the slide pair to
		// apply to this transition.
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

}
