/*
 * Category grid click. It records the chosen title from selectedBrands as unlimitedLabel, marks it
 * in categoryAdapter and writes it into condition as the category.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class SubServiceListTypeClickListener implements AdapterView.OnItemClickListener {
    final SubServiceListActivity activity;
    
    SubServiceListTypeClickListener(SubServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View avt, int i, long id) {
        this.activity.unlimitedLabel = this.activity.selectedBrands.get(i).getTitle();
        this.activity.categoryAdapter.setSelectedBrand(this.activity.unlimitedLabel);
        // The 不限 entry sets the category to an empty string. Any other title is stored as it is.
        if ("不限".equals(this.activity.unlimitedLabel)) {
            this.activity.condition.setCategory("");
        } else {
            this.activity.condition.setCategory(this.activity.unlimitedLabel);
        }
    }
}
