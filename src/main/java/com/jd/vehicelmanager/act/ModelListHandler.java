/*
 * Reacts to VModelActivity's model request. Every message hides loadingView; then 1 binds a new
 * VehicleModelAdapter over modelList, 2 shows a request-failure toast and 3 shows a no-models
 * toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.VehicleModelAdapter;
import com.jd.vehicelmanager.util.ToastUtil;

class ModelListHandler extends Handler {

	final VModelActivity activity;
	
	ModelListHandler(VModelActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		activity.loadingView.setVisibility(View.GONE);
        switch(msg.what){
        case 1: // 车型获取成功
        	// A new adapter is built for each message 1, so modelList must already hold the parsed
        	// models when that message is sent.
        	activity.modelAdapter = new VehicleModelAdapter(activity.getApplicationContext(), activity.modelList);
        	activity.modelListView.setAdapter(activity.modelAdapter);
        	break;
        case 2:
        	ToastUtil.showToast(activity.getApplicationContext(), "请求失败");
        	break;
        case 3:
        	ToastUtil.showToast(activity.getApplicationContext(), "抱歉，暂无车型信息");
        	break;
        default:
        	break;
        }
	}
}
