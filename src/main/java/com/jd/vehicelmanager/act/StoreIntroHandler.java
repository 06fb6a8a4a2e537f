/*
 * Main-thread handler for the store intro screen. Each message may hide the loading layout and
 * re-adds the layout listener, then dispatches on its code: 1 updates the store views, 2 shows the
 * failure layout, 3 shows the no-data layout, 4 opens the cart popup, 5 sets up the category
 * buttons, 6 hides loading and 7 finishes a page load.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.jd.vehicelmanager.R;

class StoreIntroHandler extends Handler {
    
    final StoreIntroActivity activity;

    StoreIntroHandler(StoreIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading layout stays visible only when opened from a seller or the collection list
        if (TextUtils.isEmpty(this.activity.fromWhere) || !this.activity.fromWhere.equals("seller") && !this.activity.fromWhere.equals("Collection")) {
        	this.activity.loadingLayout.setVisibility(View.GONE);
        }
        // Runs for every message, including codes the switch ignores.
        this.activity.addLayoutListener();
        switch (msg.what) {
            case 1:
            	this.activity.updateStoreViews();
                return;
            case 2:
                this.activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
                this.activity.cartPopup.setAnimationStyle(R.style.app_exit_pop);
                // With Gravity.BOTTOM, popupYOffset raises the popup from the bottom edge of the
                // root layout.
                this.activity.cartPopup.showAtLocation((View) this.activity.findViewById(R.id.layout_store_intro_root), Gravity.BOTTOM, 0, activity.popupYOffset);
                return;
            case 5:
                this.activity.setupCategoryButtons();
                return;
            case 6:
                // Hides loading unconditionally, covering the seller and Collection entries that
                // the check above leaves visible.
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            case 7:
                this.activity.serviceListAdapter.notifyDataSetChanged();
                this.activity.serviceListView.onRefreshComplete();
                // Clearing storeSelectionFlag lets StoreIntroRefreshListener start another page.
                // The flag stays set from the refresh until this message arrives.
                this.activity.storeSelectionFlag = false;
                return;
        }
    }
}
