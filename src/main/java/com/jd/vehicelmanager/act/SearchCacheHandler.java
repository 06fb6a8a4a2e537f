/*
 * On message 1, replaces the application's cached region list with the activity's categories and
 * shows them; other messages are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.app.VMApplication;

class SearchCacheHandler extends Handler {

    final MySearchActivity activity;

    SearchCacheHandler(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null cached list is skipped, so the first load only stores the new list.
                if (((VMApplication) activity.getApplication()).getRegionList() != null) {
                    ((VMApplication) activity.getApplication()).getRegionList().clear();
                }

                ((VMApplication) activity.getApplication()).setRegionList(activity.categories);

                activity.showCategories(activity.categories);
                break;

            default:
                break;
        }
    }
}
