/*
 * Shows a sorted list of service products taken from the fragment's arguments, with no network
 * request. After the activity is created, loadItems reads sort and sortIndex and takes the primary
 * items from the combileEntity catalog. It sorts them with SubServiceNewComparator and binds a
 * ServiceAdapter that uses the application's location. An empty catalog only posts MSG_NO_DATA to
 * handler and leaves adapter null. Tapping a row opens ProductDetailActivity with that item's sku
 * id as productId.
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
import com.jd.vehicelmanager.adapter.ServiceAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.util.Logger;

import java.util.Collections;
import java.util.List;

public class SubServiceNewListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	PullToRefreshListView listView;	
	ServiceAdapter adapter;
	List<ProductInfo2> items;
	
	private ChargingStation location;
	/**
	 * Not assigned in this class, so the adapter always receives false.
	 */
	private boolean changeCity;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	
	boolean isLoading = false;
	int totalSize = 1;
	int pageIndex = 1;
	/**
	 * Both are read from the arguments before sorting; getInt's default makes them 0 when the keys
	 * are absent.
	 */
	Integer sort = null;
	Integer sortIndex = null;
	
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 2;
	private static final int MSG_NO_DATA = 3;
	
	private Handler handler = 
		new SubServiceNewHandler(this);
	
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener =
		new SubServiceNewRefreshListener(this);
	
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
	
	private void init() {
		//图片加载options初始化
		initImageOptions();
		loadItems();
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
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);	
		// Nothing is requested, so the loading layout is hidden at once.
		loadingLayout.setVisibility(View.GONE);
		// DISABLED replaces the PULL_FROM_END mode set just above, so pull gestures never reach
		// refreshListener.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void loadItems() {
		
		// Arguments are read without a null check, so this fragment needs arguments that carry a
		// combileEntity catalog.
		sort = getArguments().getInt("sort",0);
		sortIndex = getArguments().getInt("sortIndex",0);
		ItemCatalog service = (ItemCatalog) getArguments().getSerializable("combileEntity");
		items = service.getPrimaryItems();
		//before adapter ready, sort the data
		if(items==null||items.size()==0){
			// This return skips creating the adapter, which is why onDestroy checks adapter for
			// null.
			handler.obtainMessage(MSG_NO_DATA).sendToTarget();
			return;
		}
		// The comparator receives this fragment, and sort and sortIndex are assigned above before
		// sorting, so the first draw is already in order.
		this.sortItems(items);
		ListView mListView = listView.getRefreshableView();
		// Location comes from the application object instead of an argument.
		location = ((VMApplication)getActivity().getApplicationContext()).location;
		adapter = new ServiceAdapter(getActivity(), items, imageOptions, imageLoader, location, changeCity);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		return;
	}
	
	private void sortItems(List<ProductInfo2> items) {
		if(items == null || items.size() == 0)
			return;
		// Collections.sort is stable, so items that compare equal keep their catalog order.
		Collections.sort(items, new SubServiceNewComparator(this));
	}
	
	private void initImageOptions() {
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
		Bundle bundle=new Bundle();
		Logger.info("info", "=======positio====" + position);
		// The row at position p is items[p-1]; getSkuId must return a decimal string or parseLong
		// throws.
		bundle.putLong("productId", Long.parseLong(items.get(position-1).getSkuId()));
		bundle.putInt("FromFlag", 3);
		// checkaddress is always false for rows opened from this list.
		bundle.putBoolean("checkaddress", false);
		intent.putExtras(bundle);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_subservice_loading_failure:
			// This only shows the loading layout; no request or reload follows.
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// adapter is null when the catalog was empty.
		if(adapter != null && adapter.getSkuIds() != null && adapter.getSkuIds().size() > 0) {
			adapter.getSkuIds().clear();
			adapter.setSkuIds(null);
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

}
