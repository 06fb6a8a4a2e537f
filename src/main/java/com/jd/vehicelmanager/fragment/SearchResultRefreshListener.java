/*
 * Requests the next search page when the list is pulled, using SearchResultFragment's isLoading
 * flag to keep requests from overlapping.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchResultRefreshListener implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    final SearchResultFragment fragment;
    SearchResultRefreshListener(SearchResultFragment searchresultfragment) {
        fragment = searchresultfragment;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull during a load only ends the animation. Otherwise the page moves forward, for
        // example from 1 to 2, is copied into the condition, and the flag is set before the
        // request.
        if (!fragment.isLoading) {
            fragment.currentPage++;
            fragment.condition.setPageIndex(fragment.currentPage);
            fragment.isLoading = true;
            fragment.loadSearchResult(fragment.condition);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
