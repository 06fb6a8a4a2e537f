/*
 * Renders SpeedyMainTainActivity's maintenance data after hiding the loading view. Message 1
 * builds a form adapter over formItems and a goods adapter over goodsItems using the activity's
 * image options. It binds both to their lists and then calls updateMenuSize on the form list.
 * Messages 2 and 3 show toasts for a failed request and for missing maintenance data.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.MaintainFormAdapter;
import com.jd.vehicelmanager.adapter.SpeedyMaintainCatAdapter;
import com.jd.vehicelmanager.util.ToastUtil;

class SpeedyMainTainHandler extends Handler {

    final SpeedyMainTainActivity activity;

    SpeedyMainTainHandler(SpeedyMainTainActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingView.setVisibility(View.GONE);
        switch (msg.what){
            case 1:
                //请求数据完毕
                activity.formAdapter = new MaintainFormAdapter(activity.getApplicationContext(), activity.formItems,true);
                activity.formList.setAdapter(activity.formAdapter);
                activity.goodsAdapter =new SpeedyMaintainCatAdapter(activity.getApplicationContext(),activity.goodsItems,activity.imageOptions);
                activity.goodsList.setAdapter(activity.goodsAdapter);
                activity.updateMenuSize(activity.formList);
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(), "数据请求失败");
                break;
            case 3:
                ToastUtil.showToast(activity.getApplicationContext(), "抱歉，暂无保养数据");
                break;
        }
    }
}
