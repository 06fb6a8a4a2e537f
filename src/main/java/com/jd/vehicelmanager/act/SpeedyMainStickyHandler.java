/*
 * Main-thread handler for the sticky maintenance screen. Every message first hides loadingView.
 * Code 1 builds and attaches the form and goods adapters. Code 2 shows a request-failure toast,
 * and code 3 shows a no-data toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.MaintainFormAdapter;
import com.jd.vehicelmanager.adapter.SpeedyMaintainCatAdapter;
import com.jd.vehicelmanager.util.ToastUtil;

class SpeedyMainStickyHandler extends Handler {
    
    final SpeedyMainTainActivitySticky activity;
    
    SpeedyMainStickyHandler(SpeedyMainTainActivitySticky param) {
        activity = param;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.loadingView.setVisibility(View.GONE);
        switch (msg.what) {
            // Unknown codes return here, after only hiding the loading view.
            default:
                return;
            case 1:
                this.activity.formAdapter = new MaintainFormAdapter(this.activity.getApplicationContext(), this.activity.formItems, true);
                this.activity.formList.setAdapter(this.activity.formAdapter);
                this.activity.goodsAdapter = new SpeedyMaintainCatAdapter(this.activity.getApplicationContext(), this.activity.goodsItems, this.activity.imageOptions);
                this.activity.goodsList.setAdapter(this.activity.goodsAdapter);
                // Runs after setAdapter, so any sizing of formList sees the new rows.
                this.activity.measureListHeight(this.activity.formList);
                // This listener is never removed, so onScrollChanged is called again with the
                // current scroll position on every later layout pass.
                this.activity.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedyMainStickyScrollListener(this));
                return;
            case 2:
                ToastUtil.showToast(this.activity.getApplicationContext(), "数据请求失败");
                return;
            // Case 3 has no body and leaves the switch, reaching the no-data toast below.
            case 3:
        }
        ToastUtil.showToast(this.activity.getApplicationContext(), "抱歉，暂无保养数据");
    }
}
