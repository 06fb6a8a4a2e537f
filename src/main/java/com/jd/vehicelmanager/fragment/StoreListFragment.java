/*
 * Shows a pageable, pull-to-load list of service stores for a search condition passed in the
 * fragment arguments. After onActivityCreated builds the image options and the adapter,
 * requestStoreList posts the condition as a JSON body. The response goes through parseStoreList,
 * which appends to storeList and the parallel serviceDetails list and then sends one message code
 * to handler, where the loading, failure, empty and no-service layouts are switched. Pulling at
 * the list end raises the page index and requests again, and choosing a city through
 * CoopCityActivity sends later refreshes to requestStoreListByCity, which reads the city from the
 * cityConfig preferences. Tapping a row opens either product detail or store intro, depending on
 * the clear-car flag.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.CoopCityActivity;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.adapter.StoreListAdapter2;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.callback.StringCallback;
import com.jd.vehicelmanager.util.CommonUtil;
import com.jd.vehicelmanager.util.HttpUtil;
import com.jd.vehicelmanager.util.LogUtil;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.SharedPreferencesUtil;
import com.jd.vehicelmanager.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务门店列表界面
 */

public class StoreListFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {

	/**
	 * 显示服务列表查询正常
	 */
	private final static int MSG_SUCCESS = 1;
	/**
	 * 显示服务数据查询出错时
	 */
	final static int MSG_FAILURE = 2;
	/**
	 * 无服务门店显示
	 */
	private final static int MSG_EMPTY = 3;
	/**
	 * 当前城市不支持此功能
	 */
	private final static int MSG_CITY_UNSUPPORTED = 4;
	/**
	 * 选择开通服务城市的回调
	 */
	private StringCallback cityCallback;

	/** widget初始化 */
	PullToRefreshListView refreshListView;
	/** 显示加载界面 */
	RelativeLayout loadingLayout;
	/** 加载失败显示 */
	LinearLayout failureLayout;
	/** 当前城市没有门店显示 */
	LinearLayout noCoopLayout;
	/** 无数据提示 */
	RelativeLayout noDataLayout;
	/** 筛选条件显示文本框，隐藏 */
	TextView filterView;
	/** 无开通服务门店界面图片 */
	ImageView emptyImage;
	/**
	 * Built in initImageOptions before the adapter is created, since the adapter receives these
	 * options when it is constructed.
	 */
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read from the IsReal argument; it is passed to the adapter and forwarded to
	 * StoreIntroActivity when a row is tapped.
	 */
	private boolean isRealStore = false;
	/**
	 * 是否是 清车机模式呢？
	 */
	private boolean isClearCarMode = false;
	/** 适配lview */
	StoreListAdapter2 adapter;
	/** 服务门店数据 */
	List<ShopItem> storeList;
	/** 保存一个二级类的名字 */
	private String categoryName;
	/**
	 * Read from the SearchCondition argument; both requests read their fields from it, and the
	 * refresh listener writes the page number into it before each page request.
	 */
	StoreSearchCondition searchCondition;
	/*
	 * 门店详情 里 清车机 带过来的 服务数据 而已
	 */
	private List<VirtualServiceDetail> serviceDetails = null;
	/**
	 * 总条数
	 */
	int totalSize = 1;
	/**
	 * 当前请求的页面
	 */
	int pageIndex = 1;

	/**
	 * about loading the new page data whether starting or not.
	 */
	boolean isLoading = false;

	/** 初始化控件 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_store_list,
				container, false);
		// initViews runs here so that refreshListView exists before onActivityCreated builds the
		// adapter on it.
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement StringCallback, or the cast below throws
		// ClassCastException; the callback later receives the chosen city name from
		// onActivityResult.
		super.onAttach(activity);
		// 将接收动态修改表头文字内容得接口初始化
		this.cityCallback = (StringCallback) activity;
	}

	/** 初始化布局及控件 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: the image options must exist before initArguments hands them to the
		// adapter, and the adapter and search condition must exist before requestStoreList reads
		// them.
		initImageOptions();
		initArguments();

		// The first page request; its outcome reaches the screen only through handler.
		requestStoreList();

	}

	/** 初始化控件 */
	private void initViews(View view) {
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.layout_storelist_loading);
		failureLayout = (LinearLayout) view
				.findViewById(R.id.layout_storelist_loading_failure);

		noCoopLayout = (LinearLayout) view
				.findViewById(R.id.layout_storelist_nocoop);
		// This image is the one cleared in onDestroy.
		emptyImage = (ImageView) noCoopLayout
				.findViewById(R.id.iv_empty_store);
		// The change-city button and the failure layout both route to onClick, which tells them
		// apart by view id.
		TextView loading_text = (TextView) noCoopLayout
				.findViewById(R.id.btn_change_city);
		loading_text.setOnClickListener(this);
		failureLayout.setOnClickListener(this);

		noDataLayout = (RelativeLayout) view
				.findViewById(R.id.layout_storelist_nodata);
		// Looked up in the activity's view hierarchy rather than the fragment's layout, so the
		// host layout must contain this id.
		filterView = (TextView) (getActivity())
				.findViewById(R.id.tv_store_list_fliter);
		((TextView) noDataLayout.findViewById(R.id.tv_nodata_tip))
				.setText(R.string.no_storelist);

		// The loading layout stays visible until a handler message hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list_store);
		// Only a pull at the list end triggers refreshListener, which treats it as a request for
		// the next page; handler switches the mode to DISABLED once the loaded rows reach the
		// server total.
		refreshListView.setMode(Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(refreshListener);

	}

	/** 初始化并更新数据 */
	private void initArguments() {
		// All four values come from the arguments Bundle, so getArguments() must not be null when
		// this runs.
		isRealStore = getArguments().getBoolean("IsReal");
		isClearCarMode = getArguments().getBoolean("IsClearCar");
		categoryName = getArguments().getString("CataName");
		searchCondition = (StoreSearchCondition) getArguments().getSerializable(
				"SearchCondition");
		// parseStoreList appends to storeList and serviceDetails in the same loop step, and the
		// refresh listener clears them together; onItemClick relies on index i of one describing
		// the same store as index i of the other.
		storeList = new ArrayList<ShopItem>();
		serviceDetails = new ArrayList<VirtualServiceDetail>();

		ListView storeListView = refreshListView.getRefreshableView();
		// The adapter is built over storeList; handler calls notifyDataSetChanged after
		// parseStoreList appends a page.
		adapter = new StoreListAdapter2(getActivity(), storeList,
				imageOptions, imageLoader, categoryName, isRealStore,
				isClearCarMode);
		storeListView.setAdapter(adapter);
		storeListView.setOnItemClickListener(StoreListFragment.this);
	}

	/**
	 * 图片加载选项设置
	 */
	private void initImageOptions() {
		// Loading, empty-URI and failed states all show the default store icon; images are cached
		// in memory and on disk and decoded as RGB_565, which uses half the bytes per pixel of
		// ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** 获取门店列表数据 */
	final void requestStoreList() {
		// 加载请求地址参数构建
		RequestParams params = CommonUtil.createRequestParams(getActivity());
		JSONObject jsonBody = new JSONObject();
		try {
			// Fields are taken from searchCondition as they stand, including any page number the
			// refresh listener has set.
			jsonBody.put("isGps", searchCondition.isGps());
			jsonBody.put("queryType", searchCondition.getQueryType());
			jsonBody.put("specialType", searchCondition.getSpecialType());
			jsonBody.put("sort", searchCondition.getSort());
			jsonBody.put("pageIndex", searchCondition.getPageIndex());
			// With a city name the search is by city, and each id is sent only when non-zero, so a
			// cityId of 0 is left out; without a city name the location's coordinates are sent as
			// strings instead.
			if (searchCondition.getLocation().getCityName() != null) {
				jsonBody.put("city", searchCondition.getLocation().getCityName());
				if (searchCondition.getLocation().getCityId().intValue() != 0) {
					jsonBody.put("cityId", searchCondition.getLocation().getCityId());
				}
				if (searchCondition.getLocation().getAreaId().intValue() != 0) {
					jsonBody.put("areaId", searchCondition.getLocation().getAreaId());
				}
			} else {
				jsonBody.put("lng",
						String.valueOf(searchCondition.getLocation().getLongitude()));
				jsonBody.put("lat",
						String.valueOf(searchCondition.getLocation().getLatitude()));
			}
			jsonBody.put("module", searchCondition.getModule());
			// Appending "" sends the category id as a JSON string rather than a number.
			jsonBody.put("catId", searchCondition.getCataId() + "");
			if (searchCondition.getSkuId() != null) {
				jsonBody.put("skuId", searchCondition.getSkuId());
			}
			LogUtil.d("info", "====body中放入的  catId==="
					+ searchCondition.getCataId());

		} catch (Exception e) {
			// An exception while building the body is only printed; the request still goes out
			// with the keys put so far.
			e.printStackTrace();
		}
		// The body travels as a single JSON string parameter, next to the function id and the
		// device uuid.
		params.put("functionId", "newShop");
		params.put("uuid", CommonUtil.getUuid(getActivity()));
		params.put("body", jsonBody.toString());

		LogUtil.d("info", "=======params=====" + params.toString());
		// Both callbacks below end in a message to handler, either directly or through
		// parseStoreList.
		HttpUtil.request(getActivity(),
				"http://gateway.example/client",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {

						// Renames every occurrence of the underscore field name to its camel-case
						// spelling in the raw text before parsing; because it is a plain text
						// replace, values containing that text change too.
						response = response.replaceAll("jd_pin",
								"jdPin");
						try {
							LogUtil.d("info",
									"------response :" + response);
							parseStoreList(new JSONObject(response));
						} catch (JSONException e) {
							LogUtil.d("info", "========解析出问题了" + e);
							handler.obtainMessage(MSG_FAILURE)
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.d("info", "-----error:" + error);
						handler.obtainMessage(MSG_FAILURE).sendToTarget();
					}
				});
	}

	/** 按所选城市获取门店列表 */
	private void requestStoreListByCity() {
		// 加载请求地址参数构建
		RequestParams params = new RequestParams();
		JSONObject jsonBody = new JSONObject();
		try {
			// This is always a city search: GPS is off, and no coordinates, city id or area id are
			// taken from the search condition.
			jsonBody.put("isGps", false);
			jsonBody.put("queryType", searchCondition.getQueryType());
			jsonBody.put("specialType", searchCondition.getSpecialType());
			jsonBody.put("sort", searchCondition.getSort());
			jsonBody.put("pageIndex", searchCondition.getPageIndex());
			// The city name and code come from the cityConfig preferences; org.json drops the key
			// when the stored name is null, and cityId falls back to -10000 when no code is
			// stored.
			jsonBody.put(
					"city",
					new SharedPreferencesUtil(getActivity(), "cityConfig")
							.getString("CityName", null));
			jsonBody.put(
					"cityId",
					new SharedPreferencesUtil(getActivity(), "cityConfig")
							.getInt("CityCode", -10000));
			jsonBody.put("module", searchCondition.getModule());
			jsonBody.put("catId", searchCondition.getCataId() + "");

		} catch (Exception e) {
			LogUtil.d("info", "===========异常了======" + e);
		}
		params.put("functionId", "shop");
		params.put("uuid", CommonUtil.getUuid(getActivity()));
		params.put("body", jsonBody.toString());
		LogUtil.d("info", "=======params=====" + params.toString());
		HttpUtil.request(getActivity(),
				"http://gateway.example/client",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {

						// The same renaming as in requestStoreList, so parseStoreList sees one
						// spelling from both requests.
						response = response.replaceAll("jd_pin",
								"jdPin");

						try {
							parseStoreList(new JSONObject(response));
						} catch (JSONException e) {
							LogUtil.d("info", "===========解析错误======" + e);
							handler.obtainMessage(MSG_FAILURE).sendToTarget();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.d("info", "-----error:" + error);
						handler.obtainMessage(MSG_FAILURE).sendToTarget();
					}
				});
	}

	/**
	 * Parses one page of the response and appends it, clearing nothing, so the refresh listener
	 * must clear both lists before asking for page 1 again. Code "0" with data gives MSG_SUCCESS
	 * when shopList has items and MSG_EMPTY when it is null, absent or empty; code "0201" gives
	 * MSG_CITY_UNSUPPORTED; any other code, null data or a thrown exception gives MSG_FAILURE.
	 */
	void parseStoreList(JSONObject json) {

		try {
			String code = json.getString("code");
			final JSONObject data = json.isNull("data") ? null : json
					.getJSONObject("data");
			if ("0".equals(code) && data != null) {
				// totalSize is the server's count across all pages; handler compares it with the
				// adapter count to decide whether more pages remain, so 25 against 10 loaded keeps
				// load-more on.
				totalSize = data.isNull("totalSize") ? 0 : data
						.getInt("totalSize");
				JSONArray shopList = data.isNull("shopList") ? null : data
						.getJSONArray("shopList");

				// With code "0" a null, absent or empty shopList gives MSG_EMPTY.
				if (shopList != null && shopList.length() > 0) {
					ShopItem store = null;
					for (int i = 0; i < shopList.length(); i++) {
						// getInt and getString throw when jd_shopid, name, address, telephone,
						// skuId or images is missing, which aborts the loop and ends in
						// MSG_FAILURE via the outer catch; stores appended before the bad entry
						// stay in both lists.
						JSONObject json_shop = shopList.getJSONObject(i);
						store = new ShopItem();
						int jd_shopid = json_shop.getInt("jd_shopid");
						String name = json_shop.getString("name");
						String address = json_shop.getString("address");
						String telephone = json_shop.getString("telephone");
						String skuId = json_shop.getString("skuId");
						// The optional region codes default to 0 when null or absent.
						long province_code = json_shop.isNull("province_code") ? 0
								: json_shop.getLong("province_code");
						long city_code = json_shop.isNull("city_code") ? 0
								: json_shop.getLong("city_code");
						long area_code = json_shop.isNull("area_code") ? 0
								: json_shop.getLong("area_code");
						String maps = json_shop.isNull("maps") ? null
								: json_shop.getString("maps");
						// maps holds longitude first, then latitude, so "116.4,39.9" gives
						// longitude 116.4 and latitude 39.9; a string without a comma throws
						// ArrayIndexOutOfBoundsException, which the outer catch turns into a
						// failure.
						if (maps != null) {
							String[] mapStr = maps.split(",");
							double latitude = Double.parseDouble(mapStr[1]);
							double longitude = Double.parseDouble(mapStr[0]);
							store.setLatitude(latitude);
							store.setLongitude(longitude);
						}

						// A null or absent praise parses from "0", giving 0.0f.
						float praise = Float.parseFloat(json_shop
								.isNull("praise") ? "0" : json_shop
								.getString("praise"));
						String images = json_shop.getString("images");
						// 只取第一张图片，没有分隔符时不显示图片
						String image = null;
						// "a.jpg;b.jpg" keeps "a.jpg", while a single "a.jpg" with no semicolon
						// leaves image null.
						if (images != null && images.contains(";")) {
							final String[] tempUrl = images.split(";");
							image = tempUrl[0];
						}
						// A missing receiver_goods becomes -1, which is later stored as the string
						// "-1".
						int receiver_goods = json_shop
								.isNull("receiver_goods") ? -1 : json_shop
								.getInt("receiver_goods");
						String drivingDis = json_shop.isNull("drivingDis") ? ""
								: json_shop.getString("drivingDis");
						// Missing prices get the placeholder text instead of a number.
						String p = json_shop.isNull("p") ? "暂无价格"
								: json_shop.getString("p");
						String m = json_shop.isNull("m") ? "暂无价格"
								: json_shop.getString("m");
						// itemId is read with getInt and widened to long; a missing value gives
						// -10000.
						long cat_id = json_shop.isNull("itemId") ? -10000
								: json_shop.getInt("itemId");
						// catType stays null when absent, so a missing type can be told apart from
						// 0.
						Integer cat_type = json_shop.isNull("catType") ? null
								: json_shop.getInt("catType");

						int flag2 = json_shop.isNull("flag2") ? 0
								: json_shop.getInt("flag2");

						store.setFlag2(flag2);
						store.setShopId(jd_shopid);
						store.setName(name);
						store.setAddress(address);
						store.setTelephone(telephone);

						store.setMaps(maps);
						store.setPraise(praise);
						store.setImages(image);
						store.setReceiverGoods(receiver_goods + "");
						store.setDrivingDis(drivingDis);
						store.setPrice(p);
						store.setMarketPrice(m);
						store.setItemId(cat_id);
						store.setProvinceCode(Long.valueOf(province_code));
						store.setCityCode(Long.valueOf(city_code));
						store.setAreaCode(Long.valueOf(area_code));
						store.setCatType(cat_type);
						storeList.add(store);

						// 服务信息
						VirtualServiceDetail serviceDetailEntity = null;
						// Each store also gets a VirtualServiceDetail holding one CarInfo with the
						// store's prices, its skuId and a count of "1", linked back to the same
						// ShopItem; onItemClick hands this to ProductDetailActivity in clear-car
						// mode.
						CarInfo serviceInfoEntity = null;
						serviceInfoEntity = new CarInfo();
						serviceInfoEntity.setMarketPrice(m);
						serviceInfoEntity.setPrice(p);
						serviceInfoEntity.setSkuId(skuId);// 服务itemid
						serviceInfoEntity.setCount("1");
						serviceDetailEntity = new VirtualServiceDetail();
						List<CarInfo> serviceInfoEntities = new ArrayList<CarInfo>();
						serviceInfoEntities.add(serviceInfoEntity);
						serviceDetailEntity
								.setCarInfoList(serviceInfoEntities);
						serviceDetailEntity.setStoreInfo(store);
						serviceDetails.add(serviceDetailEntity);
					}
					// One MSG_SUCCESS is sent per page, after every entry has been appended.
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else if ("0".equals(code) && (shopList == null || shopList.length() == 0)) {
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				} else {
					handler.obtainMessage(MSG_FAILURE).sendToTarget();
				}
			} else if ("0201".equals(code)) {
				// 当前城市不支持此功能
				handler.obtainMessage(MSG_CITY_UNSUPPORTED).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			LogUtil.d("info", "===========解析错误======" + e);
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/**
	 * 根据门店数据的加载结果更新界面
	 */
	Handler handler = new Handler() {
		// Runs on the looper of the thread that created the fragment; each case shows or hides the
		// layouts for one parse outcome and ends the pull animation with onRefreshComplete.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 服务门店数据解析正常
			case MSG_SUCCESS:
				loadingLayout.setVisibility(View.GONE);
				noCoopLayout.setVisibility(View.GONE);
				refreshListView.onRefreshComplete();
				// Clearing isLoading here means a later failure will not roll the page index back
				// for a page that already succeeded.
				isLoading = false;
				LogUtil.d("info",
						"==isLoading==" + isLoading + "======adapter.getCount()="
								+ adapter.getCount());
				adapter.notifyDataSetChanged();

				LogUtil.d("info", "!!!!-pageSize:" + (adapter.getCount()));
				// For example, a totalSize of 25 with 10 rows loaded keeps pull-from-end on, while
				// 10 of 10 disables pulling; the filter text is updated only in the first branch.
				if (totalSize > adapter.getCount()) {
					refreshListView
							.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
					// A count of 0 here means the server reported stores but none are in the list,
					// so the list and the filter text are hidden.
					if (adapter.getCount() == 0) {
						refreshListView
								.setVisibility(View.GONE);
						filterView.setVisibility(View.GONE);
					} else {
						refreshListView
								.setVisibility(View.VISIBLE);
						filterView.setVisibility(View.VISIBLE);
						filterView
								.setText(searchCondition.getLocation()
										.getCityName()
										+ " "
										+ searchCondition
												.getModule());
					}
				} else {
					refreshListView
							.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
				}
				break;
			case MSG_FAILURE:
				/**
				 * 服务数据加载失败─刷新回弹动画结束
				 */
				LogUtil.d("info", "=================adapter.getCount(): "
						+ adapter.getCount());
				refreshListView.onRefreshComplete();
				// Undoes the increment made by a load-more pull: pageIndex 3, set when pulling for
				// page 3, returns to 2, so the next pull asks for page 3 again.
				if (isLoading) {
					pageIndex--;
				}
				isLoading = false;
				// The failure layout is shown only when there are no rows, so a failed later page
				// keeps the rows already on screen.
				if (adapter.getCount() > 0) {
					loadingLayout.setVisibility(View.GONE);
				} else {
					loadingLayout.setVisibility(View.GONE);
					failureLayout.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_EMPTY:
				refreshListView.onRefreshComplete();
				loadingLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				filterView.setText(searchCondition.getLocation().getCityName()
						+ " " + searchCondition.getModule());
				break;
			// 当前城市不支持此功能
			case MSG_CITY_UNSUPPORTED:
				refreshListView.onRefreshComplete();
				// Shows the layout with the change-city button, whose tap leads to
				// onActivityResult.
				noCoopLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The label shows the current date and time in abbreviated form as the last-update
			// text.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			LogUtil.d("info", "=========refreshListView setOnRefreshListener");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A header pull restarts from page 1: both lists are cleared together, and the
			// post-increment stores 1 into searchCondition.
			if (refreshView.isShownHeader()) {
				loadingLayout.setVisibility(View.GONE);
				pageIndex = 1;
				storeList.clear();
				serviceDetails.clear();
				isLoading = false;
				searchCondition.setPageIndex(pageIndex++);
				adapter.notifyDataSetChanged();
			} else {
				LogUtil.d(
						"info",
						"-------adapter.getCount():" + adapter.getCount()
								+ "    totalSize" + totalSize);
				// Another page exists only while the server total exceeds the loaded rows;
				// pageIndex is then incremented before it is written into searchCondition, so 1
				// becomes 2.
				if (totalSize > adapter.getCount()) {
					isLoading = true;
					LogUtil.d("info",
							"-------pageIndex" + pageIndex);
					searchCondition.setPageIndex(++pageIndex);
				} else {
					Toast.makeText(getActivity(),
							R.string.no_more, Toast.LENGTH_SHORT)
							.show();
					refreshListView.onRefreshComplete();
				}
			}
			// A request is sent after either branch; once onActivityResult has recorded a city
			// choice, requests go to the city-based variant.
			if (isCityChosen) {
				requestStoreListByCity();
			} else {
				requestStoreList();
			}

		}

	};

	/**
	 * 服务门店列表项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			if (isClearCarMode) {
				// Clear-car mode opens product detail with the store's VirtualServiceDetail.
				// position - 1 is the index into serviceDetails and storeList, so row position 1
				// maps to index 0. The first CarInfo's product id goes through Long.parseLong and
				// must be a decimal string.
				Intent productDetailIntent = new Intent(
						getActivity(), ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"serviceDetailEntity",
						serviceDetails.get(position - 1));

				// 传商品的id
				bundle.putLong(
						"productId",
						Long.parseLong(((CarInfo) serviceDetails.get(position - 1)
								.getCarInfoList().get(0)).getProductId()));
				bundle.putInt("FromFlag", 3);
				bundle.putSerializable("StoreInfo",
						storeList.get(position - 1));
				bundle.putBoolean("isClearCar", true);
				bundle.putBoolean("isReal", false);
				productDetailIntent.putExtras(bundle);
				startActivity(productDetailIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			} else {
				// Otherwise the store intro screen receives the real-store flag, the category id
				// and name, and the tapped ShopItem.
				Intent intent = new Intent(getActivity(),
						StoreIntroActivity.class);
				Bundle data = new Bundle();
				data.putBoolean("IsReal", isRealStore);
				data.putLong("catId", searchCondition.getCataId());
				data.putString("catName", categoryName);
				data.putSerializable("StoreInfo",
						storeList.get(position - 1));
				intent.putExtras(data);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}

		} else {
			ToastUtil.show(getActivity(), "网络出错，请检查网络配置！");
		}
	}

	/**
	 * 列表界面功能中心控制
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_city:
			// 跳转服务城市列表界面
			Intent cityIntent = new Intent(getActivity(),
					CoopCityActivity.class);
			// Request code 500 is matched in onActivityResult.
			startActivityForResult(cityIntent, 500);
			break;
		case R.id.layout_storelist_loading_failure:
			/**
			 * 检测网络设备是否连接正常。
			 */
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Retries only when the network is up, and it always calls requestStoreList, even
				// after a city has been chosen.
				failureLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				requestStoreList();
			} else {
				ToastUtil.show(getActivity(), "网络出错，请检查网络配置！");
			}

			break;
		}
	}

	/** 销毁时释放图片资源 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("info", "======ssssssssss====onDestroy====ssssssssss=====");
		emptyImage.setImageDrawable(null);
		// The drawable is released only when set; recycle frees its pixel memory, so it must not
		// be drawn afterwards.
		if (bitmapDrawable != null) {
			bitmapDrawable.setCallback(null);
			bitmapDrawable.getBitmap().recycle();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying an Intent for request 500 counts as a city choice; the name is read
		// back from the cityConfig preferences, passed to the host's callback, and from then on
		// refreshes use requestStoreListByCity.
		if ((requestCode == 500) && (data != null)) {
			LogUtil.d("info", "===================dwadawdawdawdawawd");
			cityCallback.onResult(new SharedPreferencesUtil(getActivity(),
					"cityConfig").getString("CityName", null));
			isCityChosen = true;
			requestStoreListByCity();
		}
	}

	/**
	 * Held only so that onDestroy can release its bitmap.
	 */
	BitmapDrawable bitmapDrawable;

	/**
	 * Set by onActivityResult; it makes refreshListener call requestStoreListByCity instead of
	 * requestStoreList.
	 */
	private boolean isCityChosen = false;
}
