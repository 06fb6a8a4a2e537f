/*
 * Click handler that resets the category selection to index 0, refreshes the category buttons,
 * then rebuilds them from the stored layout params and button with false as the flag.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class StoreIntroFilterClickListener implements View.OnClickListener {
    
    final StoreIntroActivity activity;
    
    private final LinearLayout.LayoutParams params;
    private final Button button;

    StoreIntroFilterClickListener(StoreIntroActivity activity, LinearLayout.LayoutParams params, Button button) {
        this.activity = activity;
        this.params = params;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Index 0 comes before every tab, because StoreIntroTabClickListener stores position + 1
        // for each tab.
        this.activity.selectedCategoryIndex = 0;
        this.activity.updateCategoryButtons();
        this.activity.buildCategoryButtons(this.params, this.button, false);
    }
}
