/*
 * Applies the result of saving an address in ConsigneeEditActivity. Message 1 hides the loading
 * views, shows a success toast and updates the activity's ConsigneeEntity with the edited values.
 * It then broadcasts the entity with the action "consigneeinfochange", finishes the open
 * ConsigneeActivity if any, and exits the edit screen. Message 2 hides the loading views and shows
 * a failure toast, and other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ConsigneeEntity;
import com.jd.vehicelmanager.util.ToastUtil;

class ConsigneeEditHandler extends Handler {
    final ConsigneeEditActivity activity;

    ConsigneeEditHandler(ConsigneeEditActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            
            ToastUtil.showToast(activity.getApplicationContext(), "保存成功");
            
            // When the area changed, a new entity replaces the old one, built from the chosen
            // province, city, county and town names and ids; when it did not, the existing
            // consignee is kept and must therefore be non-null.
            if (activity.areaChanged) {
                activity.consignee = new ConsigneeEntity();
                activity.consignee.setCityName(activity.city);
                activity.consignee.setIdCity(activity.cityId);
                activity.consignee.setProvinceName(activity.province);
                activity.consignee.setIdProvince(activity.provinceId);
                activity.consignee.setCountyName(activity.area);
                activity.consignee.setIdArea(activity.areaId);
                // The address id is taken from timestamp.
                activity.consignee.setTownName(activity.town);
                activity.consignee.setTownId(activity.townId);
                activity.consignee.setId(activity.timestamp);
                // The parts are joined with no separator: province "A", city "B", area "C", town
                // "D" and detail "12" give "ABCD12".
                activity.consignee.setWhere(activity.province + activity.city + activity.area + activity.town + activity.detailAddressEdit.getText().toString());
            }
            
            // These four fields are set in both branches, so edits to the name, detail, phone or
            // default flag are saved even when the area is unchanged.
            activity.consignee.setDefaultFirst(activity.isDefault);
            activity.consignee.setName(activity.nameEdit.getText().toString());
            activity.consignee.setAddressDetail(activity.detailAddressEdit.getText().toString());
            activity.consignee.setMobile(activity.phone);
            
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The whole entity is sent under the key ConsigneeEntity for any receiver registered
            // for this action.
            bundle.putSerializable("ConsigneeEntity", activity.consignee);
            intent.putExtras(bundle);
            intent.setAction("consigneeinfochange");
            activity.sendBroadcast(intent);
            
            // ConsigneeActivity.instance is a static reference that may be null when the list
            // screen is not open, hence the check.
            if (ConsigneeActivity.instance != null) {
                ConsigneeActivity.instance.finish();
            }
            activity.exitActivity();
            break;
        case 2:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            
            ToastUtil.showToast(activity.getApplicationContext(), "保存失败");
            break;
        }
    }
}
