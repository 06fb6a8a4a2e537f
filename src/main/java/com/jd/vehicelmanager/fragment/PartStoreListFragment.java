/*
 * Fetches the parts stores for one search condition and shows them in a list that cannot be pulled
 * to refresh, opening a product detail screen when a row is tapped. onActivityCreated runs the
 * steps in a fixed order: display options first, then the arguments and adapter, then the POST
 * built by requestStoreList. PartStoreListCallback passes the reply to parseStoreList. That method
 * fills storeList, which the adapter shares, and serviceDetails in step, index for index, then
 * posts one MSG_* code to handler for the UI work. onItemClick relies on that shared indexing to
 * pick the matching entries from both lists.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.StoreListAdapter2;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 * 配件门店列表
 * 
 */

public class PartStoreListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	StoreListAdapter2 adapter;
	/**
	 * The adapter is built over this same list instance, so the shops parseStoreList adds are the
	 * rows it displays.
	 */
	List<ShopItem> storeList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	/**
	 * Set in onAttach by casting the host activity, so any activity hosting this fragment must
	 * implement StoreListListener or attaching fails with a ClassCastException.
	 */
	StoreListListener listener;

	private String categoryName;
	private boolean isReal = false;
	private boolean isClearCar = false;
	private PullToRefreshListView storeListView;
	RelativeLayout loadingLayout;
	RelativeLayout noDataLayout;
	RelativeLayout storesLayout;
	LinearLayout cardLayout;
	// 网络不给力时
	LinearLayout failureLayout;

	View firstDivider, secondDivider;
	TextView seeMoreText;
	private StoreSearchCondition searchCondition;
	/**
	 * Holds the full length of the returned shopList, which can exceed the items actually parsed;
	 * e.g. 14 shops gives storeCount 14 but only 10 rows.
	 */
	int storeCount = 0;

	/**
	 * Parallel to storeList: entry i wraps the store at index i plus a one-item CarInfo list used
	 * to build the detail screen.
	 */
	private List<VirtualServiceDetail> serviceDetails = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_part_store_list, container, false);
		initViews(rootView);
		return (rootView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (StoreListListener) activity;
	}

	/**
	 * initDisplayOptions must run before initData, since the adapter constructor receives
	 * displayOptions and would otherwise get null. requestStoreList comes last because it reads
	 * the searchCondition that initData sets.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDisplayOptions();
		initData();
		requestStoreList();
	}

	/**
	 * Most views are looked up in the host activity's layout rather than in rootView, so they
	 * exist only if the activity's content already holds those ids; only the list comes from this
	 * fragment's own layout.
	 */
	private void initViews(View rootView) {
		loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_washcar_loading);
		failureLayout = (LinearLayout) getActivity().findViewById(R.id.layout_loading_failure);
		noDataLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_nodata);
		TextView nodataTipTextView = (TextView) noDataLayout.findViewById(R.id.tv_nodata_tip);
		cardLayout = (LinearLayout) getActivity().findViewById(R.id.layout_card);
		seeMoreText = (TextView) getActivity().findViewById(R.id.tv_store_see_more);
		storesLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_stores);
		firstDivider = getActivity().findViewById(R.id.line2);
		secondDivider = getActivity().findViewById(R.id.line3);
		storeListView = (PullToRefreshListView) rootView.findViewById(R.id.list_store);
		// With pull-to-refresh switched off, the list is loaded once per fragment creation.
		storeListView.setMode(PullToRefreshBase.Mode.DISABLED);
		nodataTipTextView.setText(R.string.no_storelist);
	}

	/**
	 * Arguments are required here: if getArguments() returns null, this method throws before the
	 * adapter is set.
	 */
	private void initData() {
		isReal = getArguments().getBoolean("IsReal");
		isClearCar = getArguments().getBoolean("IsClearCar");
		categoryName = getArguments().getString("CataName");
		searchCondition = (StoreSearchCondition) getArguments().getSerializable("SearchCondition");
		storeList = new ArrayList<ShopItem>();
		serviceDetails = new ArrayList<VirtualServiceDetail>();
		adapter = new StoreListAdapter2(getActivity(), storeList, displayOptions, imageLoader, categoryName, isReal, isClearCar);
		storeListView.setAdapter(adapter);
		storeListView.setOnItemClickListener(this);

	}

	/**
	 * Loading, empty-URI and failure cases all show the same default store icon. RGB_565 with
	 * EXACTLY scaling keeps decoded bitmaps small, and images are cached both in memory and on
	 * disk.
	 */
	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon).showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * These are the codes parseStoreList sends to handler: success, failure (which also covers
	 * parse errors), an empty list, and server code 0201.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	private static final int MSG_NO_DATA = 3;
	private static final int MSG_ERROR_CODE = 4;

	/************************ 接口请求拼接开始 *********************************************/

	private void requestStoreList() {
		// Starts from DeviceUtil's common parameters; functionId, uuid and the JSON body are added
		// below.
		RequestParams params = DeviceUtil.createRequestParams(getActivity());
		JSONObject body = new JSONObject();
		// Any exception while filling the body is only printed, so the request still goes out with
		// whatever fields were put before it.
		try {
			body.put("isGps", searchCondition.getIsGps());
			body.put("queryType", searchCondition.getQueryType());
			body.put("specialType", searchCondition.getSpecialType());
			body.put("sort", searchCondition.getSort());
			body.put("pageIndex", searchCondition.getPageIndex());
			// A known city name takes precedence, and the body then carries city and cityId with
			// no coordinates; otherwise the longitude and latitude are sent as strings.
			if (searchCondition.getLocation().getCity()!= null) {
				body.put("city", searchCondition.getLocation().getCity());
				body.put("cityId", searchCondition.getLocation().getCityId());
			} else {
				body.put("lng", String.valueOf(searchCondition.getLocation().getLongitude()));
				body.put("lat", String.valueOf(searchCondition.getLocation().getLatitude()));
			}
			body.put("module", searchCondition.getModule());
			// Concatenating catId with an empty string sends it as a string value.
			body.put("catId", searchCondition.getCatId() + "");
			if (searchCondition.getSkuId() != null)
				body.put("skuId", searchCondition.getSkuId());
			Logger.info("info", "====body中放入的  catId===" + searchCondition.getCatId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "newShop");
		params.put("uuid", DeviceUtil.getUuid(getActivity()));
		params.put("body", body.toString());
		Logger.info("info", "=======params=====" + params.toString());
		// PartStoreListCallback holds this fragment and hands the reply to parseStoreList.
		RequestHelper.postTimestamped(getActivity(), "http://gw.car.example/client", params, new PartStoreListCallback(this));
	}

	/************************ 接口请求拼接结束 *********************************************/

	void parseStoreList(JSONObject jsonObj) {
		try {
			String code = jsonObj.getString("code");
			JSONObject result = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
			if ("0".equals(code) && result != null) {
				JSONArray shopList = result.isNull("shopList") ? null : result.getJSONArray("shopList");
				if (shopList != null && shopList.length() > 0) {
					storeCount = shopList.length();
					// Caps parsing at 10: with 14 shops endIndex is 10, and with 3 shops it is 3.
					int endIndex = storeCount > 10 ? 10 : storeCount; //只解析前10个商家信息
					for (int i = 0; i < endIndex; i++) {
						JSONObject shopObj = shopList.getJSONObject(i);
						ShopItem storeItem = new ShopItem();
						// jd_shopid, name, address, telephone, skuId and images are required; if
						// one is missing, the read throws and parsing ends with MSG_FAILURE.
						int jd_shopid = shopObj.getInt("jd_shopid");
						String name = shopObj.getString("name");
						String address = shopObj.getString("address");
						String telephone = shopObj.getString("telephone");
						String skuId = shopObj.getString("skuId");
						long provinceCode = 0L, cityCode = 0L, areaCode = 0L;
						provinceCode = shopObj.isNull("province_code") ? 0L : shopObj.getLong("province_code");
						cityCode = shopObj.isNull("city_code") ? 0L : shopObj.getLong("city_code");
						areaCode = shopObj.isNull("area_code") ? 0L : shopObj.getLong("area_code");
						String maps = shopObj.isNull("maps")? null:shopObj.getString("maps");
						if (maps != null) {
							// maps is read as "longitude,latitude": for "116.4,39.9" latitude is
							// 39.9 and longitude 116.4. A value without a comma throws
							// ArrayIndexOutOfBoundsException and ends in MSG_FAILURE.
							String[] strLatLng = maps.split(",");
							double lat = Double.parseDouble(strLatLng[1]);
							double lng = Double.parseDouble(strLatLng[0]);
							storeItem.setLatitude(lat);
							storeItem.setLongitude(lng);
						}
						// A null praise counts as 0, while a non-numeric string throws
						// NumberFormatException.
						float praise = Float.parseFloat(shopObj.isNull("praise")? "0":shopObj.getString("praise"));
						String images = shopObj.getString("images");
						String icon = null;
						// Only the part before the first ';' becomes the icon: "a.jpg;b.jpg" gives
						// "a.jpg", while "a.jpg" alone leaves icon null.
						if (images != null && images.contains(";")) {
							icon = images.split(";")[0];
						}
						String driving = shopObj.isNull("drivingDis") ? "" : shopObj.getString("drivingDis");
						String p = shopObj.isNull("p") ? "暂无价格" : shopObj.getString("p");
						String m = shopObj.isNull("m") ? "暂无价格" : shopObj.getString("m");
						// An absent itemId becomes -10000; a present one is read as an int and
						// widened to long.
						long itemId = shopObj.isNull("itemId") ? -10000 :shopObj.getInt("itemId");
						// When absent, catType stays null instead of taking a default.
						Integer catType = shopObj.isNull("catType")? null:shopObj.getInt("catType");
						int flag2 = shopObj.isNull("flag2") ? 0 : shopObj.getInt("flag2");
						storeItem.setFlag2(flag2);
						storeItem.setShopId(jd_shopid);
						storeItem.setName(name);
						storeItem.setAddress(address);
						storeItem.setTelephone(telephone);
						storeItem.setMaps(maps);
						storeItem.setPraise(praise);
						storeItem.setIcon(icon);
						storeItem.setDrivingDistance(driving);
						storeItem.setPrice(p);
						storeItem.setMarketPrice(m);
						storeItem.setItemId(itemId);
						storeItem.setProvinceCode(Long.valueOf(provinceCode));
						storeItem.setCityCode(Long.valueOf(cityCode));
						storeItem.setAreaCode(Long.valueOf(areaCode));
						storeItem.setCatType(catType);
						storeList.add(storeItem);
						//存取跳转商品详情需要的数据
						CarInfo carInfo = new CarInfo();
						carInfo.setMarketPrice(m);
						carInfo.setPrice(p);
						carInfo.setSkuId(skuId);
						carInfo.setNum("1");
						VirtualServiceDetail virtualServiceDetail = new VirtualServiceDetail();
						List<CarInfo> carInfoList = new ArrayList<CarInfo>();
						carInfoList.add(carInfo);
						virtualServiceDetail.setCarInfoList(carInfoList);
						virtualServiceDetail.setShopItem(storeItem);
						serviceDetails.add(virtualServiceDetail);
					}
					// Sent once after the loop, not once per shop.
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else if ("0".equals(code) && (shopList == null || shopList.length() == 0)) {
					handler.obtainMessage(MSG_NO_DATA).sendToTarget();
				} else {
					handler.obtainMessage(MSG_FAILURE).sendToTarget();
				}
			} else if ("0201".equals(code)) {
				handler.obtainMessage(MSG_ERROR_CODE).sendToTarget();
			} else {
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "===========解析错误======" + e);
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/***************************UI处理开始*********************************************/
	Handler handler = new PartStoreListHandler(this);

	/***************************UI处理结束*********************************************/
	/************************商家点击事件开始*************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code subtracts one from position, treating position 1 as the first entry of
		// serviceDetails and storeList, which matches the header row the pull-to-refresh list
		// keeps at position 0.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serviceDetailEntity", serviceDetails.get(position - 1));
			bundle.putLong("productId", Long.parseLong((serviceDetails.get(position - 1).getCarInfoList().get(0)).getProductId()));
			bundle.putInt("FromFlag", 3);
			bundle.putSerializable("StoreInfo", storeList.get(position - 1));
			bundle.putBoolean("isClearCar", true);
			bundle.putBoolean("isReal", false);
			intent.putExtras(bundle);
			startActivity(intent);
			// The slide transition is applied right after startActivity, so the detail screen
			// enters from the right.
			getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else
			ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
	}

	/************************商家点击事件结束*************************************/

	public interface StoreListListener {
		/**
		 * The host activity must implement this interface; listener keeps the reference obtained
		 * in onAttach.
		 */
		public void onResult(Boolean flag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("info", "======ssssssssss====onDestroy====ssssssssss=====");
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
