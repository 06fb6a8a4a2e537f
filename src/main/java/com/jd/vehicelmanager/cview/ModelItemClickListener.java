/*
 * On a list tap, closes the popup first, then reports the tapped IconLabel and its position if a
 * listener is set.
 */
package com.jd.vehicelmanager.cview;

import android.view.View;
import android.widget.AdapterView;

class ModelItemClickListener implements AdapterView.OnItemClickListener {
    final ModelPopupWindow popup;

    ModelItemClickListener(ModelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        if (popup.selectListener != null) {
            popup.selectListener.onModelSelected(popup.models.get(position), position);
        }
    }
}
