/*
 * Click handler for the category tab at a given position. It selects that tab and opens its
 * category popup.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class StoreIntroTabClickListener implements View.OnClickListener {
    
    final StoreIntroActivity activity;
    
    private final int position;

    StoreIntroTabClickListener(StoreIntroActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Tabs use index position + 1, leaving 0 for the filter button. Tapping the tab that is
        // already selected skips the reset and only reopens the popup.
        if (this.position + 1 != this.activity.selectedCategoryIndex) {
        	this.activity.selectedCategoryIndex = this.position + 1;
        	this.activity.updateCategoryButtons();
        	this.activity.defaultCategoryName = "全部";
        }
        this.activity.showCategoryPopup(this.position, view);
    }
}
