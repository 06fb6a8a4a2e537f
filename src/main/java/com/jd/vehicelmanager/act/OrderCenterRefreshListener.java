/*
 * Pull-to-refresh callback for the order list that loads the next page of orders. The activity's
 * loadingMore flag lets only one page request run at a time; OrderCenterHandler clears it when a
 * load succeeds.
 */
package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class OrderCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OrderCenterActivityNew activity;

    OrderCenterRefreshListener(OrderCenterActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the activity's listView pointing at the view that fired, so OrderCenterHandler can
        // later end its refresh.
        this.activity.listView = (PullToRefreshListView) refreshView;
        if (!this.activity.loadingMore) {
            OrderCenterActivityNew orderCenterActivityNew = this.activity;
            orderCenterActivityNew.currentPage = orderCenterActivityNew.currentPage + 1;
            this.activity.loadingMore = true;
            this.activity.loadOrders(this.activity.currentPage);
            return;
        }
        // A load is already running, so this pull is ended at once without another request.
        refreshView.onRefreshComplete();
    }
}
