/*
 * Acts on the violation query result for WeiCheQueryViolationActivity. Every message hides the
 * loading layout. Then what=1 opens the result screen with the ServiceCategory in msg.obj, what=3
 * opens it flagged as having no data, what=2 shows a failure toast and what=4 shows the text in
 * msg.obj as a toast. Both navigation cases also pass the five query inputs and use request code
 * 200.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ServiceCategory;
import com.jd.vehicelmanager.util.ToastUtil;

class WeiCheQueryHandler extends Handler {
    final WeiCheQueryViolationActivity activity;

    WeiCheQueryHandler(WeiCheQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                Intent intent = new Intent(
                        activity.getApplicationContext(),
                        WeiCheQueryViolationResultActivity.class);

                Bundle bundle = new Bundle();
                // For what=1, msg.obj must be a ServiceCategory; any other type throws
                // ClassCastException at this cast.
                bundle.putSerializable("Violate",
                        (ServiceCategory) msg.obj);
                bundle.putString("carNo",
                        activity.carNoInput.getText().toString());
                bundle.putString("proAlias",
                        activity.proAliasInput.getText().toString());
                bundle.putString("cityName",
                        activity.cityNameInput.getText().toString());
                bundle.putString("einNo",
                        activity.engineNoInput.getText().toString());
                bundle.putString("vinNo",
                        activity.vinNoInput.getText().toString());
                intent.putExtras(bundle);
                // The no-data case uses the same request code 200, so the returning result cannot
                // be told apart by request code alone.
                activity.startActivityForResult(intent, 200);
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(),
                        "请求失败，请稍后重试！");
                break;
            case 3:
                intent = new Intent(activity.getApplicationContext(),
                        WeiCheQueryViolationResultActivity.class);
                bundle = new Bundle();
                // No Violate extra is added here; the result screen gets isNodata set to true
                // instead.
                bundle.putBoolean("isNodata", true);
                bundle.putString("carNo",
                        activity.carNoInput.getText().toString());
                bundle.putString("proAlias",
                        activity.proAliasInput.getText().toString());
                bundle.putString("cityName",
                        activity.cityNameInput.getText().toString());
                bundle.putString("einNo",
                        activity.engineNoInput.getText().toString());
                bundle.putString("vinNo",
                        activity.vinNoInput.getText().toString());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 200);
                break;
            case 4:
                // For what=4, msg.obj must be non-null because toString() is called on it; the
                // sender supplies the text to show.
                ToastUtil.showToast(activity.getApplicationContext(),
                        msg.obj.toString());
                break;
        }
    }
}
