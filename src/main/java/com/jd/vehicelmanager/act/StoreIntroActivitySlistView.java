/*
 * Shows a store introduction screen titled "商家介绍" whose service list is a `SlistView` fed by a
 * `ServiceGroupAdapter`. `onCreate` binds the views and click listeners, then `loadServices`
 * builds generated group data and hands it to the adapter.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ServiceGroupAdapter;
import com.jd.vehicelmanager.bean.ServiceItem2;
import com.jd.vehicelmanager.bean.ServiceListBinder;
import com.jd.vehicelmanager.cview.SlistView;

import java.util.ArrayList;
import java.util.List;

public class StoreIntroActivitySlistView extends BaseActivity implements
		View.OnClickListener {

	
	private RelativeLayout titleBar;
	private RelativeLayout bottomLayout;

	private TextView totalPriceText;
	private TextView payServiceText;
	private TextView storeName;
	private TextView label1, label2;
	private TextView tipText;
	private TextView extraText;

	private RatingBar ratingBar;
	private ImageView storeIcon;

	private SlistView serviceList;
	private ServiceGroupAdapter serviceAdapter;
	
	private List<ServiceListBinder> serviceItems;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_intro_slistview);
		init();
	}

	private void init() {
		findViews();
		loadServices();
	}

	private void findViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_store_intro_titlebar);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		ImageView backButton = (ImageView) titleBar
				.findViewById(R.id.ib_title_model_back);
		titleText.setText("商家介绍");

		totalPriceText = (TextView) findViewById(R.id.tv_service_total_price);
		payServiceText = (TextView) findViewById(R.id.tv_pay_service);
		storeName = (TextView) findViewById(R.id.tv_store_name);
		storeIcon = (ImageView) findViewById(R.id.iv_store_icon_list);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_store_intro_bottom);
		ratingBar = (RatingBar) findViewById(R.id.ratbar_store_intro);
		label1 = (TextView) findViewById(R.id.tv_store_intro_lable1);
		label2 = (TextView) findViewById(R.id.tv_store_intro_lable2);

		serviceList = (SlistView) findViewById(R.id.store_service_list);
		// Keeps the list from taking focus when the screen opens.
		serviceList.setFocusable(false);

		backButton.setOnClickListener(this);
		totalPriceText.setOnClickListener(this);
		payServiceText.setOnClickListener(this);
		storeIcon.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 生成服务列表数据并绑定到列表
	 */
	private void loadServices() {
		// The list is rebuilt from scratch on each call and then owned by the adapter.
		serviceItems = new ArrayList<ServiceListBinder>();
		
		// Builds five groups titled "汽车美容===0" through "汽车美容===4".
		for (int i = 0; i < 5; i++) {
			ServiceListBinder s = new ServiceListBinder();
			s.title = "汽车美容===" + i;
			List<ServiceItem2> items = new ArrayList<ServiceItem2>();
			// Each group gets five identical items named "打蜡打蜡打蜡" at "200元", so 25 rows in total.
			for (int j = 0; j < 5; j++) {
				ServiceItem2 so = new ServiceItem2();
				so.setName("打蜡打蜡打蜡");
				so.setPrice("200元");
				items.add(so);
			}
			s.items = items;
			// Each binder gets this activity as its context.
			s.setContext(this);
			serviceItems.add(s);
		}
		
		// The adapter is attached only after all groups are filled, so the list first draws with
		// complete data.
		serviceAdapter = new ServiceGroupAdapter(this, serviceItems);
		serviceList.setAdapter(serviceAdapter);
	}

}
