package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ServiceNumtRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ServiceNumtActivity activity;

    ServiceNumtRefreshListener(ServiceNumtActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // isLoading stops a second pull from advancing pageIndex twice, and there is no page
        // after totalPage. A blocked pull is completed at once so the indicator does not keep
        // spinning.
        if (!activity.isLoading && activity.pageIndex < activity.totalPage) {
            activity.pageIndex++;
            activity.isLoading=true;
            activity.loadPage(activity.pageIndex);
        }else{
            refreshView.onRefreshComplete();
        }
    }
}
