/*
 * Pull-to-refresh listener that loads the next comment page. When no load is running, it advances
 * pageIndex (for example, 1 becomes 2), sets loading and requests that page. A pull during a load
 * only completes the indicator.
 */
package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopInfoCommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ShopInfoCommentList activity;

    ShopInfoCommentRefreshListener(ShopInfoCommentList activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.loading) {
            activity.pageIndex++;
            activity.loading=true;
            activity.requestComments(activity.pageIndex);
        }else{
            refreshView.onRefreshComplete();
        }
    }
}
