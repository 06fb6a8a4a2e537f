/*
 * Confirm handler for the install prompt. It closes the dialog, then calls
 * OpenClientUtil.getLatestBaiduMapApp with the activity reached through the owning navigation
 * listener.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

class StoreLBSPositiveClickListener implements DialogInterface.OnClickListener {
        
    final StoreLBSNaviClickListener listener;
    
    StoreLBSPositiveClickListener(StoreLBSNaviClickListener param) {
        listener = param;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        OpenClientUtil.getLatestBaiduMapApp(this.listener.activity);
    }
}
