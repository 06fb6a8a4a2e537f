/*
 * Applies the outcome of a coupon page load. Every message hides the loading view, 1 refreshes the
 * list, ends the pull and shuts pull-up once the last page is reached, and 2 and 3 show the
 * failure or no-data view. Codes 1 to 3 clear isRefreshing, so CouponRefreshListener will send the
 * next request.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class CouponFragmentHandler extends Handler {
    final CouponFragment fragment;

    CouponFragmentHandler(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 加载进度消失
        fragment.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            // 刷新良好
            Logger.info("info", "======size===" + fragment.coupons.size());
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.onRefreshComplete();
            Logger.info("info", "=====currrentPage=====" + fragment.pageNo);
            Logger.info("info", "=====totalPage=====" + fragment.page);
            // With pageNo 4 and page 4, pull-up is disabled; with pageNo 2 and page 4, it stays
            // on.
            if (fragment.pageNo >= fragment.page) {
                // 已展示完毕，关闭上拉
                fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // isRefreshing is cleared here and after message 2 or 3, so further pulls send a
            // request again.
            fragment.isRefreshing = false;
            break;
        case 2:
            // 请求出错，显示刷新按钮
            fragment.failureLayout.setVisibility(View.VISIBLE);
            // Ending the pull here stops the spinner even though no data came.
            fragment.listView.onRefreshComplete();
            fragment.isRefreshing = false;
            break;
        case 3:
            // 显示居有数据
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.listView.onRefreshComplete();
            fragment.isRefreshing = false;
            break;
        default:
            break;
        }
    }
}
