/*
 * Shared click listener for SpecialSellingActivity that chooses its action by the clicked view's
 * id. The search layout opens MySearchActivity, and the loading-failure layout requests the
 * categories again through loadCategories. Clicks on any other view do nothing.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.view.View;

import com.jd.vehicelmanager.R;

class SpecialSellingClickListener implements View.OnClickListener {

    final SpecialSellingActivity activity;

    SpecialSellingClickListener(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchlayout:
                Intent mIntent=new Intent();
                mIntent.setClass(activity,MySearchActivity.class);
                activity.startActivity(mIntent);
                break;
            case R.id.layout_vadd_loading_failure:
                activity.loadCategories();
                break;
        }
    }
}
