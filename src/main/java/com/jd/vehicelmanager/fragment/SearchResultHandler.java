/*
 * Applies search page results to SearchResultFragment on the main thread, and works with
 * SearchResultRefreshListener through the shared isLoading flag and currentPage. Every message
 * first hides the loading layout. A success redraws the list and stops pulling once the last page
 * is reached. A failure is handled by page rollback when a pulled page was loading, and by the
 * failure layout when it was the first load.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class SearchResultHandler extends Handler {
    /**
     * 消息-初始化加载成功
     */
    private static final int MSG_INITI_LOAD_SUCCESS = 1;

    /**
     * 消息-初始化加载失败
     */
    private static final int MSG_INITI_LOAD_FAILURE = 2;

    /**
     * 消息-初始列表数据为空
     */
    private static final int MSG_INITI_NO_DATA = 3;

    /**
     * 消息-刷新数据
     */
    private static final int MSG_REFRESH_DATA = 4;
    final SearchResultFragment fragment;
    SearchResultHandler(SearchResultFragment searchresultfragment) {
        super();
        fragment = searchresultfragment;
    }
    @Override
    public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fragment.loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
            
            case MSG_INITI_LOAD_SUCCESS:
                Logger.info("info","======size==="+fragment.productList.size());
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.onRefreshComplete();
                // For example, currentPage 3 with totalPages 3 disables pull-to-refresh, so no
                // fourth page is asked for, while 2 of 3 keeps pulling on.
                if (fragment.currentPage >= fragment.totalPages) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Every finished load clears isLoading, and SearchResultRefreshListener ignores
                // pulls while it is set.
                fragment.isLoading = false;
                break;
            case MSG_INITI_LOAD_FAILURE:
                fragment.listView.onRefreshComplete();
                // isLoading tells a pulled page apart from the first load; only the listener sets
                // it before a request.
                if (fragment.isLoading) {
                    // A pulled page failed: the rows stay and the next pull asks for that page again.
                    fragment.rollbackPage();
                    fragment.isLoading = false;
                } else {
                    fragment.failureLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_INITI_NO_DATA:
                fragment.noDataLayout.setVisibility(View.VISIBLE);
                fragment.isLoading = false;
                break;
            // Code 4 only ends the pull animation, and it leaves isLoading and the adapter as they
            // are.
            case MSG_REFRESH_DATA:
                fragment.listView.onRefreshComplete();
                break;
            
            }
    }
}
