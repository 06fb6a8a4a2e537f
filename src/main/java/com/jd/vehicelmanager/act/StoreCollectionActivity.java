/*
 * Lists the stores saved as collections on the device, reading them from LocalDataDao each time
 * the screen resumes so changes made elsewhere show on return. With no saved stores the list is
 * hidden and an empty-state view is shown instead. Tapping a row opens the store detail page with
 * that ShopItem when the network is available; otherwise a toast is shown.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.StoreCollectionAdapter;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.List;

/**
 * 
 * 门店收藏页
 * 
 */
public class StoreCollectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RelativeLayout titleBar;
	private RelativeLayout noDataLayout;
	private ListView collectionList;
	private List<ShopItem> collections;
	private StoreCollectionAdapter collectionAdapter;
	private LocalDataDao collectionDao;
	private DisplayImageOptions imageOptions;
	/**
	 * Shared instance handed to the adapter together with imageOptions.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store_collection);

		init();
	}

	private void init() {
		bindViews();
		// Runs from onCreate, so the DAO exists before the first onResume reads from it.
		createDao();
		initImageOptions();
	}

	private void bindViews() {

		titleBar = (RelativeLayout) findViewById(R.id.layout_store_collection_titlebar);

		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back))
				.setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("门店收藏");

		noDataLayout = (RelativeLayout) findViewById(R.id.layout_store_collection_nodata);
		((ImageView) noDataLayout.findViewById(R.id.iv_nodata_icon))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.empty_collection));
		((TextView) noDataLayout.findViewById(R.id.tv_nodata_tip))
				.setText(R.string.no_collection);

		collectionList = (ListView) findViewById(R.id.list_store_collection);
		collectionList.setOnItemClickListener(this);
		collectionList.setOnItemLongClickListener(this);
	}

	private void createDao() {
		collectionDao = new LocalDataDao(this);
	}

	private void initImageOptions() {

		// The same drawable covers loading, empty URI and failure; images are shown without
		// rounding and stored as RGB_565, two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built from the reread list on every resume; a null or empty result
		// hides the list and shows the no-data layout.
		collections = collectionDao.getAllCollections();
		if (collections != null && collections.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			collectionList.setVisibility(View.VISIBLE);
			collectionAdapter = new StoreCollectionAdapter(
					StoreCollectionActivity.this, collections, imageLoader,
					imageOptions);
			collectionList.setAdapter(collectionAdapter);
		} else {
			collectionList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checked on each tap, so the detail page only opens while a network is reachable.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			StatService.onEvent(this, "gostorefromcollection", "从收藏中心进入商家详情页",
					1);
			Intent intent = new Intent(getApplicationContext(),
					StoreIntroActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FromWhere", "Collection");
			bundle.putBoolean("IsReal", false);
			// position indexes the same collections list the adapter was built from in onResume.
			bundle.putSerializable("StoreInfo", collections.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	private void closePage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the default handling to apply the slide-to-the-right exit transition.
		closePage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closePage();
			break;

		default:
			break;
		}
	}

}
