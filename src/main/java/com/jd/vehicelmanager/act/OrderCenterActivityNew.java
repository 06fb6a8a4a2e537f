/*
 * Shows the user's orders in a five-tab pager. Each resume clears the in-memory list and requests
 * page one. The response is parsed into ServiceDetail entries appended to orders. The outcome goes
 * to OrderCenterHandler as message 1 (data), 2 (failure) or 3 (empty), which builds or refreshes
 * the pager on the main thread. Each tab's OrderCenterFragment is created once by MyPagerAdapter,
 * cached in fragments under its position and given its own filtered copy of orders, so a change to
 * orders reaches a tab only when it is filtered again.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Credentials;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.broadcast.OrderSuccessBroadCastReceiver;
import com.jd.vehicelmanager.cview.OrderCenterFragment;
import com.jd.vehicelmanager.cview.PagerSlidingTabStrip;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import dranovik.example.progressbar.CircularProgress;

public class OrderCenterActivityNew extends BaseActivity implements View.OnClickListener {
	public static final int STATE_RECEIVING = 2;
	public static final int STATE_CANCELLED = 4;
	public static final int STATE_CODE_5 = 5;
	public static final int STATE_CODE_6 = 6;
	public static final int STATE_CODE_7 = 7;

	private static final int STATE_UNPAID = 1;
	private static final int STATE_TO_REVIEW = 3;
	private static final String[] TAB_TITLES = new String[] { "全部", "待付款", "待收货", "待评价", "已取消" };
	/**
	 * Fragment the pager last reported as primary, set in MyPagerAdapter.setPrimaryItem and read
	 * by the pull-to-refresh listener; it stays null until the pager has an adapter.
	 */
	private OrderCenterFragment currentFragment;
	CircularProgress pb_loadingmore;
	RelativeLayout layout_loading;
	LinearLayout mLoadingFailureLayout;
	RelativeLayout layout_nodata;
	PullToRefreshListView listview;
	/**
	 * All loaded orders across tabs: created in initReceivers, cleared by resetPaging, appended by
	 * parseOrders and shrunk by removeOrder. Tabs see it only through filterOrders.
	 */
	private List<ServiceDetail> orders;
	// 标题栏
	private RelativeLayout titlebar;

	private DisplayImageOptions imageOptions;

	PagerSlidingTabStrip tabs;
	ViewPager pager;
	MyPagerAdapter adapter;
	boolean isLoadingMore = false;
	/**
	 * totalSize comes from the response (1 when absent) and pageIndex is the page requested. A new
	 * fragment is told more pages exist when pageIndex < totalSize, e.g. 1 < 3 gives true, 1 < 1
	 * gives false.
	 */
	int totalSize = 1;
	int pageIndex = 1;

	private ActFinishBroadCastReceiver actFinishReceiver = null;
	private RefreshOrderReceiver refreshReceiver = null;
	private OrderSuccessBroadCastReceiver paySuccessReceiver = null;

	/**
	 * Tab fragments keyed by position as a decimal string ("0" to "4"), filled lazily by getItem.
	 * refreshFragments parses these keys and removeOrder builds them, so the format must stay the
	 * same.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center);
		init();
	}

	/**
	 * Shared loader singleton, stopped in onDestroy.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list is rebuilt
		// from page one rather than appended to an earlier visit's data.
		resetPaging();
		loadOrders(pageIndex);
	}

	private void init() {
		initImageOptions();
		initViews();
		// Receivers are registered once per instance here and unregistered in onDestroy; the
		// platform throws when unregistering a receiver that was never registered, so both sides
		// must stay paired.
		initReceivers();
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon).showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	private void initViews() {
		layout_loading = (RelativeLayout) findViewById(R.id.layout_order_center_loading);
		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.layout_order_center_loading_failure);
		layout_nodata = (RelativeLayout) findViewById(R.id.layout_order_center_nodata);
		pb_loadingmore = (CircularProgress) findViewById(R.id.pb_loadingmore);
		titlebar = (RelativeLayout) findViewById(R.id.layout_order_center_titlebar);

		TextView title = (TextView) titlebar.findViewById(R.id.tv_title_model_text);
		ImageButton back = (ImageButton) titlebar.findViewById(R.id.ib_title_model_back);

		// 无数据提示
		((ImageView) layout_nodata.findViewById(R.id.iv_nodata_icon)).setImageDrawable(getResources().getDrawable(
				R.drawable.empty_default));
		((TextView) layout_nodata.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_trade);

		title.setText("我的订单");
		back.setOnClickListener(this);
		mLoadingFailureLayout.setOnClickListener(this);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);

		tabs.setShouldExpand(true);
	}

	private void initReceivers() {
		actFinishReceiver = new ActFinishBroadCastReceiver(this);
		registerActFinishReceiver();
		// 刷新订单广播
		refreshReceiver = new RefreshOrderReceiver();
		registerRefreshReceiver();
		// 支付成功刷新广播
		paySuccessReceiver = new OrderSuccessBroadCastReceiver(this);
		registerPaySuccessReceiver();
		// Created here rather than lazily so it exists before onResume first calls resetPaging and
		// loadOrders.
		orders = new ArrayList<ServiceDetail>();
	}

	/**
	 * Fragments keep their previously filtered lists after this; only refreshFragments,
	 * removeOrder or a new getItem gives them fresh ones.
	 */
	public void resetPaging() {
		if (orders != null) {
			orders.clear();
		}
		totalSize = 1;
		pageIndex = 1;
	}

	/**
	 * Posts an order query (queryType 30) for the given page. The callbacks never touch orders
	 * directly: success goes through parseOrders, and failure posts message 2 to the handler.
	 */
	public void loadOrders(int pageIndex) {
		RequestParams rp = new RequestParams();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("queryType", "30");
			jsonObj.put("pageIndex", pageIndex);
		} catch (Exception e) {

		}
		rp.put("functionId", "newOrder");
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gw.vehicle.example/client", jsonObj.toString(), rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// This is the method argument. Only the first page shows the full loading
						// overlay, so later pages would load without covering the current list.
						if (pageIndex == 1) {
							layout_loading.setVisibility(View.VISIBLE);
							mLoadingFailureLayout.setVisibility(View.GONE);
							pb_loadingmore.setVisibility(View.VISIBLE);

						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						parseOrders(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						handler.obtainMessage(2).sendToTarget();
					}

				});
	}

	/**
	 * Sends message 1 when dataList had entries and 3 when it was absent or empty. It sends 2 when
	 * code isn't "0", when data is null, or when a required field is missing or mistyped, because
	 * the JSON getters throw and the catch reports failure. Entries appended before the throwing
	 * element stay in orders.
	 */
	private void parseOrders(JSONObject json) {
		try {
			String code = json.getString("code");
			// code=0 json parse
			JSONObject dataObj = json.isNull("data") ? null : json.getJSONObject("data");
			if ("0".equals(code) && dataObj != null) {
				// A missing totalSize is treated as a single page.
				totalSize = dataObj.isNull("totalSize") ? 1 : dataObj.getInt("totalSize");
				JSONArray dataList = dataObj.isNull("dataList") ? null : dataObj.getJSONArray("dataList");
				if (dataList != null && dataList.length() > 0) {
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject obj = dataList.getJSONObject(i);
						String orderId = String.valueOf(obj.getLong("orderId"));
						String orderStatusName = obj.getString("orderStatusName");
						String totalPrice = obj.getString("totalPrice");
						String orderTime = obj.isNull("orderTime") ? null : obj.getString("orderTime");
						boolean locBuy = obj.getBoolean("locBuy");
						String orderType = String.valueOf(obj.getInt("orderType"));
						// orderStatus arrives as a string. A non-numeric value throws
						// NumberFormatException, which the catch turns into message 2. The parsed
						// code is stored with setStock and later matched by filterOrders.
						int orderStatus = Integer.parseInt(obj.getString("orderStatus"));
						ServiceDetail detail = new ServiceDetail();
						JSONArray cdn = null;
						// 两类订单的商品列表字段不同
						if (!locBuy) {
							// Orders without locBuy list their wares under commonWareInfos, and
							// locBuy orders under locWareInfos. A null array leaves the
							// attachments unset. Each ware's name goes to setUsername and its
							// image address to setPassword.
							cdn = obj.isNull("commonWareInfos") ? null : obj.getJSONArray("commonWareInfos");
							if (cdn != null && cdn.length() >= 0) {
								List<Credentials> attachments = new ArrayList<Credentials>();
								for (int j = 0; j < cdn.length(); j++) {
									JSONObject picObj = cdn.getJSONObject(j);
									Credentials cdl = new Credentials();
									String wareName = picObj.getString("wareName");
									String url = picObj.getString("url");
									if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
										cdl.setPassword("http://img.vehicle.example/car/s240x240_" + url);
									} else {
										cdl.setPassword(url);
									}
									cdl.setUsername(wareName);
									attachments.add(cdl);
								}
								detail.setAttachments(attachments);
							}
						} else {
							cdn = obj.isNull("locWareInfos") ? null : obj.getJSONArray("locWareInfos");

							if (cdn != null && cdn.length() >= 0) {
								List<Credentials> attachments = new ArrayList<Credentials>();
								for (int j = 0; j < cdn.length(); j++) {
									JSONObject picObj = cdn.getJSONObject(j);
									Credentials cdl = new Credentials();
									String wareName = picObj.getString("wareName");
									String url = picObj.getString("url");
									if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
										cdl.setPassword("http://img.vehicle.example/car/s240x240_" + url);
									} else {
										cdl.setPassword(url);
									}
									cdl.setUsername(wareName);
									attachments.add(cdl);
								}
								detail.setAttachments(attachments);
							}
						}
						// filterOrders and removeOrder rely on setStock holding the status code
						// and setBrand holding the order id, whatever the setter names suggest.
						detail.setBrand(orderId);
						// virtualType is required. If it is missing, the throw comes before
						// orders.add, so this entry is dropped while earlier ones remain.
						String virtualType = obj.getString("virtualType");
						detail.setNotes(orderStatusName);
						detail.setSellerPhone(orderTime);
						detail.setVin(totalPrice);
						detail.setStock(orderStatus);
						detail.setRecommended(locBuy);
						detail.setEmissionStd(orderType);
						orders.add(detail);
						detail.setBodyType(virtualType);
					}

					// Posted only after the whole array is processed, so the handler always sees
					// the complete page.
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(3).sendToTarget();
				}
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "====异常====" + e);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	/**
	 * Built with the activity, so it runs on the main thread. All UI changes triggered by the
	 * network callbacks and parseOrders are routed through it.
	 */
	Handler handler = new OrderCenterHandler(this);

	/**
	 * One instance is shared by every fragment. It refreshes only the currently primary fragment.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new OrderCenterRefreshListener(this);

	/**
	 * Holds the activity weakly so a pending message can't keep a destroyed activity alive.
	 * Messages arriving after the activity is collected are dropped.
	 */
	static class OrderCenterHandler extends Handler {

		private WeakReference<OrderCenterActivityNew> ref;

		public OrderCenterHandler(OrderCenterActivityNew activity) {
			ref = new WeakReference<OrderCenterActivityNew>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderCenterActivityNew ac = ref.get();
			if (ac == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// 刷新列表
				if (ac.adapter == null) {
					ac.adapter = ac.new MyPagerAdapter(ac.getSupportFragmentManager());
					ac.pager.setAdapter(ac.adapter);
				} else {
					ac.adapter.refreshFragments();
				}
				// Rebinds the tab strip after every load so its titles follow the adapter.
				ac.tabs.setViewPager(ac.pager);
				Animation openAnim = AnimationUtils.loadAnimation(ac, R.anim.push_left_in);
				ac.pager.startAnimation(openAnim);
				ac.pb_loadingmore.setVisibility(View.GONE);
				ac.pb_loadingmore.setVisibility(View.GONE);
				ac.layout_loading.setVisibility(View.GONE);
				ac.mLoadingFailureLayout.setVisibility(View.GONE);
				ac.layout_nodata.setVisibility(View.GONE);
				break;
			case 2:
				// 显示错误页面
				ac.layout_loading.setVisibility(View.VISIBLE);
				ac.mLoadingFailureLayout.setVisibility(View.VISIBLE);
				ac.pb_loadingmore.setVisibility(View.GONE);
				break;
			case 3:
				// For an empty result the overlay stays visible and shows the no-data view instead
				// of the failure view.
				ac.layout_loading.setVisibility(View.VISIBLE);
				ac.pb_loadingmore.setVisibility(View.GONE);
				ac.mLoadingFailureLayout.setVisibility(View.GONE);
				ac.layout_nodata.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	final static class OrderCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		private WeakReference<OrderCenterActivityNew> ref;

		public OrderCenterRefreshListener(OrderCenterActivityNew activity) {
			ref = new WeakReference<OrderCenterActivityNew>(activity);
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Does nothing when the activity is gone or no fragment has become primary yet.
			OrderCenterActivityNew ac = ref.get();
			if (ac != null) {
				if (ac.currentFragment != null) {
					ac.currentFragment.refresh();
				}
			}
		}
	};

	/**
	 * Replaces the default close transition with a slide back to the left.
	 */
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}

	private void registerActFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(actFinishReceiver, filter);
	}

	private void unregisterActFinishReceiver() {
		unregisterReceiver(actFinishReceiver);
	}

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshordercenter");
		registerReceiver(refreshReceiver, filter);
	}

	private void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	private void registerPaySuccessReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("actPayCloseAction");
		registerReceiver(paySuccessReceiver, filter);
	}

	private void unregisterPaySuccessReceiver() {
		unregisterReceiver(paySuccessReceiver);
	}

	private class RefreshOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActFinishReceiver();
		unregisterRefreshReceiver();
		unregisterPaySuccessReceiver();
		if (imageLoader != null) {
			imageLoader.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finishWithAnimation();
			break;
		// Retrying from the failure view restarts at page one, the same way onResume does.
		case R.id.layout_order_center_loading_failure:
			resetPaging();
			loadOrders(pageIndex);
		default:
			break;
		}
	}

	/**
	 * Fixed five pages, one per tab title. Position n is filled by filterOrders(n).
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TAB_TITLES[position];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Tracks the visible fragment for the refresh listener. The cast holds because getItem
			// only returns OrderCenterFragment instances.
			currentFragment = (OrderCenterFragment) object;
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			String tag = String.valueOf(position);
			OrderCenterFragment fragment;
			// A fragment is built, given the activity and filtered once per position. Later data
			// reaches it only through refreshFragments or removeOrder, and its more-pages flag
			// stays as computed at creation.
			if (fragments.containsKey(tag)) {
				fragment = (OrderCenterFragment) fragments.get(tag);
			} else {
				fragment = new OrderCenterFragment(handler, refreshListener, pageIndex < totalSize);
				fragment.setActivity(OrderCenterActivityNew.this);
				fragment.setTrades(filterOrders(position));
				fragments.put(tag, fragment);
			}
			return fragment;
		}

		/**
		 * Re-filters every cached fragment from the current orders. Positions never instantiated
		 * are skipped and get filtered when getItem creates them.
		 */
		public void refreshFragments() {
			for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
				OrderCenterFragment fragment = (OrderCenterFragment) entry.getValue();
				fragment.setTrades(filterOrders(Integer.parseInt(entry.getKey())));
			}
		}
	}

	/**
	 * Finds the order whose getBrand (order id) equals the given one and removes the last match.
	 * Only the current tab's fragment is then re-filtered and refreshed, so other cached tabs keep
	 * the order until their next refresh. An empty orders list skips everything, including the tab
	 * update.
	 */
	public void removeOrder(ServiceDetail order) {
		if (orders != null && orders.size() > 0) {
			int index = -1;
			for (int i = 0; i < orders.size(); i++) {
				ServiceDetail info = orders.get(i);
				if (info != null) {
					if (info.getBrand().equals(order.getBrand())) {
						index = i;
					}
				}
			}
			if (index != -1) {
				orders.remove(index);
			}
			selectedTab = pager.getCurrentItem();
			if (fragments.containsKey("" + selectedTab)) {
				((OrderCenterFragment) fragments.get("" + selectedTab)).setTrades(filterOrders(selectedTab));
				((OrderCenterFragment) fragments.get("" + selectedTab)).refresh();
			}
		}
	}

	/**
	 * Tab index recorded by removeOrder; it stays -1 until removeOrder first runs.
	 */
	private int selectedTab = -1;

	// 按标签页筛选订单：全部、待付款(1)、待收货(15)、待评价(18)、已取消(-1)
	private ArrayList<ServiceDetail> filterOrders(int type) {
		// Builds a new list on each call, so a fragment's list is independent of orders. A type
		// outside 0 to 4 gives an empty list. Only the unpaid tab uses a named constant; the other
		// tabs compare literal status codes.
		ArrayList<ServiceDetail> filtered = new ArrayList<ServiceDetail>();
		for (int i = 0; i < orders.size(); i++) {
			ServiceDetail order = orders.get(i);
			int status = order.getStock();
			switch (type) {
			case 0:
				filtered.add(order);
				break;
			case 1:
				if (status == STATE_UNPAID) {
					filtered.add(order);
				}
				break;
			case 2:
				if (status == 15) {
					filtered.add(order);
				}
				break;
			case 3:
				if (status == 18) {
					filtered.add(order);
				}
				break;
			case 4:
				if (status == -1) {
					filtered.add(order);
				}
				break;
			default:
				break;
			}
		}
		return filtered;
	}
}
