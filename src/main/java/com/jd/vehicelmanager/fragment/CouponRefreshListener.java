/*
 * Handles a coupon-list pull. When isRefreshing is false it bumps pageNo, sets isRefreshing and
 * calls loadCoupons.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CouponFragment fragment;

    CouponRefreshListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.isRefreshing == false) {
            // 进行请求
            fragment.pageNo++;
            fragment.isRefreshing = true;
            fragment.loadCoupons();
        } else {
            // While a load runs the pull only completes, so this listener sends no second request.
            refreshView.onRefreshComplete();
        }
    }
}
