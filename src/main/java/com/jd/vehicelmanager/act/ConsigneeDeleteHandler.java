/*
 * Applies the result of deleting an address in ConsigneeActivity. Message 1 removes the selected
 * address from the list, rebinds the adapter and shows a success toast; message 2 shows a failure
 * toast. Both dismiss the delete popup and hide the loading, failure and no-data layouts, and
 * other message codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class ConsigneeDeleteHandler extends Handler {
    final ConsigneeActivity activity;

    ConsigneeDeleteHandler(ConsigneeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            activity.deletePopup.dismiss();
            // The entry at selectedPosition is looked up and removed by value, so selectedPosition
            // must still point at the address chosen before the delete; with selectedPosition 2,
            // the third address is removed.
            activity.addressList.remove(activity.addressList.get(activity.selectedPosition));
            // This relies on adapter having been set earlier, as ConsigneeListHandler does on a
            // successful list load.
            activity.adapter.setItems(activity.addressList);
            // notifyDataSetInvalidated makes the list rebuild its rows from the updated items.
            activity.adapter.notifyDataSetInvalidated();
            ToastUtil.showToast(activity.getApplicationContext(), "删除成功");
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.GONE);
            break;
        case 2:
            activity.deletePopup.dismiss();
            ToastUtil.showToast(activity.getApplicationContext(), "删除失败");
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingFailureLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.GONE);
            break;
        }
    }
}
