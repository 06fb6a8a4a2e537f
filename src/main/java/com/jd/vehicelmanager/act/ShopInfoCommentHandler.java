/*
 * Applies comment-loading results for ShopInfoCommentList after hiding its loading view. Message 1
 * redraws the list, ends the pull and clears loading so the refresh listener can request the next
 * page. It then refreshes the ratings through updateRatings, and disables pulling once pageIndex
 * reaches totalSize. Messages 2 and 3 only show the failure or no-data view.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopInfoCommentHandler extends Handler {

    final ShopInfoCommentList activity;

    ShopInfoCommentHandler(ShopInfoCommentList activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingView.setVisibility(View.GONE);
        switch (msg.what){
            case 1:
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
                if(activity.pageIndex>=activity.totalSize){
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                activity.loading=false;
                activity.updateRatings();
                break;
            case 2:
                activity.failureView.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.noDataView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
