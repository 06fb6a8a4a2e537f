/*
 * Main-thread dispatcher for OrderCenterActivityNew. Response callbacks and other code post
 * message codes here, and each code updates the activity's views or navigation. Every message
 * first hides the loading layout and progress. After that, 1 finishes a page load, 2 and 3 show
 * the failure and empty states, 4 opens SendMessageActivity for an order, 5 shows progress again,
 * 6 removes an order and 7 reloads from page 1.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;

class OrderCenterHandler extends Handler {
    final OrderCenterActivityNew activity;

    OrderCenterHandler(OrderCenterActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // setVisibility(8) is View.GONE and 0 is View.VISIBLE. Because progress is hidden here for
        // every message, case 5 has to turn it back on.
        this.activity.loadingLayout.setVisibility(8);
        this.activity.loadingProgress.setVisibility(8);
        switch (msg.what) {
            case 1:
                if (this.activity.listView != null) {
                    this.activity.listView.onRefreshComplete();
                    // Once currentPage reaches totalSize, pull-to-refresh is disabled so no
                    // further page is requested. For example, currentPage 3 with totalSize 3 stops
                    // paging, while 2 of 3 leaves it enabled.
                    if (this.activity.currentPage >= this.activity.totalSize) {
                        this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                // Clears the guard that OrderCenterRefreshListener sets, so the next pull can load
                // another page.
                this.activity.loadingMore = false;
                // The first successful load builds the pager adapter and binds the tabs, then
                // returns. Later loads skip this block and only call refresh on the existing
                // adapter.
                if (this.activity.adapter == null) {
                    this.activity.adapter = this.activity.new MyPagerAdapter(this.activity.getSupportFragmentManager());
                    this.activity.pager.setAdapter(this.activity.adapter);
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the page margin is 4dp converted
                    // to pixels for this screen.
                    this.activity.pager.setPageMargin((int) TypedValue.applyDimension(1, 4.0f, this.activity.getResources().getDisplayMetrics()));
                    this.activity.tabs.setViewPager(this.activity.pager);
                    return;
                }
                this.activity.adapter.refresh();
                break;
            case 2:
                this.activity.failureLayout.setVisibility(0);
                this.activity.loadingProgress.setVisibility(8);
                break;
            case 3:
                this.activity.noDataLayout.setVisibility(0);
                break;
            case 4:
                this.activity.loadingProgress.setVisibility(8);
                Intent orderIntent = new Intent(this.activity, SendMessageActivity.class);
                Bundle orderData = new Bundle();
                // For code 4, msg.obj must be a VirtualServiceOrder or the cast throws. It travels
                // to SendMessageActivity under the key product.
                orderData.putSerializable("product", (VirtualServiceOrder) msg.obj);
                orderIntent.putExtras(orderData);
                this.activity.startActivity(orderIntent);
                break;
            case 5:
                this.activity.loadingProgress.setVisibility(0);
                break;
            case 6:
                // For code 6, msg.obj must be a ServiceDetail.
                this.activity.removeOrder((ServiceDetail) msg.obj);
                break;
            case 7:
                // Paging state is reset before page 1 is loaded, so a full reload starts from the
                // beginning.
                this.activity.resetPaging();
                this.activity.loadOrders(1);
                break;
            default:
                break;
        }
    }
}
