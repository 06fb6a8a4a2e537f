/*
 * Applies a plate-prefix choice from the popup list: the tapped item's text is shown in the
 * plate-prefix field and the popup is closed.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class CitySelectListener implements AdapterView.OnItemClickListener {

    final MuCangQueryViolationActivity activity;

    CitySelectListener(MuCangQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        String abbr = activity.carBelongAdapter.getItem(position).toString();
        activity.carBelongText.setText(abbr);

        // Static, so the chosen prefix is shared as the default beyond this activity instance.
        MuCangQueryViolationActivity.defaultPlateAbbr = abbr;

        activity.carBelongPopup.dismiss();

    }

}
