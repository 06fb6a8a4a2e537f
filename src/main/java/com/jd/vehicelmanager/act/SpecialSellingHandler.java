/*
 * Steps SpecialSellingActivity through its loading sequence on the main thread. Message 1 follows
 * a loaded category list and starts requestWareMessage. Messages 2, 3 and 4 show toasts for a
 * failure, for no data, and for the text carried in msg.obj. Message 5 hides the loading view and
 * builds the pager with its tab strip.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class SpecialSellingHandler extends Handler {

    final SpecialSellingActivity activity;

    SpecialSellingHandler(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: //抢购特卖品类数据加载完毕
                activity.requestWareMessage();
                break;
            case 2: //请求失败
                ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试！");
                break;
            case 3: //暂无数据
                ToastUtil.showToast(activity.getApplicationContext(), "暂无数据！");
                break;
            case 4:
                // msg.obj must not be null here, because calling toString on null throws
                // NullPointerException.
                ToastUtil.showToast(activity.getApplicationContext(), msg.obj.toString());
                break;
            case 5:
                //页面请求完毕
                activity.loadingView.setVisibility(View.GONE);
                activity.pagerAdapter = activity.new MyPagerAdapter(activity.getSupportFragmentManager());
                activity.viewPager.setAdapter(activity.pagerAdapter);
                // Converts 4 dp to pixels for this screen; for example, a density of 2.0 gives 8
                // px.
                int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
                activity.viewPager.setPageMargin(pageMargin);
                activity.tabStrip.setViewPager(activity.viewPager);
                break;
        }
    }
}
