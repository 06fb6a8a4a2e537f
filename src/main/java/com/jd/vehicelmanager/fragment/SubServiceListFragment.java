/*
 * Shows a list of service products that loads more when pulled up from the bottom, filled from a
 * newServiceDetail query. After the activity is created it builds the image options, reads the
 * city preference and the fragment arguments into fields, binds the list adapter, and posts a
 * query built from those fields. parseResponse turns the reply into CarInfo rows appended to items
 * and a brand filter entry in SubServiceListNewActivity.goodsList. It reports the outcome to
 * handler as MSG_SUCCESS, MSG_NO_DATA or MSG_FAILURE. Tapping the failure layout repeats the same
 * request, and tapping a row opens ProductDetailActivity for that item.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
import com.jd.vehicelmanager.adapter.SubServiceAdapter;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubServiceListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	PullToRefreshListView listView;	
	SubServiceAdapter adapter;
	List<CarInfo> items;
	/**
	 * Category id from the CatId argument, sent on every request as catId; it stays 0 when the
	 * fragment has no arguments.
	 */
	private long catId;

	private String carModelId;
	private ChargingStation location;
	private String modelId;
	/**
	 * Chooses where the request's location comes from: true sends the saved city name and code,
	 * false sends coordinates and name from location.
	 */
	private boolean changeCity;
	private Integer sort = null;
	private int module;
	private long dealerId = 0;
	/**
	 * Empty by default, so sortField is left out of the request unless the argument supplies a
	 * non-empty value.
	 */
	private String sortField = "";
	private PreferencesHelper prefs;

	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	
	boolean isLoading = false;
	/**
	 * Starts at 1 and is overwritten by the reply's totalSize on each successful parse.
	 */
	int totalSize = 1;
	/**
	 * Sent as pageIndex with every request and starts at the first page; retries send the current
	 * value again.
	 */
	int pageIndex = 1;
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;
	private static final int MSG_NO_DATA = 3;
	
	/**
	 * parseResponse never touches views itself; it only posts one of the MSG_ codes to this
	 * handler.
	 */
	Handler handler = 
		new SubServiceHandler(this);
	
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener =
		new SubServiceRefreshListener(this);
		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subservicelist, container, false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();		
	}
	
	/**
	 * Order matters: the adapter takes imageOptions, so the options are built first, and
	 * requestData reads fields that initAdapter fills in, so the request goes last.
	 */
	private void init() {
		//图片加载options初始化
		initImageOptions();
		//初始化
		initAdapter();
		//请求数据
		requestData();
	}

	private void initViews(View view) {
		//加载中时显示的layout
		loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_subservice_loading);
		//无数据时显示的layout
		noDataLayout = (RelativeLayout) view.findViewById(R.id.layout_subservice_nodata);
		//加载失败时显示的layout
		failureLayout = (LinearLayout) view.findViewById(R.id.layout_subservice_loading_failure);
		failureLayout.setOnClickListener(this);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_subservice);
		// Only a pull up from the bottom of the list triggers refreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
	}

	
	private void initAdapter() {
		
		prefs = new PreferencesHelper(getActivity(), "cityConfig");
		// ChangeCity reads as false when the key was never saved, which selects the coordinate
		// branch in requestData.
		changeCity = prefs.getBoolean("ChangeCity", false);

		Bundle b = getArguments();
		// Without arguments every field below keeps its default: module, catId and dealerId stay
		// 0, sortField stays empty and location stays null.
		if (b != null) {
			module = b.getInt("Module");
			catId = b.getLong("CatId");
			carModelId = b.getString("carModelId");
			modelId = b.getString("modelId");
			sortField = b.getString("sortField");
			// Bundle.getInt returns 0 for a missing key, and requestData leaves sort out when it
			// is 0.
			sort = getArguments().getInt("sort");
			dealerId =  getArguments().getLong("dealerId");
			location = (ChargingStation) getArguments().getSerializable("LocationInfo");
		}

		// Starts empty; each successful parseResponse adds rows to it and none are removed.
		items = new ArrayList<CarInfo>();

		// The adapter and the item click listener go on the inner ListView that
		// PullToRefreshListView wraps, not on the wrapper itself.
		ListView mListView = listView.getRefreshableView();
		adapter = new SubServiceAdapter(getActivity(), items, imageOptions, imageLoader, location, changeCity);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	

	private void initImageOptions() {
		// The same placeholder is shown while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_store_list_icon)
		.showImageForEmptyUri(R.drawable.default_store_list_icon)
		.showImageOnFail(R.drawable.default_store_list_icon)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	
	
	/**
	 * Builds the device's common parameters, adds functionId, and puts the filters into a JSON
	 * string sent as body.
	 */
	final void requestData() {
		
		RequestParams params = DeviceUtil.buildCommonParams(getActivity());
		params.put("functionId", "newServiceDetail");
		JSONObject jo = new JSONObject();
		// If any put throws, the catch prints the error and the body is still sent with the keys
		// added so far.
		try {
			jo.put("queryType", "20");
			jo.put("dynamicFilter", "1");

			if(!TextUtils.isEmpty(sortField)){
				jo.put("sortField",sortField);
			}
			
			// sort, dealerId and module are each left out when 0; for example, a sort argument of
			// 2 adds "sort":2.
			if (sort!=0) {
				jo.put("sort", sort);
			}
			if(dealerId!=0)
				jo.put("dealerId", dealerId);

			jo.put("isInstall", 0);
			// With changeCity true, city comes from CityName and cityId from CityCode, and cityId
			// defaults to 0. Otherwise lat, lng and city are read from the LocationInfo argument.
			if(changeCity){				
				jo.put("city", prefs.getString("CityName", null));
				jo.put("cityId", prefs.getInt("CityCode", 0));
			} else {
				jo.put("lat", location.getLatitude());
				jo.put("lng", location.getLongitude());
				jo.put("city", location.getName());
			}

			jo.put("catId", catId);
			if(modelId!=null)
				jo.put("modelId", modelId);
			// With a null value, org.json's put removes the key, so carModleId is absent whenever
			// the carModelId argument was missing.
			jo.put("carModleId", carModelId);
			
			if (module!=0) {
				jo.put("module", module);
			}



			jo.put("pageIndex", pageIndex);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// With defaults the body looks like
		// {"queryType":"20","dynamicFilter":"1","isInstall":0,...,"catId":0,"pageIndex":1}.
		params.put("body", jo.toString());
		// The response handler is given this fragment.
		RequestHelper.postWithUserAgent(getActivity(),
				"http://gw.shop.example/client", params,
				new SubServiceResponseHandler(this));
		
	}

	
	/**
	 * 请求商品信息后，解析json数据
	 * @param jo
	 */
	
	void parseResponse(final JSONObject jo) {
		try {
			String code = jo.getString("code");
			JSONObject data = jo.isNull("data")?null:jo.getJSONObject("data");
			// Success needs both code "0" and a non-null data object. Code "0" with null data
			// falls through to MSG_NO_DATA below, and any other code ends in MSG_FAILURE.
			if ("0".equals(code) && data!=null) {
				// The list is static and shared with SubServiceListNewActivity. Clearing it here
				// means it holds only this reply's brand entry, or nothing.
				SubServiceListNewActivity.goodsList.clear();

				// getInt throws if totalSize is missing, which ends in the catch and MSG_FAILURE.
				totalSize = data.getInt("totalSize");
				
				JSONArray skuList = data.isNull("skuList")?null:data.getJSONArray("skuList");
				
				// A null or empty skuList posts MSG_NO_DATA, after goodsList has already been
				// cleared.
				if (skuList != null
						&& skuList.length() > 0) {
					for (int i = 0; i < skuList.length(); i++) {

						JSONObject item = skuList.getJSONObject(i);
						
						String name = item.isNull("name")?"":item.getString("name");
						// alias falls back to name, which falls back to "". An item
						// {"name":"Wash"} with no alias gets alias "Wash".
						String alias = item.isNull("alias")?name:item.getString("alias");
						String fontImage = item.isNull("fontImage")?null:item.getString("fontImage");
						
						CarInfo product = new CarInfo();
						// skuid and id are required: getLong throws when they are missing and the
						// whole reply ends as MSG_FAILURE. An skuid of 1001 becomes the string
						// "1001".
						product.setSkuId(String.valueOf(item.getLong("skuid")));
						product.setId(item.getLong("id"));
						product.setProductId(item.isNull("productId")?null:item.getString("productId"));
						product.setCategoryId(item.isNull("jd_catid")?null:item.getLong("jd_catid"));
						product.setCatTypeName(item.isNull("cat_type_name")?null:item.getString("cat_type_name"));
						product.setPrice(item.isNull("p")?"":item.getString("p"));
						product.setWorkTime(item.isNull("work_time")?"":item.getString("work_time"));
						product.setCatType(item.isNull("cat_type")?null:item.getString("cat_type"));
						product.setDealerId(item.isNull("jd_dealerid")?null:item.getString("jd_dealerid"));
						product.setCanNotBuy(item.isNull("canNotBuy")?null:item.getBoolean("canNotBuy"));
						// Missing numeric fields get fixed defaults: item_type becomes 0 and
						// item_model becomes -1.
						product.setItemType(item.isNull("item_type")?0:item.getInt("item_type"));
						product.setMarketPrice(item.isNull("m")?"":item.getString("m"));
						product.setAlias(alias);
						product.setItemModel(item.isNull("item_model")?-1:item.getInt("item_model"));
						product.setDealerName(item.isNull("jd_dealername")?null:item.getString("jd_dealername"));
						product.setPraise(item.isNull("praise")?null:item.getString("praise"));
						product.setStatus(item.isNull("status")?null:item.getString("status"));
						product.setName(name);
						String imagePath = "http://img.shop.example/car/s200x200_" + fontImage;
						product.setImageUrl(imagePath);

						// Appended after any earlier rows, so a later page adds to the list
						// instead of replacing it.
						items.add(product);
					}
					
					//產品所拥有的品牌数据
					CompilePropertyEntity compilePropertyEntity=new CompilePropertyEntity();
					
					// getJSONArray throws when aliasList is missing, so such a reply ends as
					// MSG_FAILURE even though its rows were already added to items.
					JSONArray aliasList = data.getJSONArray("aliasList");
					
					PropertyEntity propertyentity=new PropertyEntity();
					propertyentity.setName("品牌");
					compilePropertyEntity.setProperty(propertyentity);
					if (aliasList!=null&&aliasList.length()>0) {
						
						List<TimedRecord> timedRecords=new ArrayList<TimedRecord>();
						for (int i = 0; i < aliasList.length(); i++) {
							
							JSONObject productBrandObject = aliasList.getJSONObject(i);
							
							String productbrandDealerId = productBrandObject.getString("dealerId");
							String productbrandAlias = productBrandObject.getString("alias");
							TimedRecord everyTimedRecord=new TimedRecord();
							// Each brand's dealerId arrives as a string and is parsed as a decimal
							// long. A value that is not a number throws NumberFormatException and
							// ends as MSG_FAILURE.
							everyTimedRecord.setDealerId(Long.valueOf(productbrandDealerId).longValue());
							everyTimedRecord.setAlias(productbrandAlias);
							timedRecords.add(everyTimedRecord);
						}
						
						compilePropertyEntity.setRecords(timedRecords);
						// The brand entry is added only when aliasList has at least one element;
						// otherwise goodsList stays empty.
						SubServiceListNewActivity.goodsList.add(compilePropertyEntity);
					}
					// The return stops control from reaching the no-data and failure messages
					// below.
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
	                return;
				} else {
					handler.obtainMessage(MSG_NO_DATA).sendToTarget();
					return;
				}
				
			} 
			if ("0".equals(code) && data==null) {
				handler.obtainMessage(MSG_NO_DATA).sendToTarget();
				return;
			} 
			// Reached only when code is not "0".
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
		Bundle bundle=new Bundle();
		Logger.info("info", "=======positio====" + position);
		// Row positions are one ahead of items, so position 1 reads items[0]. A productId that is
		// null or not a decimal string makes parseLong throw.
		bundle.putLong("productId", Long.parseLong(items.get(position-1).getProductId()));
		bundle.putInt("FromFlag", 3);
		// isReal is true only when realFlag is exactly 1.
		if (items.get(position-1).getRealFlag()==1) {
			bundle.putBoolean("isReal", true);
		}else {
			bundle.putBoolean("isReal", false);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_subservice_loading_failure:
			// A retry shows the loading layout and sends the same request again, with the current
			// pageIndex and filters.
			loadingLayout.setVisibility(View.VISIBLE);
			requestData();
			break;
		
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending skus are emptied and then the adapter's reference is set to null.
		if(adapter.getPendingSkus() != null && adapter.getPendingSkus().size() > 0) {
			adapter.getPendingSkus().clear();
			adapter.setPendingSkus(null);
		}
		if (imageLoader != null) {
			// ImageLoader.getInstance returns one loader for the whole process, so clearing its
			// memory cache also drops bitmaps cached for other screens.
			imageLoader.clearMemoryCache();
		}
	}

}
