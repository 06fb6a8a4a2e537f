/*
 * Click listener for one brand button in VSelectNewActivity that shows that brand's series, or a
 * network error toast when no network is available.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.bean.VehicleBrand;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 选择品牌标签的button的点击监听
 */

class SelectNewItemClickListener implements View.OnClickListener {

    final VSelectNewActivity activity;
    private final VehicleBrand item;

    SelectNewItemClickListener(VSelectNewActivity activity, VehicleBrand item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The check runs on each click, so once the connection returns the same button works
        // again.
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showSeries(item);
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), "网络出错，请检查网络配置！");
        }
    }
}
