/*
 * Shows stores in two swipeable tabs, one per sort order, each a StoreListFragment told its sort
 * through the sortCondition argument together with the IsReal and IsClearCar extras. The tab strip
 * and the underline indicator are both bound to one ViewPager, and the tab strip forwards page
 * changes to the underline so both follow the current page. readIntentExtras must run before the
 * adapter creates fragments, because getItem copies the flags it sets. A receiver for the
 * autoActFinish broadcast is registered during creation and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.jd.vehicelmanager.fragment.StoreListFragment;
import com.viewpagerindicator.TabPageIndicator;

public class StoreListActivityTab extends BaseActivity implements View.OnClickListener {
	
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private ViewPager viewPager;
    private ImageButton backButton;
    private RelativeLayout loadingLayout;
    private SortPagerAdapter pagerAdapter;
    private boolean isReal = false;
    private boolean isClearCar = false;
    
    public static StoreListActivityTab current = null;
    
    private ActFinishBroadCastReceiver finishReceiver = null;
    
    /**
     * Tab titles, by distance and by star rating; their count sets the number of pages, and their
     * order matches getItem's positions 0 and 1.
     */
    private static final String[] sortTitles  = new String[] {"按距离",
    	"按星级"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list_tab);
        
        initialize();
    }

    private void initialize() {
        readIntentExtras();
        initViews();
    }
	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_storelist_loading);
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
        
        pagerAdapter = new SortPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager_sort);
        viewPager.setAdapter(pagerAdapter);
        
        tabIndicator =(TabPageIndicator) findViewById(R.id.store_tab_indicator);
        tabIndicator.setViewPager(viewPager);
		
        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.store_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // The tab indicator holds the pager's page-change listener, so the underline receives page
        // events through this forwarding.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        
        backButton = (ImageButton) findViewById(R.id.ib_store_list_back);
        backButton.setOnClickListener(this);
	}
	private void readIntentExtras() {
		current = this;
        finishReceiver = new ActFinishBroadCastReceiver(this);
        isReal = getIntent().getExtras().getBoolean("IsReal");
        isClearCar = getIntent().getExtras().getBoolean("IsClearCar");
        registerFinishReceiver();
	}
	
	class SortPagerAdapter extends FragmentPagerAdapter {
        public SortPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 build a fragment; getCount returns 2, so no other position is
            // requested.
            Fragment fg = null;
            if (position == 0) {
                fg = new StoreListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("sortCondition", "距离");
                bundle.putBoolean("IsReal", isReal);
                bundle.putBoolean("IsClearCar", isClearCar);
                fg.setArguments(bundle);
            } else if (position == 1) {
                fg = new StoreListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("sortCondition", "星级");
                bundle.putBoolean("IsReal", isReal);
                bundle.putBoolean("IsClearCar", isClearCar);
                fg.setArguments(bundle);
                
            }
            return fg;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sortTitles != null ? sortTitles[position].toString()
                    : super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return sortTitles.length;
        }
    }
	
	 @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_store_list_back:
                finishWithAnimation();
                break;
        }
    }
    
    private void finishWithAnimation() {
        finish();
        // Passing 0 gives the screen underneath no enter animation; only this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }
    
    /**
     * 注册操作完成后
     * 从广播接收器里退出当前页面
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("autoActFinish");
        registerReceiver(finishReceiver, intentFilter);
    }

    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }
    /**
     * Returning true while the loading overlay is visible consumes touches, so taps do not reach
     * the pager beneath it.
     */
    private class LoadingTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return loadingLayout.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

}
