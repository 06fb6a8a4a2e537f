/*
 * Shows a pageable list of goods fetched from the server in one of two request formats, and opens
 * product details when a row is tapped. The "FromWhere" argument picks the format: "tyreWithSpecs"
 * uses the keyword and spec search, and any other value uses the maintenance accessory query; both
 * read their filters and page index from the "Condition" argument. Each parser appends rows to
 * goodsList, which the adapter shares, updates pageCount and posts a MSG_ code to the handler for
 * the UI reaction. Pulling at the list end requests the next page until currentPage reaches
 * pageCount, and requestStock with parseStock adds stock text to rows already loaded.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.GoodsAdapter;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes posted to handler by the parsers and the refresh listener; the handler class
	 * decides the UI reaction to each.
	 */
	private static final int MSG_LOAD_SUCCESS = 1;
	static final int MSG_LOAD_ERROR = 2;
	private static final int MSG_LOAD_EMPTY = 3;
	private static final int MSG_STORE_LOADED = 4;
	PullToRefreshListView refreshListView;
	GoodsAdapter adapter;
	/**
	 * Rows of every loaded page in arrival order; the adapter holds this same list, so the parsers
	 * append to it rather than replace it.
	 */
	List<CarOrder> goodsList;
	private DisplayImageOptions displayOptions;
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	GoodsSearchCondition condition;
	String fromWhere;
	/**
	 * The library's process-wide loader; the adapter receives it, so all rows share one cache.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 区域编码
	private int area4;

	boolean isLoadingMore = false;
	/**
	 * Both start at 1, so a pull before any response finds currentPage not below pageCount and is
	 * answered with MSG_LOAD_EMPTY.
	 */
	int pageCount = 1;
	int currentPage = 1;

	Handler handler = new GoodListFragmentHandler(this);

	private String cityName = "北京";
	private String districtName = "朝阳区";
	private String rangeName = "三环以内";

	private String keyword = "";

	/* 省份Id */
	private int provinceId = 1;
	/* 城市 id */
	private int cityId = 72;
	/* 县、区Id */
	private int areaId = 2799;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(com.jd.vehicelmanager.R.layout.fragment_goodlist, container, false);
		bindViews(view);
		Logger.info("info", "===GoodListFragment==onCreateView===");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: display options must exist before initData hands them to the adapter, and
		// initData must read condition and fromWhere before either request uses them.
		super.onActivityCreated(savedInstanceState);
		buildDisplayOptions();
		initData();
		// initData defaults fromWhere to an empty string, so this comparison does not meet null
		// when the argument is absent.
		if (fromWhere.equals("tyreWithSpecs")) {
			requestSearchList(condition);
		} else {
			requestTyreList(condition);
		}
	}

	private void bindViews(View view) {
		loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_goodlist_loading);
		failureLayout = (LinearLayout) view.findViewById(R.id.layout_goodlist_loading_failure);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.layout_goodlist_nodata);
		((TextView) noDataLayout.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_goodlist);
	
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.list_good);
		// Only pulling up at the end of the list triggers a refresh, which here fetches the next
		// page rather than reloading the first.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(refreshListener);
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: a tyre total of 45 gives pageCount 3, so pulls move currentPage to 2 and
			// then 3, and a fourth pull posts MSG_LOAD_EMPTY instead of requesting.
			if (currentPage < pageCount) {
				currentPage = currentPage + 1;
				// The new index is written into the shared condition, so a later retry from the
				// failure layout asks for this same page.
				condition.setPageIndex(currentPage);
				if (fromWhere.equals("tyreWithSpecs")) {
					requestSearchList(condition);
				} else {
					requestTyreList(condition);
				}
			} else {
				handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
			}
		}
	};

	private void initData() {
		// The arguments must hold "Condition"; it is read once here and reused for every page and
		// retry.
		condition = (GoodsSearchCondition) getArguments().getSerializable("Condition");
		fromWhere = getArguments().getString("FromWhere", "");
		goodsList = new ArrayList<CarOrder>();
		ListView list = refreshListView.getRefreshableView();
		adapter = new GoodsAdapter(getActivity(), goodsList, displayOptions, imageLoader);
		// The adapter and click listener go on the list inside the pull-to-refresh wrapper, not on
		// the wrapper.
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	private void buildDisplayOptions() {

		// One placeholder serves loading, empty URL and failure; RGB_565 bitmaps take half the
		// memory of ARGB_8888, and images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_good_list_icon).showImageForEmptyUri(R.drawable.default_good_list_icon).showImageOnFail(R.drawable.default_good_list_icon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 我的车--》保养--》选择配件
	 * 
	 * @param condition
	 */
	private void requestTyreList(GoodsSearchCondition condition) {
		// Starts from the common device parameters; functionId and the JSON body are added to
		// them.
		RequestParams params = DeviceUtil.buildCommonParams(getActivity());
		params.put("functionId", "carMaintain");
		JSONObject object = new JSONObject();
		try {
			object.put("queryType", "20");
			object.put("accyCatId", condition.getAccyCatId());
			object.put("carModleId", condition.getCarModelId());
			object.put("orderIndex", condition.getOrderIndex());
			object.put("orderType", condition.getOrderType());
			object.put("pageIndex", condition.getPageIndex());
			object.put("brand", condition.getBrand());
			object.put("price", condition.getPrice());
			// Page size is fixed at 20, the same divisor parseTyreList uses to turn the item total
			// into pageCount.
			object.put("pageSize", 20);
			object.put("queryPropertys", condition.getQueryProperties());
		} catch (Exception e) {
			Logger.info("info", "====获取轮胎构造body异常====");
		}
		params.put("body", object.toString());
		Logger.info("info", "========轮胎检索条件=====" + params.toString());
		RequestHelper.request(getActivity(), "http://api.example/client", params, new GoodListResponseHandler(this));
	}

	void parseTyreList(JSONObject object) {
		try {
			String code = object.getString("code");
			// A null "data" is kept as null rather than thrown, so the branches below can tell an
			// empty answer from a failed one.
			JSONObject data = object.isNull("data") ? null : object.getJSONObject("data");
			// Success needs code "0" and a data object; items are appended to goodsList, so
			// earlier pages stay in the list.
			if (code.equals("0") && data != null) {
				// In this path "total" counts items; at 20 items a page it gives the page limit.
				pageCount = (data.getInt("total") + 19) / 20;

				// 轮胎列表
				JSONArray jArray = data.getJSONArray("data");

				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object2 = jArray.getJSONObject(i);

						// A null price or market price becomes a fixed placeholder text instead of
						// failing the row.
						String price = object2.isNull("p") ? "暂无价格" : object2.getString("p");
						String marketPrice = object2.isNull("m") ? "暂无价格" : object2.getString("m");
						String name = object2.isNull("name") ? "" : object2.getString("name");
						String imgUrl = object2.isNull("picUrl") ? "" : object2.getString("picUrl");
						// "id" has no fallback: a row without it throws, the catch posts
						// MSG_LOAD_ERROR, and rows of this page parsed before it stay in
						// goodsList.
						long wareId = object2.getLong("id");

						CarOrder order = new CarOrder();
						order.setWareId(wareId);
						order.setId(name);
						order.setPrice(price);
						// The image path is joined to a fixed host prefix; an absent "picUrl"
						// leaves only the prefix.
						order.setName("http://images.example/s200x200_" + imgUrl);
						order.setPhone(marketPrice);
						goodsList.add(order);
					}
					handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
				}

			} else {
				// Without data, an empty list shows the no-data state while a list that already
				// has rows just stops the pull indicator and keeps them; a non-"0" code with data
				// is an error.
				if (data == null) {
					Logger.info("info", "========无数据=========");
					if (goodsList == null || goodsList.size() == 0) {
						handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
					} else {
						refreshListView.onRefreshComplete();
					}
				} else {
					handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
				}
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======" + e);
			handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
		}
	}

	/**
	 * 按规格检索配件
	 */
	private void requestSearchList(GoodsSearchCondition condition) {

		String brand = condition.getBrand();// 品牌
		String category = condition.getCategory();
		String version = condition.getVersion();

		// Unlike requestTyreList, these parameters start empty, without the common device
		// parameters.
		RequestParams params = new RequestParams();
		params.put("functionId", "jdsearch");
		JSONObject jSearchObject = new JSONObject();
		try {
			Logger.info("info", condition.getKeyword());
			jSearchObject.put("q", condition.getKeyword());
			jSearchObject.put("queryType", "3");
			// The page index is sent as a string here, while the tyre query sends it as a number.
			jSearchObject.put("page", condition.getPageIndex() + "");
			jSearchObject.put("sort", condition.getSort());
			// Empty filter strings are left out of the body so they do not narrow the search.
			if (!brand.equals("")) {
				jSearchObject.put("eb", brand);
			}
			if (!category.equals("")) {
				jSearchObject.put("pi", condition.getCategory());
			}
			if (!version.equals("")) {
				jSearchObject.put("pa", condition.getVersion());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("body", jSearchObject.toString());
		Logger.info("info", "========自定义轮胎检索条件=====" + params.toString());
		RequestHelper.request(getActivity(), "http://api.example/client", params, new GoodListSearchResponseHandler(this));
	}

	void parseSearchList(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
			Logger.info("info", code);
			if ("0".equals(code) && data != null) {
				JSONObject summary = data.isNull("summary") ? null : data.getJSONObject("summary");
				if (summary != null) {
					JSONObject pageObj = summary.isNull("page") ? null : summary.getJSONObject("page");
					if (pageObj != null) {
						// pageCount comes straight from the server's page summary here, unlike the
						// tyre path, which derives it from an item total.
						pageCount = pageObj.getInt("pageCount");

						JSONArray skusArray = data.isNull("skus") ? null : data.getJSONArray("skus");
						if (skusArray != null && skusArray.length() > 0) {
							for (int i = 0; i < skusArray.length(); i++) {
								JSONObject skuObj = skusArray.getJSONObject(i);
								// The ware id arrives as a string; an absent one becomes 0, and a
								// non-numeric one throws and ends in MSG_LOAD_ERROR.
								long wareId = skuObj.isNull("wareid") ? 0 : Long.parseLong(skuObj.getString("wareid"));
								String price = skuObj.isNull("dredisprice") ? "暂无价格" : skuObj.getString("dredisprice");
								String marketPrice = skuObj.isNull("wprice") ? "暂无价格" : skuObj.getString("wprice");
								// Name and image sit under a nested "content" object, which is
								// required; a row without it throws.
								JSONObject contentObject = skuObj.getJSONObject("content");
								String name = contentObject.isNull("warename") ? "" : contentObject.getString("warename");
								String imgUrl = contentObject.isNull("imageurl") ? "" : contentObject.getString("imageurl");

								CarOrder order = new CarOrder();
								order.setWareId(wareId);
								order.setId(name);
								order.setPrice(price);
								order.setName("http://images.example/s200x200_" + imgUrl);
								order.setPhone(marketPrice);
								goodsList.add(order);
							}
							handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
						} else {
							handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
						}
					} else {
						// A missing summary or page object counts as no data, not as an error.
						handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
					}
				} else {
					handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
				}
			} else {
				// Unlike parseTyreList, no data posts MSG_LOAD_EMPTY here even when earlier pages
				// are already in the list.
				if (data == null) {
					Logger.info("info", "========无数据=========");
					handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
				} else {
					handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
				}
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======" + e);
			handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
		}
	}

	/**
	 * 获取有货无货
	 */
	final void requestStock() {
		// The saved province, city and district ids replace the fields; the defaults passed here
		// equal the fields' initial values.
		PreferencesHelper storeSettingHelper = new PreferencesHelper(getActivity().getApplicationContext(), "threeaddress");
		cityId = storeSettingHelper.getInt("City_id", 72);
		areaId = storeSettingHelper.getInt("area_id", 2799);
		provinceId = storeSettingHelper.getInt("province_id", 1);
		RequestParams params = new RequestParams();

		params.put("functionId", "wareMessage");
		JSONObject object = new JSONObject();

		try {
			object.put("queryType", "44");

			// With no goods there is nothing to ask about, so the method returns before any
			// request is sent.
			if (goodsList == null) {
				return;
			}

			if (goodsList.size() == 0) {
				return;
			}

			String wareIds = "";
			// Ware ids are joined with commas and no trailing comma; ids 11, 22 and 33 give
			// "11,22,33".
			for (int i = 0; i < goodsList.size(); i++) {
				wareIds = wareIds + goodsList.get(i).getWareId();
				if (i < goodsList.size() - 1) {
					wareIds = wareIds + ",";
				}
			}

			object.put("wareIds", wareIds);
			object.put("lbs", "");

			// area1 to area3 carry province, city and district; area4 is sent as the field holds
			// it.
			object.put("area1", provinceId);
			object.put("area2", cityId);
			object.put("area3", areaId);
			object.put("area4", area4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("body", object.toString());
		Logger.info("info", "========检索有货条件=====" + params.toString());
		RequestHelper.request(getActivity(), "http://api.example/client", params, new GoodListCallback(this));

	}

	final void parseStock(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
			// The data object is keyed by ware id as a string, matching the ids sent in
			// requestStock.
			if ("0".equals(code) && data != null && goodsList != null) {
				if (goodsList.size() > 0) {
					for (int i = 0; i < goodsList.size(); i++) {
						CarOrder order = goodsList.get(i);
						String wareid = String.valueOf(order.getWareId());
						// Goods without an entry keep the store name they had; an entry without
						// "storeName" gets "无货".
						JSONObject storeObject = data.isNull(wareid) ? null : data.getJSONObject(wareid);
						if (storeObject != null) {
							String storeName = storeObject.isNull("storeName") ? "无货" : storeObject.getString("storeName");
							order.setStoreName(storeName);
						}
					}
					// Posted once after all goods are updated, and only when the list had goods.
					handler.obtainMessage(MSG_STORE_LOADED).sendToTarget();
				}
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("info", "======onDestroy======");
		// The loader is the process-wide instance, so this clears cached bitmaps for every screen
		// using it, not just this list.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network nothing opens and a toast is shown instead.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// fromWhere picks the FromFlag passed to the detail screen: "CommonGoods" gives 1,
			// "moreAccessories" gives 4, and any other value, null included, gives 0 with a usage
			// event and the selected tyre model.
			if (fromWhere != null && "CommonGoods".equals(fromWhere)) {

				Intent gotoProductDetailIntent = new Intent(getActivity(), ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				// position - 1 maps the list row to goodsList, which assumes one row sits ahead of
				// the goods in the pull-to-refresh list.
				bundle.putLong("productId", goodsList.get(position - 1).getWareId());
				bundle.putInt("FromFlag", 1);
				gotoProductDetailIntent.putExtras(bundle);
				getActivity().startActivity(gotoProductDetailIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

			} else if (fromWhere != null && "moreAccessories".equals(fromWhere)) {

				Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("productId", goodsList.get(position - 1).getWareId());
				bundle.putInt("FromFlag", 4);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

			} else {
				StatService.onEvent(getActivity(), "selecttyre", "用户选择了轮胎", 1);
				Intent gotoProductDetailIntent = new Intent(getActivity(), ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("productId", goodsList.get(position - 1).getWareId());
				bundle.putInt("FromFlag", 0);
				// The tyre model is read from a static field of GoodsListActivity and added only
				// when set.
				if (GoodsListActivity.selectedTyreModel != null) {

					bundle.putString("TyreNum", GoodsListActivity.selectedTyreModel);
				}

				gotoProductDetailIntent.putExtras(bundle);
				getActivity().startActivity(gotoProductDetailIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}

		} else {
			ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_goodlist_loading_failure:
			// Retries with the unchanged condition, so the page index that failed is asked for
			// again.
			if (fromWhere.equals("tyreWithSpecs")) {
				Logger.info("info", "====tyreWithSpecs reSearch====");
				requestSearchList(condition);
			} else {
				Logger.info("info", "====mycar reSearch====");
				requestTyreList(condition);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetach() {

		super.onDetach();
		try {
			// After detach, the Fragment's private child manager field is set to null so the
			// fragment no longer holds the manager from its previous attach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// the support library in use (r7) has no child fragments: nothing to reset
		} catch (IllegalAccessException e) {
			// Access errors are not expected after setAccessible(true) and are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

}
