/*
 * Handles taps on a DistributionTimePicker's time list: the tapped KeyValue2 is shown as "label
 * value" in the picker's display view, then handed to the picker's handler as a message object.
 */
package com.jd.vehicelmanager.cview;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.KeyValue2;

class DistributionItemClickListener implements AdapterView.OnItemClickListener {
    final DistributionTimePicker picker;

    DistributionItemClickListener(DistributionTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        KeyValue2 item = picker.items.get(position);
        // A fresh Message with only obj set, so its what code stays 0.
        Message message = new Message();
        message.obj = item;
        picker.displayView.setText(item.getLabel() + " " + item.getValue());
        picker.handler.sendMessage(message);

    }
}
