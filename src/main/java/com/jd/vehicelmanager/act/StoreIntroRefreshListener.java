/*
 * Pull-to-refresh handler that requests the next service page unless a page is already loading.
 */
package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoreIntroRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    
    final StoreIntroActivity activity;

    StoreIntroRefreshListener(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> param) {
        // storeSelectionFlag works as a busy flag: it is set here and cleared by
        // StoreIntroHandler's case 7. A second pull during a load only ends the refresh animation
        // and leaves startPage unchanged.
        if (! this.activity.storeSelectionFlag) {
        	this.activity.startPage = this.activity.startPage + 1;
        	this.activity.storeSelectionFlag = true;
        	this.activity.loadMoreServices();
            return;
        }
        param.onRefreshComplete();
    }
}
