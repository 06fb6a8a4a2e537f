/*
 * Brand grid click for the newer service list. It records the chosen title as brandDefault, marks
 * it in brandAdapter and writes it into searchCondition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class SubServiceListNewBrandClickListener implements AdapterView.OnItemClickListener {
    final SubServiceListNewActivity activity;
    
    SubServiceListNewBrandClickListener(SubServiceListNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        this.activity.brandDefault = this.activity.brandItems.get(pos).getTitle();
        this.activity.brandAdapter.setSelectedBrand(this.activity.brandDefault);
        // Choosing 全部品牌 stores an empty brand instead of that label. Any other title is stored as
        // it is.
        if ("全部品牌".equals(this.activity.brandDefault)) {
            this.activity.searchCondition.setBrand("");
        } else {
            this.activity.searchCondition.setBrand(this.activity.brandDefault);
        }
    }
}
