/*
 * Turns store-list outcomes posted to PartStoreListFragment's handler into view changes. Whether
 * cardLayout is visible decides the behaviour. When it is visible, results appear inline in the
 * stores section with its dividers, and an empty result is reported through
 * listener.onResult(true). When it is not visible, a success opens StoreListActivity and an empty
 * result shows the no-data layout.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.util.Logger;

/**
 * Message codes: 1 success, 2 failure, 3 no data and 4 (server code "0201", no store in the city), shown as no
 * data. PartStoreListCallback posts 2.
 */
class PartStoreListHandler extends Handler {
    
    final PartStoreListFragment fragment;
    
    PartStoreListHandler(final PartStoreListFragment brandselectfragment) {
        super();
        fragment = brandselectfragment;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        
        switch (msg.what) {
        
        case 1:// 请求成功的消息处理
            Logger.info("info","====newStoreList==size======"+fragment.storeList.size());
            // The visibility of cardLayout chooses between showing stores inside this fragment and
            // moving to the separate store list screen.
            if (fragment.cardLayout.getVisibility() == View.VISIBLE) {
                fragment.firstDivider.setVisibility(View.VISIBLE);
                fragment.storesLayout.setVisibility(View.VISIBLE);
                fragment.secondDivider.setVisibility(View.VISIBLE);
                // The see-more link appears only when storeCount is above 10; for example, 11
                // shows it and 10 does not.
                if (fragment.storeCount > 10) {
                    fragment.seeMoreText.setVisibility(View.VISIBLE);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.loadingLayout.setVisibility(View.GONE);
            } else {
                // The extras IsReal false, IsClearCar true and the category title are passed on.
                // The screen is started from the host activity with request code 0, so its result
                // returns to that activity rather than to this fragment.
                Intent intent = new Intent(fragment.getActivity()
                        .getApplicationContext(),
                        StoreListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsReal", false);
                bundle.putBoolean("IsClearCar", true);
                bundle.putString("CataName", "打折洗车");
                intent.putExtras(bundle);
                fragment.getActivity().startActivityForResult(intent, 0);
                fragment.getActivity().overridePendingTransition(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
            break;
        
        case 3:// 请求无数据的消息处理
        case 4:
            fragment.loadingLayout.setVisibility(View.GONE);
            if (fragment.cardLayout.getVisibility() == View.VISIBLE) {
                fragment.noDataLayout.setVisibility(View.GONE);
                fragment.listener.onResult(true);
            } else {
                fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
            break;
        
        // Failure never calls the listener, whatever cardLayout shows; it only swaps the loading
        // layout for the failure layout.
        case 2:// 请求失败的消息处理
            fragment.failureLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.setVisibility(View.GONE);
            break;
        }
    }
    
}
