/*
 * Answers a comment-list pull. With no load in flight it moves to the next page, sets loading and
 * calls loadComments.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CommentFragment fragment;

    CommentRefreshListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.loading == false) {
            // 进行请求
            fragment.currentPage++;
            fragment.loading = true;
            fragment.loadComments();
        } else {
            // A pull during a running load only ends the spinner, so no second request is sent.
            refreshView.onRefreshComplete();
        }
    }
}
