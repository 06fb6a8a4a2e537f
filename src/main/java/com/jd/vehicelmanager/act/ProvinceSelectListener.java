/*
 * Puts the tapped item of provinceAdapter into the province alias field and closes the province
 * popup.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectListener implements AdapterView.OnItemClickListener {
    final WeiCheQueryViolationActivity activity;

    ProvinceSelectListener(WeiCheQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // toString() is called on the adapter item, so items of any type work.
        String province = activity.provinceAdapter
                .getItem(position).toString();
        activity.proAliasInput.setText(province);
        activity.provincePopup.dismiss();
    }
}
