/*
 * Brand grid click. It records the chosen title as allBrandsLabel, marks it in brandAdapter and
 * writes it into condition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class SubServiceListBrandClickListener implements AdapterView.OnItemClickListener {
    final SubServiceListActivity activity;
    
    SubServiceListBrandClickListener(SubServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        this.activity.allBrandsLabel = this.activity.brands.get(i).getTitle();
        this.activity.brandAdapter.setSelectedBrand(this.activity.allBrandsLabel);
        // The 全部品牌 entry sets the brand to an empty string instead of its own title. The compare
        // needs the grid's title to match exactly.
        if ("全部品牌".equals(this.activity.allBrandsLabel)) {
            this.activity.condition.setBrand("");
        } else {
            this.activity.condition.setBrand(this.activity.allBrandsLabel);
        }
    }
}
