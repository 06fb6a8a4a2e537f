/*
 * Builds the two-level service project lists once ServiceProjectActivity has parsed its
 * categories. Every message first hides the loading layout. Message 1 selects the first category
 * and stores it in selectedItems under position 0. It then creates both adapters: one over all
 * categories for subjectListView, and one over the first category's models for subListView.
 * Messages 2 and 3 show the failure or no-data layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.SubjectServiceAdapter;
import com.jd.vehicelmanager.adapter.SubjectServiceSubAdapter;
import com.jd.vehicelmanager.util.Logger;

class ServiceProjectHandler extends Handler {

    final ServiceProjectActivity activity;

    ServiceProjectHandler(ServiceProjectActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                Logger.info("info", "======projectEntities=====" + activity.categories.size());
                for (int i = 0; i < activity.categories.size(); i++) {
                    Logger.info("info", "========sub   size====" + activity.categories.get(i).getModels().size());
                }

                // Message 1 needs at least one category, because get(0) on an empty list throws
                // IndexOutOfBoundsException.
                activity.selectedPosition = 0;
                activity.selectedItems.put(activity.selectedPosition, activity.categories.get(activity.selectedPosition));
                activity.subCategoryAdapter = new SubjectServiceSubAdapter(activity.getApplicationContext(), activity.categories.get(activity.selectedPosition).getModels());

                activity.categoryAdapter = new SubjectServiceAdapter(activity.getApplicationContext(), activity.categories);
                activity.subjectListView.setAdapter(activity.categoryAdapter);
                activity.subListView.setAdapter(activity.subCategoryAdapter);
                break;
            case 2:
                activity.failureLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.noDataLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

}
