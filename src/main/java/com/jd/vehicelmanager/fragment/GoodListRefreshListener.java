/*
 * Loads the next goods page on a pull. If no load is running it advances currentPage, copies it
 * into condition and sends the tyre or the search request depending on fromWhere; otherwise it
 * ends the pull.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class GoodListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GoodListFragment fragment;

    GoodListRefreshListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.isLoadingMore == false) {
            fragment.currentPage++;
            // condition carries the page to the request, so currentPage 2 becomes 3 and the
            // request asks for page 3.
            fragment.condition.setPage(fragment.currentPage);
            fragment.isLoadingMore = true;
            if (fragment.fromWhere.equals("tyreWithSpecs")) {
                Logger.info("info", "====tyreWithSpecs refresh====");
                fragment.requestTyreList(fragment.condition);
            } else {
                Logger.info("info", "====mycar refresh====");
                fragment.requestSearchList(fragment.condition);
            }
        } else {
            Logger.info("info", "====refresh complete====");
            refreshView.onRefreshComplete();
        }
    }
}
