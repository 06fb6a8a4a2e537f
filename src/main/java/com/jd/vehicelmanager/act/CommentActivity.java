/*
 * Shows a product's comments in four swipeable tabs: all, good, medium and bad. Each tab is a
 * CommentFragment built for the productId from the Intent. Tab titles join a label with a count
 * read from the "CommentEntity" Catalog extra, and both the tab indicator and the underline
 * indicator follow the same ViewPager. The no-store bitmap decoded in initViews is released in
 * onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Catalog;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.jd.vehicelmanager.fragment.CommentFragment;
import com.jd.vehicelmanager.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout loadingLayout,titleBar;
	private LinearLayout loadingFailureLayout,noDataLayout,indicatorLayout;
	private ViewPager pager;
	private CommentPagerAdapter pagerAdapter;
	private List<String> titles;
	private List<Integer> counts;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	
	private ImageView noStoreIcon;
	private BitmapDrawable noStoreDrawable;
	
	private TextView titleText;
	
	private long productId;
	
	private Catalog commentEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		init();
		
	}
	
	private void init(){
		initViews();
		initData();
	}
	
	private void initViews(){
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator);
		loadingLayout = (RelativeLayout)findViewById(R.id.layout_comment_loading);
		//访问失败
		loadingFailureLayout = (LinearLayout)findViewById(R.id.layout_comment_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		//nodata 无门点
		noDataLayout = (LinearLayout)findViewById(R.id.layout_comment_nodata);
		noStoreIcon = (ImageView)noDataLayout.findViewById(R.id.iv_empty_store);
		// The bitmap decoded here is recycled in onDestroy, so it must not be shared with other
		// views.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_no_store);
		noStoreDrawable = new BitmapDrawable(this.getResources(), bitmap);
		noStoreIcon.setImageDrawable(noStoreDrawable);
		TextView changeCityText = (TextView)noDataLayout.findViewById(R.id.btn_change_city);
		
		changeCityText.setOnClickListener(this);
		
		// 构造titlebar
		titleBar = (RelativeLayout)findViewById(R.id.layout_comment_titlebar);	
		titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		ImageView backButton = (ImageView) titleBar
				.findViewById(R.id.ib_title_model_back);		
		titleText.setText("用户评论");
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Maps tab position to the type argument: position 1 (good) sends 3 and position 3 (bad) sends
	 * 1. It must stay as long as titles, because getCount uses titles.size and getItem indexes
	 * this array.
	 */
	private int[] types = {0,3,2,1};
	private void initData(){
		commentEntity = (Catalog) getIntent().getExtras().getSerializable("CommentEntity");
		productId = getIntent().getExtras().getLong("productId");
                /**
		 * 显示标签
		 */
		titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("好评");
		titles.add("中评");
		titles.add("差评");
		                /**
		 * 评论数
		 */
		counts = new ArrayList<Integer>();
		// Counts are read from Catalog fields in tab order: getCategoryId for all, getSortOrder
		// for good, getLevel for medium and getCount for bad.
		counts.add(commentEntity.getCategoryId());
		counts.add(commentEntity.getSortOrder());
		counts.add(commentEntity.getLevel());
		counts.add(commentEntity.getCount());
		

		// The adapter is attached only after titles and counts are filled, because getPageTitle
		// reads both when the indicators ask for titles.
		pager = (ViewPager)findViewById(R.id.pager_comment);
		pagerAdapter = new CommentPagerAdapter(this.getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator)findViewById(R.id.comment_tab_indicator);
		tabIndicator.setViewPager(pager);
		underlineIndicator = (UnderlinePageIndicatorEx)findViewById(R.id.comment_underline_indicator);
		underlineIndicator.setViewPager(pager);
		underlineIndicator.setFades(false);
		// The tab indicator passes its page changes on to the underline indicator so the underline
		// follows the tabs.
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			this.goBack();
			break;
		}
	}
	
	private void goBack() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * 点击返回键，后退
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The drawable is detached from the view and its callback cleared before the bitmap is
		// recycled, so nothing draws the recycled bitmap.
		noStoreIcon.setImageDrawable(null);
		this.noStoreDrawable.setCallback(null);
		this.noStoreDrawable.getBitmap().recycle();
	}

	class CommentPagerAdapter extends FragmentPagerAdapter {

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
			// Ensures getCount can call size even if titles was never set.
			if (titles == null) {
				titles = new ArrayList<String>();
			}
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built for each position that needs one, carrying the product id
			// and that tab's type from types.
			Fragment f = new CommentFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("productId", productId);
			bundle.putInt("type",types[position]);
			f.setArguments(bundle);
			return f;
		}

		/**
		 * 标签显示
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence result = null;
		
			if (titles != null){
				Logger.info("info", "===title===="+titles.get(position).toString()+"\n("+counts.get(position)+")");
				// A label and count of 12 give "好评\n(12)", a two-line tab title.
				result = titles.get(position).toString()+"\n"+"("+counts.get(position)+")";
			}else{
				result = super.getPageTitle(position);
			}
			return result;
		}

		@Override
		public int getCount() {
			return titles.size();
		}
	}
	
	

}
