/*
 * Lists the services of one category group for a store and opens a product detail screen for the
 * tapped service. The store, the group and two flags come from fragment arguments read in
 * initData, and the list shown is the group's own service list. A tap wraps the tapped service and
 * the store into a serializable detail object passed to the detail screen.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.MoreServiceAdapter;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CategoryGroup;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private MoreServiceAdapter adapter;
	private List<CarInfo> serviceList;
	private CategoryGroup moreService;
	private DisplayImageOptions displayOptions;
	private ShopItem storeInfo;
	private boolean isReal = false;
	private boolean isClearCar = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more_service_list, container, false);
		bindViews(view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Display options must be built first because initData hands them to the adapter.
		buildDisplayOptions();
		initData();
	}

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.list_more_service);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		storeInfo = (ShopItem) getArguments().getSerializable("StoreInfo");
		moreService = (CategoryGroup) getArguments().getSerializable("MoreService");
		// The adapter and the tap handler share this list, so a tapped position indexes it
		// directly; "MoreService" must be present or this line throws.
		serviceList = moreService.getServiceList();
		isReal = getArguments().getBoolean("IsReal");
		isClearCar = getArguments().getBoolean("IsClearCar");

		adapter = new MoreServiceAdapter(getActivity(), serviceList, displayOptions);
		listView.setAdapter(adapter);
	}

	private void buildDisplayOptions() {

		// RoundedBitmapDisplayer(1) rounds corners by one pixel, and EXACTLY_STRETCHED scales
		// images to the target size even past their own size; one placeholder serves loading,
		// empty URL and failure.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_store_list_icon).
				showImageForEmptyUri(R.drawable.default_store_list_icon).
				showImageOnFail(R.drawable.default_store_list_icon).
				cacheInMemory(true).cacheOnDisc(true).
				bitmapConfig(Bitmap.Config.RGB_565).
				displayer(new RoundedBitmapDisplayer(1)).
				imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
				build();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network nothing opens and a toast is shown instead.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {

			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isClearCar", true);
			bundle.putBoolean("IsReal", isReal);
			// A plain ListView has no header row here, so position indexes serviceList directly.
			bundle.putLong("itemId", serviceList.get(position).getItemId());
			
			VirtualServiceDetail serviceDetail = new VirtualServiceDetail();
			List<CarInfo> carInfoList = new ArrayList<CarInfo>();
			// The detail object holds only the tapped service, in a new one-item list, together
			// with the store it belongs to.
			carInfoList.add(serviceList.get(position));
			
			serviceDetail.setStoreInfo(storeInfo);
			serviceDetail.setServiceList(carInfoList);
			bundle.putSerializable("serviceDetailEntity", serviceDetail);
			// The product id is held as a string and parsed here, so it must be numeric or
			// Long.parseLong throws.
			bundle.putLong("productId", Long.parseLong(((CarInfo) serviceDetail.getServiceList().get(0)).getProductId()));
			bundle.putBoolean("isReal", false);
			bundle.putInt("FromFlag", 3);
			intent.putExtras(bundle);
			// Started from the fragment with request code 1, so the result is delivered to this
			// fragment's onActivityResult.
			this.startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			
		} else {
			ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
		}

	}
}
