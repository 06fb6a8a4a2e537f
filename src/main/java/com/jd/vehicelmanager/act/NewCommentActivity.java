/*
 * Shows a product's user comments as four swipeable tabs (all, good, medium, bad) under a title
 * bar with a back button. The Intent extras carry a Catalog under "CommentEntity" and a
 * "productId", and the Catalog's four numbers become the counts shown in the tab titles. Each
 * tab's page is a CommentFragment that gets the product id and a type code taken from tabTypes by
 * tab position. initTitleBar must run before initPager because it looks up the pager view.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Catalog;
import com.jd.vehicelmanager.cview.TabViewPager;
import com.jd.vehicelmanager.fragment.CommentFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewCommentActivity extends BaseActivity implements View.OnClickListener {
	// Content View Elements
	private RelativeLayout titleBar; // titleBar
	private TextView titleView; // titleBar

	private long productId; // 商品Id
	private Catalog commentEntity; // 评价Entity

	private TabViewPager viewPager;
	private CommentPagerAdapter pagerAdapter;
	private List<String> titles;
	private List<Integer> counts;
	/**
	 * Maps tab position to the fragment's "type" argument: position 0 sends 0, position 1 (好评)
	 * sends 3, position 2 (中评) sends 2 and position 3 (差评) sends 1. Its length must match the
	 * number of titles, or getItem indexes past its end.
	 */
	private int[] tabTypes = { 0, 3, 2, 1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_comment);
		initAll();
	}

	private void initAll() {
		initTitleBar();
		initPager();
	}

	// 初始化标题栏
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_comment_titlebar);
		titleView = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		ImageView backBtn = (ImageView) titleBar
				.findViewById(R.id.ib_title_model_back);
		titleView.setText("用户评论");

		backBtn.setOnClickListener(this);
		viewPager = (TabViewPager) findViewById(R.id.layout_pager_content);
	}

	private void initPager() {
		// Both extras are read without checks, so the Intent must carry a Bundle holding
		// "CommentEntity" and "productId".
		commentEntity = (Catalog) this.getIntent().getExtras()
				.getSerializable("CommentEntity");
		productId = this.getIntent().getExtras().getLong("productId");
		titles = new ArrayList<String>();
		counts = new ArrayList<Integer>();
		// counts follows title order: categoryId, sortOrder, level and count fill the all, good,
		// medium and bad tabs; a categoryId of 12, for example, gives the title "全部\n(12)".
		counts.add(commentEntity.getCategoryId());
		counts.add(commentEntity.getSortOrder());
		counts.add(commentEntity.getLevel());
		counts.add(commentEntity.getCount());

		titles.add("全部\n(" + String.valueOf(counts.get(0)) + ")");
		titles.add("好评\n(" + String.valueOf(counts.get(1)) + ")");
		titles.add("中评\n(" + String.valueOf(counts.get(2)) + ")");
		titles.add("差评\n(" + String.valueOf(counts.get(3)) + ")");

		viewPager.setTabTitles(titles, DeviceUtil.screenWidth);
		viewPager.setCurrentItem(0);
		// The adapter is built after titles is filled, so getCount returns 4.
		pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back: // TitleBar Controller.
			goBack();
			break;
		default:
			break;
		}
	}

	// 关闭页面并播放返回动画.
	private void goBack() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		// goBack runs after the default back handling, so the slide-out animation is also applied
		// when the back key is pressed.
		super.onBackPressed();
		goBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class CommentPagerAdapter extends FragmentPagerAdapter {

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
			if(titles == null){
				 titles = new ArrayList<String>();
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment for the position with productId and the mapped type;
			// FragmentPagerAdapter asks for one only when that position has no fragment yet.
			CommentFragment f = new CommentFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("productId", productId);
			bundle.putInt("type", tabTypes[position]);
			f.setArguments(bundle);
			return f;
		}

		public int getCount() {
			return titles.size();
		}

		public CharSequence getPageTitle(int position) {
			if (titles != null) {
				// The logged text repeats the count after the title, while the returned title is
				// unchanged.
				Logger.info("info", "===title===="+titles.get(position).toString()+"\n" + "(" + String.valueOf(counts.get(position)) + ")");
				// The title already holds the count, so "全部\n(12)" is shown
				// as it is.
				return titles.get(position).toString();
			} else {
				return super.getPageTitle(position);
			}
		}
	}
}
