/*
 * Loads a paged list of door-maintenance services from a gateway, shows them in a pull-to-refresh
 * list and builds the filter groups kept in the static cachedTypeList and cachedBrandList of
 * DoorMaintainActivity. onCreateView binds the views, then onActivityCreated runs init, which
 * builds the image options, reads the arguments, creates the adapter over the products list and
 * posts the list request. parseServiceList appends each returned product to that list, rebuilds
 * the filter lists and reports the outcome by posting a message to the handler. requestWareDetails
 * sends the collected sku ids in a second request, and updateStoreNames writes the store name from
 * that response into each matching product.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * Item clicks open the product detail screen, and clicks on the load-failure layout repeat the
 * list request.
 */
public class DoorMaintainFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	/** 商品列表加载状态布局. */
	RelativeLayout loadingLayout, noDataLayout;
	LinearLayout loadFailureLayout;
	/**
	 * The ImageLoader singleton is handed to the adapter, and onDestroy clears its memory cache.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;// 商品图片加载参数
	PullToRefreshListView pullRefreshListView;
	com.jd.vehicelmanager.adapter.ServiceListAdapter adapter;
	/**
	 * Created in readArguments and shared by reference with the adapter. Nothing in this class
	 * clears it, so each parsed response appends to the products already there.
	 */
	List<CarInfo> products;// 商品列表
	boolean isLoading = false;// 是否正在加载
	/**
	 * Taken from the response's totalSize, or set to 0 when that key is null.
	 */
	int totalSize = 1;// 总数
	int pageIndex = 1;// 页码
	private int fromWhere;// 标记从哪个界面跳过来
	private static final int MSG_LOAD_SUCCESS = 1;// 加载成功
	static final int MSG_LOAD_FAILURE = 2;// 加载失败
	private static final int MSG_NO_DATA = 3;// 无数据
	private static final int MSG_STORE_NAMES_LOADED = 4; // 店铺名加载完成
	/**
	 * parseServiceList and updateStoreNames post their MSG_ codes here instead of touching views
	 * directly.
	 */
	Handler handler = new DoorMaintainFragmentHandler(
			DoorMaintainFragment.this);
	/**
	 * When true, the service-type, city and category groups are not added to cachedTypeList. The
	 * brand group and the brand list are still rebuilt.
	 */
	private boolean fromChangeButton;
	private String modelId;// 车型ID

	private long dealerId = 0;// 门店ID
	private int tagId = 0;// 类型或标签ID
	private int cityId = 0; // 城市Id
	private String city = "朝阳区";// 城市
	/**
	 * readArguments assigns it with Bundle.getInt, which yields 0 for a missing key. That is why
	 * it is no longer null when requestServiceList compares it with 0.
	 */
	private Integer sort = null;// 排序
	private Long catId = 0l;// 大类Id
	private String keyWord;
	private String sortField;
	private com.jd.vehicelmanager.bean.ChargingStation locationInfo;// 用户位置信息
	/**
	 * -1 means the field is left out of the request. readArguments uses getInt with no default, so
	 * a missing "itemType" argument gives 0, and "0" is then sent.
	 */
	private int itemType = -1;// 商品类型

	/**
	 * Filled from each city in the response, keyed by city code.
	 */
	private Map<Integer, String> cityNames = new HashMap<Integer, String>();
	/**
	 * Kept across responses. Because of the containsKey check, the first dealer list seen for a
	 * city code is the one that stays.
	 */
	private Map<Integer, List<TimedRecord>> dealersByCity = new HashMap<Integer, List<TimedRecord>>();
	/**
	 * Cleared on each parse and used to add every dealer id to the brand list only once.
	 */
	private List<Integer> dealerIds = new ArrayList<Integer>();
	private int module;

	private String defaultCity = "北京";

	private String distanceFilter = "三环以内";
	private String extraFilter = "";
	private int defaultProvinceId = 1;
	/**
	 * These defaults are replaced from preferences in requestWareDetails. defaultArea4Id is never
	 * assigned in this class, so area4 is sent as 0.
	 */
	private int defaultCityId = 72;
	private int defaultAreaId = 2799;
	private int defaultArea4Id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(com.jd.vehicelmanager.R.layout.fragment_doormaintain,
				container, false);
		// The views must be bound before init runs, because readArguments takes its ListView from
		// pullRefreshListView.
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments, the activity and the views all exist by this point, so the request can be
		// built and posted.
		init();
	}

	/**
	 * The order is required. displayOptions must exist before readArguments builds the adapter
	 * with it, and the adapter must be set before responses add products.
	 */
	private void init() {
		buildDisplayOptions();
		readArguments();
		requestServiceList();
	}

	private void bindViews(View view) {
		loadingLayout = (RelativeLayout) view.findViewById(com.jd.vehicelmanager.R.id.layout_doormaintain_loading);
		noDataLayout = (RelativeLayout) view.findViewById(com.jd.vehicelmanager.R.id.layout_doormaintain_nodata);
		loadFailureLayout = (LinearLayout) view
				.findViewById(com.jd.vehicelmanager.R.id.layout_doormaintain_loading_failure);
		loadFailureLayout.setOnClickListener(this);
		pullRefreshListView = (PullToRefreshListView) view.findViewById(com.jd.vehicelmanager.R.id.list_door_merchant);
		// Only a pull from the bottom of the list calls refreshListener.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullRefreshListView.setOnRefreshListener(refreshListener);
	}

	private void readArguments() {
		// getArguments() must not be null here, or every read below throws.
		fromChangeButton = getArguments().getBoolean("isFromChangeButton",
				false);
		module = getArguments().getInt("Module");
		sort = getArguments().getInt("sort");
		cityId = getArguments().getInt("cityId");
		tagId = getArguments().getInt("id");
		dealerId = getArguments().getLong("dealerId");
		keyWord = getArguments().getString("KeyWord");
		// May be null. It replaces the "朝阳区" default, and requestServiceList sends it only when it
		// is non-empty.
		city = getArguments().getString("city");
		sortField = getArguments().getString("sortField");
		catId = getArguments().getLong("catId", 0L);
		modelId = getArguments().getString("modelId");
		fromWhere = getArguments().getInt("fromwhere", 0);
		itemType = getArguments().getInt("itemType");
		locationInfo = (com.jd.vehicelmanager.bean.ChargingStation) getArguments().getSerializable(
				"LocationInfo");
		ListView listView = pullRefreshListView.getRefreshableView();
		products = new ArrayList<CarInfo>();
		adapter = new com.jd.vehicelmanager.adapter.ServiceListAdapter(getActivity(), products,
				displayOptions, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void buildDisplayOptions() {
		// One placeholder is used for loading, empty-URI and failed images. RGB_565 stores 2 bytes
		// per pixel instead of ARGB_8888's 4.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.jd.vehicelmanager.R.drawable.default_store_list_icon)
				.showImageForEmptyUri(com.jd.vehicelmanager.R.drawable.default_store_list_icon)
				.showImageOnFail(com.jd.vehicelmanager.R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * Fields at their zero or null value are left out of the body, so the server only sees the
	 * filters that were set. Example: with dealerId 0 and tagId 5, only tagId is sent.
	 */
	final void requestServiceList() {
		RequestParams params = com.jd.vehicelmanager.util.DeviceUtil
				.buildCommonParams(getActivity());
		params.put("functionId", "newServiceDetail");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "30");
			json.put("module", module);
			json.put("pageIndex", pageIndex);
			json.put("dynamicFilter", 1);
			if (sortField != null)
				json.put("sortField", sortField);
			if (sort != 0)
				json.put("sort", sort);
			if (dealerId != 0)
				json.put("dealerId", dealerId);
			if (tagId != 0)
				json.put("tagId", tagId);
			if (keyWord != null)
				json.put("q", keyWord);
			if (modelId != null)
				json.put("modelId", modelId);
			// With no cityId argument, the position and city come from locationInfo, which must
			// then be non-null.
			if (cityId != 0) {
				json.put("cityId", cityId);
			} else {
				json.put("lng", locationInfo.getLongitude());// 经度
				json.put("lat", locationInfo.getLatitude());// 纬度
				json.put("city", locationInfo.getCity());// 城市
				// The location's city id is sent only when it is not null, 0 or -10000.
				if ((locationInfo.getCityId() != null) && (locationInfo.getCityId() != 0)
						&& (locationInfo.getCityId() != -10000))
					json.put("cityId", locationInfo.getCityId());
			}
			if (catId != 0)
				json.put("catId", catId);
			// JSONObject.put replaces a key that is already there, so a non-empty city argument
			// overrides the city taken from locationInfo above.
			if (city != null && !"".equals(city))
				json.put("city", city);
			if (itemType >= 0)
				json.put("itemType", String.valueOf(itemType));

		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("body", json.toString());
		com.jd.vehicelmanager.util.RequestHelper.postWithUserAgent(getActivity(), "http://gateway.example/client",
				params, new DoorMaintainResponseHandler(DoorMaintainFragment.this));
		return;
	}

	// 供响应回调访问私有的列表解析方法
	static void deliverServiceList(DoorMaintainFragment fragment, JSONObject jsonObject) {
		fragment.parseServiceList(jsonObject);
	}

	/**
	 * Code "0" with data is parsed into products and filters. Code "0" with null data posts
	 * MSG_NO_DATA. Any other code, or any parse exception, posts MSG_LOAD_FAILURE.
	 */
	private void parseServiceList(JSONObject jsonObject) {
		String code;
		JSONObject datas;// 响应数据
		try {
			code = jsonObject.getString("code");
			datas = jsonObject.isNull("data") ? null : jsonObject
					.getJSONObject("data");
			if ("0".equals(code) && datas != null) {
				if (!datas.isNull("totalSize")) {
					totalSize = datas.getInt("totalSize");
				} else {
					// Parsing continues after MSG_NO_DATA, so MSG_LOAD_SUCCESS is still posted at
					// the end and the handler receives both messages.
					totalSize = 0;
					handler.obtainMessage(MSG_NO_DATA).sendToTarget();
				}

				// 3、商品列表
				com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList.clear();
				com.jd.vehicelmanager.act.DoorMaintainActivity.cachedBrandList.clear();
				dealerIds.clear();
				JSONArray dataArray = datas.isNull("skuList") ? null : datas
						.getJSONArray("skuList");
				if (dataArray != null && dataArray.length() > 0) {
					for (int index = 0; index < dataArray.length(); index++) {
						JSONObject dataObject = dataArray.getJSONObject(index);
						// getLong, getString("jd_dealername") and getBoolean("canNotBuy") throw
						// when their key is missing. The whole parse then fails, although products
						// added before that item stay in the list.
						Long productId = dataObject.getLong("skuid");

						String title = dataObject.getString("jd_dealername");// 4S店名
						String salePrice = dataObject.isNull("p") ? "" : dataObject
								.getString("p");// 服务销售价
						String marketPrice = dataObject.isNull("m") ? "" : dataObject
								.getString("m");// 市场价
						String cname = dataObject.isNull("name") ? "" : dataObject
								.getString("name");// 服务名
						// When alias is null, the subtitle falls back to the service name.
						String pname = dataObject.isNull("alias") ? cname : dataObject
								.getString("alias");// 服务副标题

						String pic = dataObject.isNull("fontImage") ? null
								: dataObject.getString("fontImage");// 图片

						// This local shadows the itemType field, and defaults to 1 when the item
						// has none.
						int itemType = dataObject.isNull("item_type") ? 1
								: dataObject.getInt("item_type");

						boolean cannotBuy = dataObject.getBoolean("canNotBuy");

						// The fields are mapped as follows: code holds the subtitle, description
						// the dealer name, hidden the can't-buy flag, quantity the item type, and
						// brand the image URL.
						CarInfo product = new CarInfo();
						// The sku id is kept as a decimal string.
						// requestWareDetails joins it, updateStoreNames looks responses up by it
						// and onItemClick parses it back with Long.parseLong.
						product.setSkuId(String.valueOf(productId));
						product.setPrice(salePrice);
						product.setMarketPrice(marketPrice);
						product.setCode(pname);
						product.setDescription(title);
						product.setHidden(cannotBuy);
						product.setName(cname);
						product.setQuantity(itemType);
						product.setBrand("http://img.example/car/s200x200_"
								+ pic);
						products.add(product);
					}
				}
				// 服务类型筛选项
				String[] serviceType = new String[] { "全部服务", "工时费", "套餐",
						};
				com.jd.vehicelmanager.bean.CompilePropertyEntity fatherType = new com.jd.vehicelmanager.bean.CompilePropertyEntity();
				PropertyEntity pe = new PropertyEntity();
				pe.setPropertyName("服务类型");
				fatherType.setProperty(pe);
				List<TimedRecord> subTypes = new ArrayList<TimedRecord>();
				for (int i = 0; i < serviceType.length; i++) {
					TimedRecord tr = new TimedRecord();
					tr.setTitle(serviceType[i]);
					subTypes.add(tr);
				}
				fatherType.setValues(subTypes);
				if (!fromChangeButton) {
					com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList.add(fatherType);
				}

				// After the clear above, this "全部品牌" entry is always first in cachedBrandList.
				TimedRecord brand = new TimedRecord();
				brand.setTitle("全部品牌");
				com.jd.vehicelmanager.act.DoorMaintainActivity.cachedBrandList.add(brand);

				// 4、服务城市列表
				com.jd.vehicelmanager.bean.CompilePropertyEntity fatherType2 = new com.jd.vehicelmanager.bean.CompilePropertyEntity();
				// getJSONArray throws when cityAndDealer is missing, so such a response ends in
				// MSG_LOAD_FAILURE even though its products were already appended.
				JSONArray dataArray2 = datas.getJSONArray("cityAndDealer");
				PropertyEntity pe2 = new PropertyEntity();
				pe2.setPropertyName("服务城市");
				fatherType2.setProperty(pe2);
				List<TimedRecord> subTypes2 = new ArrayList<TimedRecord>();

				com.jd.vehicelmanager.bean.CompilePropertyEntity fatherType3 = new com.jd.vehicelmanager.bean.CompilePropertyEntity();
				PropertyEntity pe3 = new PropertyEntity();
				pe3.setPropertyName("品牌");
				fatherType3.setProperty(pe3);
				// 允许为空
				if (dataArray2 != null && dataArray2.length() > 0) {
					for (int index = 0; index < dataArray2.length(); index++) {
						JSONObject dataObject2 = dataArray2.getJSONObject(index);
						int cityCode = dataObject2.getInt("cityCode");
						String cityName = dataObject2.getString("cityName");
						TimedRecord city = new TimedRecord();
						// The city code is stored in the record's createdAt field. Dealer ids and
						// category ids are stored the same way below.
						city.setCreatedAt(Long.valueOf(cityCode));
						city.setTitle(cityName);
						cityNames.put(cityCode, cityName);
						subTypes2.add(city);
						JSONArray dealers = dataObject2.getJSONArray("dealers");
						List<TimedRecord> subBrand = new ArrayList<TimedRecord>();
						for (int j = 0; j < dealers.length(); j++) {
							JSONObject dealer = dealers.getJSONObject(j);
							int storeId = dealer.getInt("dealerId");
							String storeName = dealer.getString("alias");
							TimedRecord t = new TimedRecord();
							t.setCreatedAt(Long.valueOf(storeId));
							t.setTitle(storeName);
							subBrand.add(t);
							// dealerIds is cleared together with cachedBrandList on every
							// response, so a dealer is added to cachedBrandList once per
							// response, even when several cities list it.
							if (!dealerIds.contains(storeId)) {
								dealerIds.add(storeId);
								com.jd.vehicelmanager.act.DoorMaintainActivity.cachedBrandList.add(t);
							}
						}
						if (!dealersByCity.containsKey(cityCode)) {
							dealersByCity.put(cityCode, subBrand);
						}

					}
					fatherType2.setValues(subTypes2);
					// This passes the shared dealersByCity map, so the brand group reflects cities
					// from earlier responses too.
					fatherType3.setValueMap(dealersByCity);
					if (!fromChangeButton) {
						com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList
								.add(fatherType2);
					}
					// Unlike the other groups, the brand group is added even when fromChangeButton
					// is set.
					com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList.add(fatherType3);
				}

				// catList is required in the same way as cityAndDealer. Each category becomes one
				// group built from its sub_cat_type entries.
				JSONArray catList = datas.getJSONArray("catList");
				for (int i = 0; i < catList.length(); i++) {
					JSONObject cat = catList.getJSONObject(i);
					com.jd.vehicelmanager.bean.CompilePropertyEntity fatherType4 = new com.jd.vehicelmanager.bean.CompilePropertyEntity();
					PropertyEntity pe4 = new PropertyEntity();
					pe4.setPropertyName(cat.getString("cat_type_name"));
					fatherType4.setProperty(pe4);
					JSONArray subCats = cat.getJSONArray("sub_cat_type");
					// 允许为空
					if (subCats != null && subCats.length() > 0) {
						List<TimedRecord> subCatTypes = new ArrayList<TimedRecord>();
						for (int j = 0; j < subCats.length(); j++) {
							JSONObject subCat = subCats.getJSONObject(j);
							String catId = subCat.getString("catId");
							String itemName = subCat.getString("itemName");
							TimedRecord tr = new TimedRecord();
							// catId is read as a string here and must be numeric, or Long.valueOf
							// throws and the parse fails. This local shadows the catId field.
							tr.setCreatedAt(Long.valueOf(catId));
							tr.setTitle(itemName);
							subCatTypes.add(tr);
						}
						fatherType4.setValues(subCatTypes);
						if (!fromChangeButton) {
							com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList
									.add(fatherType4);
						}
					}
				}
				System.out.println("-------------");
				// Posted only after the products and every filter list have been built.
				handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
			} else {
				if ("0".equals(code) && datas == null) {
					com.jd.vehicelmanager.util.Logger.info("info", "========无数据=========");
					handler.obtainMessage(MSG_NO_DATA).sendToTarget();
				} else {
					handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
				}
			}
		} catch (Exception e) {
			com.jd.vehicelmanager.util.Logger.info("info", "=========异常======" + e);
			handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
		}
	}

	/**
	 * Builds one "服务城市" group from data.cityList, adding it only when the list is non-empty and
	 * fromChangeButton is false. A non-"0" code or any exception posts MSG_LOAD_FAILURE, while an
	 * empty list posts nothing.
	 */
	private void parseCities(JSONObject jsonObject) {
		com.jd.vehicelmanager.bean.CompilePropertyEntity fatherType = new com.jd.vehicelmanager.bean.CompilePropertyEntity();
		try {
			String code = jsonObject.getString("code");
			if ("0".equals(code)) {
				JSONObject datas = jsonObject.getJSONObject("data");
				JSONArray cities = datas.getJSONArray("cityList");
				PropertyEntity pe = new PropertyEntity();
				pe.setPropertyName("服务城市");
				fatherType.setProperty(pe);
				if (cities != null && cities.length() > 0) {
					List<TimedRecord> subCityNames = new ArrayList<TimedRecord>();
					for (int i = 0; i < cities.length(); i++) {
						JSONObject city = cities.getJSONObject(i);
						String cityCode = city.getString("cityCode");// 城市ID
						String cityName = city.getString("cityName");// 城市名
						TimedRecord cityType = new TimedRecord();
						cityType.setCreatedAt(Long.valueOf(cityCode));
						cityType.setTitle(cityName);
						subCityNames.add(cityType);
					}
					fatherType.setValues(subCityNames);
					if (!fromChangeButton) {
						com.jd.vehicelmanager.act.DoorMaintainActivity.cachedTypeList.add(fatherType);
					}
					return;
				}
			} else {
				handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
		}
		return;
	}

	/**
	 * This field initializer runs during construction, before onCreateView, so bindViews always
	 * receives a non-null listener.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new DoorMaintainRefreshListener(
			DoorMaintainFragment.this);

	/**
	 * The area ids come from the "threeaddress" preferences, falling back to 72, 2799 and 1. With
	 * no products it returns inside the try without sending anything.
	 */
	final void requestWareDetails() {
		PreferencesHelper preferencesHelper = new PreferencesHelper(
				VMApplication.getInstance(), "threeaddress");
		defaultCityId = preferencesHelper.getInt("City_id", 72);
		defaultAreaId = preferencesHelper.getInt("area_id", 2799);
		defaultProvinceId = preferencesHelper.getInt("province_id", 1);
		RequestParams params = new RequestParams();
		params.put("functionId", "wareMessage");
		JSONObject json = new JSONObject();
		try {
			json.put("queryType", "44");
			if (products == null)
				return;
			if (products.size() == 0)
				return;
			String wareIds = "";
			// Joins the sku ids with commas and no trailing comma. For example, products 101 and
			// 205 give "101,205".
			for (int i = 0; i < products.size(); i++) {
				wareIds += products.get(i).getSkuId();
				if (i < products.size() - 1)
					wareIds += ",";
			}
			json.put("wareIds", wareIds);
			json.put("lbs", "");
			json.put("area1", defaultProvinceId);
			json.put("area2", defaultCityId);
			json.put("area3", defaultAreaId);
			json.put("area4", defaultArea4Id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("body", json.toString());
		com.jd.vehicelmanager.util.Logger.info("info", "========检索条件=====" + params.toString());
		com.jd.vehicelmanager.util.RequestHelper.postWithUserAgent(getActivity(), "http://gateway.example/client", params,
				new DoorMaintainDataResponseHandler(DoorMaintainFragment.this));
	}

	/**
	 * The response data is an object keyed by sku id. Products without an entry keep their current
	 * note, and an entry without storeName sets the note to "无货".
	 */
	final void updateStoreNames(JSONObject ja) {
		String code; // 响应码
		JSONObject datas; // 响应数据
		try {
			// 1、检索响应状态
			code = ja.getString("code");
			datas = ja.isNull("data") ? null : ja.getJSONObject("data");
			// A failed or empty response returns without posting a message, so the list keeps its
			// previous notes.
			if (!"0".equals(code) || datas == null)
				return;
			// 2、检索商品集
			if (products == null || products.size() <= 0)
				return;
			for (int j = 0; j < products.size(); j++) {
				CarInfo product = products.get(j);
				String pproductId = String.valueOf(product.getSkuId());
				JSONObject data = datas.isNull(pproductId) ? null : datas
						.getJSONObject(pproductId);
				// 2.1、检索商品库存数据
				if (data != null) {
					String storeName = data.isNull("storeName") ? "无货" : data
							.getString("storeName"); // 店铺名
					product.setNote(storeName);
				}
			}
			handler.obtainMessage(MSG_STORE_NAMES_LOADED).sendToTarget();
		} catch (Exception e) {
			// 当json解析错误时不做处理
		}
		return;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent newIntent = new Intent(getActivity(), ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		com.jd.vehicelmanager.util.Logger.info("info", "=======positio====" + position);
		bundle.putBoolean("isReal", true);
		// The click position is shifted down by one before indexing products. For example,
		// position 3 reads products.get(2).
		if (products.get(position - 1).isHidden())
			bundle.putBoolean("isNotBuy", true);
		// This only works because the sku id was stored as a decimal string in parseServiceList.
		bundle.putLong("productId", Long.parseLong(products.get(position - 1)
				.getSkuId()));

		// When the caller passed fromwhere 1, the detail screen gets FromFlag 1 and no itemType.
		// Otherwise it gets the item's type and FromFlag 3.
		if (fromWhere == 1) {
			bundle.putInt("FromFlag", 1);
		} else {
			// 跳转到商品详情
			bundle.putInt("itemType", products.get(position - 1).getQuantity());
			bundle.putInt("FromFlag", 3);
		}

		bundle.putString("modelId", modelId);
		newIntent.putExtras(bundle);
		startActivity(newIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jd.vehicelmanager.R.id.layout_doormaintain_loading_failure:
			// Retries with the current pageIndex and filters.
			loadingLayout.setVisibility(View.VISIBLE);
			requestServiceList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			// This clears the singleton's memory cache, which is shared with every other user of
			// ImageLoader.getInstance(). Disk cache entries are not cleared.
			imageLoader.clearMemoryCache();
		}
	}

}
