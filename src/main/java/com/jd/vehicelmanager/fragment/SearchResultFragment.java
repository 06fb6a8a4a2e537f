/*
 * Shows a paged product search result list. onActivityCreated builds the image options, reads the
 * search condition from the arguments, attaches GoodsAdapter2 over productList and sends the first
 * request. requestProducts posts a JSON body built from the GoodsSearchCondition, and
 * SearchResultResponseHandler is created with this fragment. parseProducts appends the parsed
 * items, updates totalPages and reports the outcome as a handler message. Pulling up at the end
 * fetches the next page while no load is pending and pages remain. A failed later page is rolled
 * back so the next pull asks for it again.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.GoodsAdapter2;
import com.jd.vehicelmanager.bean.ContactRecord;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果产品列表Fragment
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Outcome codes sent by parseProducts: LOAD_OK when items were appended, NO_DATA when the list
	 * is still empty, LOAD_FAIL when the first page failed, and LOAD_MORE to end a pull without
	 * new items.
	 */
	private static final int MSG_LOAD_OK = 0x01;
	static final int MSG_LOAD_FAIL = 0x02;
	private static final int MSG_NO_DATA = 0x03;
	private static final int MSG_LOAD_MORE = 0x04;

	PullToRefreshListView listView;
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	
	GoodsAdapter2 adapter;
	List<ContactRecord> productList;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	GoodsSearchCondition condition;

	/**
	 * Blocks overlapping page requests: the pull listener sets it, and parseProducts clears it
	 * first thing.
	 */
	boolean isLoading = false;
	/**
	 * Starts at 1, so pulling fetches nothing extra until a response supplies pageCount.
	 */
	int totalPages = 1;
	/**
	 * Mirrors the condition's page index; every change is copied back with setPageIndex before a
	 * request.
	 */
	int currentPage = 1;
	/**
	 * The field default is 1, but initData overwrites it with the "FromFlag" argument, defaulting
	 * to 4; it is passed on to the product detail screen.
	 */
	private int fromFlag = 1;

	Handler handler = new SearchResultHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goodlist, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDisplayOptions();
		initData();
		
		// The first request uses whatever page index the condition arrived with.
		requestProducts(condition);
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.layout_goodlist_loading);
		failureLayout = (LinearLayout) view
				.findViewById(R.id.layout_goodlist_loading_failure);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) view
				.findViewById(R.id.layout_goodlist_nodata);
		((TextView)noDataLayout.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_goodlist);

		listView = (PullToRefreshListView) view.findViewById(R.id.list_good);
		// Only a pull up at the bottom of the list triggers the refresh listener, which loads the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The arguments must carry a serializable "Condition"; without it, condition is null and
		// the next line throws.
		condition = (GoodsSearchCondition) getArguments().getSerializable("Condition");
		fromFlag = getArguments().getInt("FromFlag", 4);
		// Taken from the condition, so a search can begin past page 1.
		currentPage = condition.getPageIndex();
		
		productList = new ArrayList<ContactRecord>();
		
		ListView actualListView = listView.getRefreshableView();
		adapter = new GoodsAdapter2(getActivity(), productList, displayOptions, imageLoader);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化图片显示选项
	 */
	private void initDisplayOptions() {
		// One placeholder covers loading, an empty URI and a failure; RGB_565 stores 2 bytes per
		// pixel against 4 for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon) 
				.showImageForEmptyUri(R.drawable.default_good_list_icon) 
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 请求产品数据
	 * 
	 * @param condition
	 */
	private void requestProducts(GoodsSearchCondition condition) {
		RequestParams params = new RequestParams();
		params.put("functionId", "jdsearch");

		JSONObject bodyObj = new JSONObject();
		try {
			bodyObj.put("queryType", "3");
			bodyObj.put("q", condition.getSource());
			int sort = condition.getOrderType();
			// Order type 0 is sent as 3, and other values pass through as text: 0 becomes "3", 2
			// becomes "2".
			if (sort == 0) {
				sort = 3;
			}
			bodyObj.put("sort", sort+"");
			bodyObj.put("page", condition.getPageIndex());
			// The page size is fixed at 20 items per request.
			bodyObj.put("pagesize", 20);
			// Area and keyword are skipped only when null, so an empty string is still sent;
			// brand, version and category are skipped when null or empty.
			if (condition.getArea() != null) {
				bodyObj.put("cat2", condition.getArea());
			}
			if (condition.getKeyword() != null) {
				bodyObj.put("cat3", condition.getKeyword());
			}
			if (!TextUtils.isEmpty(condition.getBrand())) {
				bodyObj.put("eb", condition.getBrand());
			}
			if (!TextUtils.isEmpty(condition.getVersion())) {
				bodyObj.put("pa", condition.getVersion());
			}
			if (!TextUtils.isEmpty(condition.getCategory())) {
				bodyObj.put("pi", condition.getCategory());
			}

		} catch (Exception e) {
			// A JSON error leaves the body partly filled, and the request is still sent with it.
			e.printStackTrace();
		}

		params.put("body", bodyObj.toString());// 请求产品列表
		RequestHelper.postWithUserAgentCallback(getActivity(), "http://gateway.example/client", params, new SearchResultResponseHandler(this));
	}

	/**
	 * 解析数据
	 * 
	 * @param data
	 */
	void parseProducts(JSONObject data) {
		JSONObject responseObject = null;
		JSONObject dataObject = null;
		JSONObject summaryObject = null;
		JSONObject pageObject = null;
		JSONArray skusArray = null;
		JSONObject imgObject = null;
		// Cleared before parsing so a later pull can load again even if this parse fails.
		isLoading = false;

		try {
			String code = data.getString("code");
			if(data.isNull("data"))
				dataObject =null;
			else
				dataObject = data.getJSONObject("data");
			
			// Success needs both code "0" and a non-null data object.
			if ("0".equals(code)&& dataObject!= null) {
				if(dataObject.isNull("summary"))
					pageObject = null;
				else{
					summaryObject = dataObject.getJSONObject("summary");
					if(summaryObject!=null){
						if(summaryObject.isNull("page"))
							pageObject = null;
						else
							pageObject = summaryObject.getJSONObject("page");
						// Without summary.page, totalPages keeps its previous value.
						if(pageObject!=null)
							totalPages = pageObject.getInt("pageCount");
					}
				}
				if(dataObject.isNull("skus"))
					skusArray = null;
				else
					skusArray = dataObject.getJSONArray("skus");
				
				if(skusArray!= null && skusArray.length()>0){
					for (int i = 0; i < skusArray.length(); i++) {
						responseObject = skusArray.getJSONObject(i);
						// Each sku needs content, wareid, dredisprice, warename and imageurl. A
						// missing key throws into the catch, and items added earlier in the loop
						// stay in productList.
						imgObject = responseObject.getJSONObject("content");
						ContactRecord product = new ContactRecord();
						product.setId(responseObject.getLong("wareid"));
						product.setName(imgObject.getString("warename")); 
						product.setPrice(responseObject.getString("dredisprice"));
						product.setImageUrl("http://img.example/car/s200x200_" + imgObject.getString("imageurl"));
						productList.add(product);
					}
					handler.obtainMessage(MSG_LOAD_OK).sendToTarget();
				}else{
					// An empty page signals NO_DATA only if nothing is listed yet; otherwise it
					// just ends the pull.
					if(productList.size()==0)
						handler.obtainMessage(MSG_NO_DATA).sendToTarget();
					else
						handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
				}
			} else {
				// An error code with null data is handled like an empty result, while an error
				// code with data present counts as a failure.
				if(dataObject== null){
					Logger.info("info", "========无数据=========");
					if(productList.size()==0)
						handler.obtainMessage(MSG_NO_DATA).sendToTarget();
					else
						handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
				}else{
					if(productList.size()==0)
						handler.obtainMessage(MSG_LOAD_FAIL).sendToTarget();
					else{
						// For example, if page 3 fails, currentPage goes from 3 to 2 and the
						// condition holds "2"; the next pull raises it back to 3 and requests it
						// again.
						rollbackPage();
						handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
					}
				}
			}
		} catch (Exception e) {
			Logger.info("info", "=========异常======"+e);
			if(productList.size()==0)
				handler.obtainMessage(MSG_LOAD_FAIL).sendToTarget();
			else{
				rollbackPage();
				handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
			}
		}
	}

	/**
	 * 回退到上一页, 使下次上拉重新请求该页
	 */
	void rollbackPage() {
		currentPage--;
		condition.setPageIndex(currentPage+"");
	}

	/**
	 * 上拉加载更多监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Stamps the current date and time as the pull header's last-updated label.
			String sort = DateUtils.formatDateTime(
					SearchResultFragment.this.getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(sort);

			// With currentPage 2 of 5, this requests page 3. At 5 of 5, or while a load is
			// pending, it only sends LOAD_MORE.
			if (!isLoading && currentPage < totalPages) {
				isLoading = true;
				currentPage++;
				condition.setPageIndex(currentPage+"");
				requestProducts(condition);

			} else {
				handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			// ImageLoader is a shared singleton, so this clears the memory cache for every screen
			// that uses it.
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			Intent productDetail = new Intent(getActivity(), ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			// The refreshable ListView reports the adapter's first item at position 1, hence the
			// offset of one into productList.
			bundle.putLong("productId", productList.get(position - 1).getId());
			bundle.putInt("FromFlag", fromFlag);
			productDetail.putExtras(bundle);
			getActivity().startActivity(productDetail);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else {
			ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_goodlist_loading_failure:
			// Retry re-sends the same condition, page index included.
			requestProducts(condition);
			break;

		default:
			break;
		}
	}

	/*
	 * 通过反射清空mChildFragmentManager
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Setting the support Fragment's private child manager to null after detach means the
			// next getChildFragmentManager call builds a new one; an access failure is rethrown
			// unchecked.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// the support library in use (r7) has no child fragments: nothing to reset
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
