/*
 * Shows a pinned-section list built from fixed local data: two parent entries, each followed by
 * seven children, 16 rows in all. The image display options are built before the items, because
 * the adapter receives them when it is constructed. The title bar back button and list taps are
 * routed to this activity's handlers.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ServiceSectionAdapter;
import com.jd.vehicelmanager.bean.ServiceItem2;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceActivitySection extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private RelativeLayout titleBar;
	private PinnedSectionListView sectionListView;
	
	private ServiceSectionAdapter adapter;
	private List<ServiceItem2> items;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_service_section);
		
		init();
	}

	private void init() {
		bindViews();
		buildDisplayOptions();
		// This must run before loadItems, which passes displayOptions to the adapter; in the
		// reverse order the adapter would get null.
		loadItems();
	}

	private void bindViews() {
		// 标题栏
		titleBar = (RelativeLayout) findViewById(R.id.layout_moreservice_titlebar);
		// 标题名称
		TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		// 后退
		ImageView backButton = (ImageView) titleBar.findViewById(R.id.ib_title_model_back);
		
		// 设置标题
		titleText.setText("商家地理位置");
		
		// 设置事件
		backButton.setOnClickListener(this);
		
		// 主体
		sectionListView = (PinnedSectionListView) findViewById(R.id.listview_more_service);
	}

	/**
	 * Parent entries get status 1 and a section title; child entries get status 0, a name and a
	 * price. Each loop pass adds 1 + 7 = 8 entries, so two passes give 16.
	 */
	private void loadItems() {
		items = new ArrayList<ServiceItem2>();
		
		for(int i=0; i<2; i++) {
			ServiceItem2 parentItem = new ServiceItem2();
			parentItem.setSectionTitle("父服务项目" + i);
			parentItem.status = 1;
			items.add(parentItem);
			
			for(int j=0; j<7; j++) {
				ServiceItem2 childItem = new ServiceItem2();
				childItem.setName("子类服务" + j);
				childItem.status = 0;
				childItem.setPrice("100元");
				items.add(childItem);
			}
		}
		
		// The adapter also receives the list view and the image options it will use for the rows.
		adapter = new ServiceSectionAdapter(getApplicationContext(), items, sectionListView, displayOptions);
		sectionListView.setAdapter(adapter);
	}

	private void buildDisplayOptions() {
		// The stub, empty-URI and failure states all show the same drawable. RGB_565 stores 2
		// bytes per pixel instead of 4, images are cached in memory and on disc, corners are
		// rounded with radius 1 and images are stretched to the exact target size.
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_store_list_icon)
			.showImageForEmptyUri(R.drawable.default_store_list_icon)
			.showImageOnFail(R.drawable.default_store_list_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(1))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
