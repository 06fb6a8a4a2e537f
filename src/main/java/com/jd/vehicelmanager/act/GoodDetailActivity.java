/*
 * Shows the goods in an order, plus the store header when there is one. The OrderDetail "Detail"
 * extra supplies both the line list for the adapter and the ShopItem used for the store card.
 * Image options are built before the detail is bound, because the adapter takes them when it is
 * created. Tapping the store card opens StoreIntroActivity with that same header.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.GoodsInOrderAdapter;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.cview.SlistView;

import java.util.List;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout titleBar;
	private SlistView goodList;
	private LinearLayout storeInfoLayout;
	private ImageView storeIcon;
	private TextView storeNameText,ratingLevelText,storeAddressText;
	private RatingBar ratingBar;
	List<CarOrder> goods;
	private GoodsInOrderAdapter adapter;
	/**
	 * Shared by the list adapter and the store icon. They load through the one ImageLoader
	 * singleton.
	 */
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private OrderDetail detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		init();
	}
	
	/**
	 * initImageOptions must come before loadDetail. bindDetail passes displayOptions to the
	 * adapter, which would otherwise receive null.
	 */
	private void init(){
		initViews();
		initImageOptions();
		loadDetail();
	}
	
	private void initViews(){
		titleBar = (RelativeLayout) findViewById(R.id.layout_good_detail_titlebar);
		TextView title = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
		title.setText("商品详情");
		backButton.setOnClickListener(this);
		goodList = (SlistView) findViewById(R.id.list_good_detail);
		storeIcon = (ImageView) findViewById(R.id.iv_good_detail_store_icon);
		storeNameText = (TextView) findViewById(R.id.tv_good_detail_store_name);
		ratingLevelText = (TextView) findViewById(R.id.tv_good_detail_rat_level);
		storeAddressText = (TextView) findViewById(R.id.tv_good_detail_store_address);
		ratingBar = (RatingBar) findViewById(R.id.ratbar_changetyre);
		storeInfoLayout = (LinearLayout) findViewById(R.id.layout_good_detail_store_info);
		storeInfoLayout.setOnClickListener(this);
	}
	
	private void loadDetail(){
		detail = (OrderDetail) getIntent().getExtras().getSerializable("Detail");
		goods = detail.getLines();
		bindDetail();
		goodList.setOnItemClickListener(new GoodDetailItemClickListener(this));
	}
	
	/**
	 * With no header, the store card is set to GONE. It then cannot be clicked, so onClick can
	 * read the header without a null check.
	 */
	private void bindDetail(){
		adapter = new GoodsInOrderAdapter(getApplicationContext(),goods,displayOptions,imageLoader);
		goodList.setAdapter(adapter);
		if(detail.getHeader() == null){
			storeInfoLayout.setVisibility(View.GONE);
		}else{
			storeInfoLayout.setVisibility(View.VISIBLE);
			ShopItem store = detail.getHeader();
			storeNameText.setText(store.getName());
			ratingBar.setRating(store.getPraise());
			storeAddressText.setText(store.getAddress());
			// Appending an empty string turns the numeric praise value into text for the label.
			// The same value also drives the rating bar.
			ratingLevelText.setText(store.getPraise()+"");
			String url = store.getImages();
			// Stored image paths may be relative. Any value without an http or https scheme gets
			// the image host prefix, while full URLs pass through unchanged.
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = "http://images.example/car/" + url;
			}
			imageLoader.displayImage(url, storeIcon, displayOptions);
		}
	}
	
	//========================imageloader========================
	private void initImageOptions(){
		// The same default icon stands in while loading, for an empty URI and on failure. RGB_565
		// decodes without an alpha channel to use less memory, and the rounded displayer uses a
		// 1-pixel corner radius.
		displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_good_list_icon)
					.showImageForEmptyUri(R.drawable.default_good_list_icon)
					.showImageOnFail(R.drawable.default_good_list_icon)
					.cacheInMemory(true)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(1))
					.imageScaleType(ImageScaleType.EXACTLY)
					.build();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			finishWithAnimation();
			break;
			
		// Opens the store page in a non-real, already-selected mode. The header's item id is
		// passed as "catId", and the whole header is passed as "StoreInfo".
		case R.id.layout_good_detail_store_info:
			Intent intent = new Intent(this,StoreIntroActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsReal", false);
			bundle.putLong("catId", detail.getHeader().getItemId());
			bundle.putSerializable("StoreInfo", detail.getHeader());
			bundle.putBoolean("selectedAlready", true);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		}
	}
	
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}
}
