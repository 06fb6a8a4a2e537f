/*
 * Shows the result of each battery list load on BatteryListFragment from the main thread, reading
 * and changing the fragment's products, totalCount, loadingMore, layouts, adapter and
 * pull-to-refresh list. Every message first hides the loading layout. The message code then picks
 * the view change: codes 1 to 3 also clear loadingMore, and code 1 goes on to call loadWareInfo.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class BatteryListHandler extends Handler {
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
    /**
     * Fragment whose views and list fields every case reads and changes.
     */
    final BatteryListFragment fragment;
    BatteryListHandler(BatteryListFragment batterylistfragment) {
        super();
        fragment = batterylistfragment;
    }
    @Override
    public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fragment.loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
            case MSG_INITI_LOAD_SUCCESS:
                Logger.info("info","======size==="+fragment.products.size());
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.onRefreshComplete();
                Logger.info("info","=====currrentPage====="+fragment.pageIndex);
                Logger.info("info","=====totalPage====="+fragment.totalCount);
                // Pulling is turned off once the loaded rows reach the server total; for example,
                // 20 products of totalCount 20 disables it, while 10 of 20 leaves it on.
                if (fragment.products.size() >= fragment.totalCount) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                fragment.loadingMore = false;
                // After the list is redrawn, the fragment's loadWareInfo is called next, so it
                // runs only after a successful list load.
                fragment.loadWareInfo();
                break;
            case MSG_INITI_LOAD_FAILURE:
                fragment.failureLayout.setVisibility(View.VISIBLE);
                fragment.listView.onRefreshComplete();
                fragment.loadingMore = false;
                break;
            case MSG_INITI_NO_DATA:
                fragment.noDataLayout.setVisibility(View.VISIBLE);
                fragment.listView.onRefreshComplete();
                fragment.loadingMore = false;
                break;
            // Code 4 only redraws the list and ends the pull animation, and it leaves loadingMore
            // as it is.
            case MSG_REFRESH_DATA:
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.onRefreshComplete();
                break;
            
            }
    }
    
}
