/*
 * Moves a TabViewPager's cursor and text colour as pages change. onPageScrolled records the last
 * scrolled page, and onPageSelected animates the cursor from that page's tab offset to the
 * selected page's offset.
 */
package com.jd.vehicelmanager.cview;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabViewPager tabViewPager;
    private int scrollPosition;
    private int selectedPosition;

    TabPageChangeListener(TabViewPager tabViewPager) {
        this.tabViewPager = tabViewPager;
        this.scrollPosition = -1;
        this.selectedPosition = -1;
    }

    @Override
    public void onPageSelected(int position) {
        this.selectedPosition = position;
        // Offsets are page × tabWidth. With tabWidth 120, a scroll from page 0 that ends on page 2
        // animates from 0 to 240, and a selection before any scroll starts from −120.
        tabViewPager.cursorView.startAnimation(tabViewPager.new CursorAnimation(this.scrollPosition * tabViewPager.tabWidth
                , this.selectedPosition * tabViewPager.tabWidth, 0, 0));
        tabViewPager.setTextColor(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.scrollPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
