/*
 * Turns a pull-to-refresh gesture on the accessories list into a request for the next page of the
 * current category, using the activity's loading flag to skip the request while one is already
 * marked as running.
 */
package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AccessoriesListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final AccessoriesListActivity activity;

    AccessoriesListRefreshListener(AccessoriesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When loading is already set, no page is requested and the pull indicator is closed at
        // once, since nothing else would end it for this gesture; otherwise pageIndex is advanced
        // first, so with pageIndex 1 the request asks for page 2.
        if(false == activity.loading) {
            activity.pageIndex++;
            activity.loading = true;
            activity.requestData(activity.categoryId, activity.pageIndex);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
