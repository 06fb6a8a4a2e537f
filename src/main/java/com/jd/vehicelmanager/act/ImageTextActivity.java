/*
 * Shows a product's detail pages in a swipeable pager with tab and underline indicators above it.
 * initPager builds one URL per title from a fixed prefix, a path suffix and the "productId" extra
 * of the launching intent. ImagePagerAdapter turns each URL into a page by giving a new
 * ImageTextFragment that URL under "CurrentUrl". The title bar's back icon and the back key both
 * close the screen with a left-to-right slide animation.
 */
package com.jd.vehicelmanager.act;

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
import com.jd.vehicelmanager.cview.UnderlinePageIndicatorEx;
import com.jd.vehicelmanager.fragment.ImageTextFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：商品图文详情页面
 */
public class ImageTextActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;

    private LinearLayout indicatorLayout;

    private TextView titleText;

    private ViewPager viewPager;

    private TabPageIndicator tabIndicator;

    private UnderlinePageIndicatorEx underlineIndicator;

    private ImagePagerAdapter pagerAdapter;

    private String productUrlPrefix = "http://mobile.shop.example/product/";

    /**
     * Matched by index with pageTitles: initPager loops over pageTitles.length and reads
     * urlSuffixes[i], so this array must be at least as long as the title array or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] urlSuffixes = {
            "jieshao",
            "guige",
            "combine"
    };

    private String[] pageTitles = {
            "商品介绍",
            "规格参数",
            "售后保证"
    };

    /**
     * Filled once in initPager; getCount returns its size, so the number of pages equals the
     * number of URLs built there.
     */
    private List<String> pageUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetext);
        initViews();
    }

    private void initViews() {
        findViews();
        // findViews must run first, because initPager attaches the adapter and indicators to the
        // viewPager it looks up.
        initPager();
    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        titleBar = (RelativeLayout) findViewById(R.id.layout_imagetext_titlebar);

        titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);

        ImageView backView = (ImageView) titleBar.findViewById(R.id.ib_title_model_back);

        titleText.setText("图文详情");

        backView.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager_imagetext);
    }

    private void initPager() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong returns 0 when the key is absent, giving URLs ending in "/0.html".
        // Example: productId 12345 at index 1 yields prefix + "guige/12345.html".
        long productId = bundle.getLong("productId");

        for (int i = 0; i < pageTitles.length; i++) {
            pageUrls.add(productUrlPrefix + urlSuffixes[i] + "/" + productId + ".html");
        }

        // The adapter is created only after pageUrls is filled, because getCount reads the list
        // size when the pager asks for it.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.imagetext_tab_indicator);
        tabIndicator.setViewPager(viewPager);

        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.imagetext_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        /**
         * 进行同步设置 用tabIndicator响应页面滑动事件
         */
        tabIndicator.setOnPageChangeListener(underlineIndicator);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position yet. Each such call builds a fresh ImageTextFragment whose only argument is the
     * page URL.
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
            if (pageUrls == null) {
                pageUrls = new ArrayList<String>();
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            fragment = new ImageTextFragment();

            Bundle args = new Bundle();
            // position must be below getCount(), which is pageUrls.size(), or get throws
            // IndexOutOfBoundsException.
            args.putString("CurrentUrl", pageUrls.get(position));
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (pageUrls != null) {
                // The title is read by position from pageTitles, which has the same length as
                // pageUrls because initPager adds one URL per title.
                return pageTitles[position].toString();
            }

            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return pageUrls.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                exitActivity();
                break;
        }
    }

    private void exitActivity() {
        this.finish();
        // The slide transition is applied right after finish, so the closing screen slides out to
        // the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
