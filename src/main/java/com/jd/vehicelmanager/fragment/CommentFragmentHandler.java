package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

/**
 * Applies comment load results on the handler's looper: what 1 means data arrived, 2 a failed
 * request, 3 no data.
 */
class CommentFragmentHandler extends Handler {
    final CommentFragment fragment;

    CommentFragmentHandler(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The spinner is hidden for every message, including unknown codes.
        fragment.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
        case 1:
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.onRefreshComplete();
            Logger.info("info", "=====currrentPage=====" + fragment.currentPage);
            Logger.info("info", "=====totalPage=====" + fragment.totalPages);
            // Once the last page is shown, pull-up is disabled so no further page can be asked
            // for.
            if (fragment.currentPage >= fragment.totalPages) {
                // 已展示完毕，关闭上拉
                fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Every result code ends the refresh and clears loading so later pulls can load.
            fragment.loading = false;
            break;
        case 2:
            fragment.failureLayout.setVisibility(View.VISIBLE);
            fragment.listView.onRefreshComplete();
            if (fragment.loading) {
                // A pull-up that brought no page asks for the same page again next time.
                fragment.currentPage--;
            }
            fragment.loading = false;
            break;
        case 3:
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.listView.onRefreshComplete();
            if (fragment.loading) {
                // A pull-up that brought no page asks for the same page again next time.
                fragment.currentPage--;
            }
            fragment.loading = false;
            break;
        }
    }
}
