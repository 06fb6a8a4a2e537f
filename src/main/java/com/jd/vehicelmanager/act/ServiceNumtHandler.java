/*
 * Applies the outcome of a ServiceNumtActivity page load on the main thread. Every message first
 * hides the loading layout. Message 1 redraws the list after new service numbers were added, 2
 * shows the failure layout and 3 the no-data layout. All three cases end the pull indicator and
 * clear isLoading, the flag ServiceNumtRefreshListener checks before it requests another page.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class ServiceNumtHandler extends Handler {

    final ServiceNumtActivity activity;

    ServiceNumtHandler(ServiceNumtActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what){
            case 1:
                 Logger.info("info", "======list size====" + activity.serviceNumbers.size());
                 activity.adapter.notifyDataSetChanged();
                 activity.listView.onRefreshComplete();
                 Logger.info("info", "=====currrentPage=====" + activity.pageIndex);
                 Logger.info("info", "=====totalPage=====" + activity.totalPage);
                // Pulling is switched off once the current page reaches totalPage. For example,
                // pageIndex 3 with totalPage 3 disables it, while pageIndex 2 of 3 keeps it on.
                if (activity.pageIndex >= activity.totalPage) {
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Cleared once the request ends, which lets the next pull start a new request.
                activity.isLoading=false;
                break;
            case 2:
                activity.failureLayout.setVisibility(View.VISIBLE);
                activity.listView.onRefreshComplete();
                activity.isLoading=false;
                break;
            case 3:
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.listView.onRefreshComplete();
                activity.isLoading=false;
                break;
        }
    }
}
