/*
 * Turns goods-list results into view updates, hiding the loading view first. Message 1 refreshes
 * the list, ends the pull, may disable pull-up, clears isLoadingMore and requests stock; 2 shows
 * the failure view, 3 the no-data view, and 4 refreshes the list and ends the pull.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class GoodListFragmentHandler extends Handler {
    final GoodListFragment fragment;

    GoodListFragmentHandler(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 加载进度消失
        fragment.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            // goodsList.size() throws if goodsList is null when message 1 arrives.
            Logger.info("info", "======size===" + fragment.goodsList.size());
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshListView.onRefreshComplete();
            Logger.info("info", "=====currrentPage=====" + fragment.currentPage);
            Logger.info("info", "=====totalPage=====" + fragment.pageCount);
            // Pull-up stops when currentPage reaches pageCount, e.g. page 3 of 3 disables it.
            if (fragment.currentPage >= fragment.pageCount) {
                // 已展示完毕，关闭上拉
                fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Clearing isLoadingMore lets GoodListRefreshListener send the next page on a later
            // pull.
            fragment.isLoadingMore = false;
            // 加载库存
            fragment.requestStock();
            break;
        case 2:
            // 请求出错，显示刷新按钮
            fragment.failureLayout.setVisibility(View.VISIBLE);
            fragment.refreshListView.onRefreshComplete();
            break;
        case 3:
            // 显示居有数据
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            break;
        case 4:
            fragment.adapter.notifyDataSetChanged();
            // Message 4 leaves the page count and pull-up mode untouched.
            fragment.refreshListView.onRefreshComplete();
            break;
        default:
            break;
        }
    }
}
