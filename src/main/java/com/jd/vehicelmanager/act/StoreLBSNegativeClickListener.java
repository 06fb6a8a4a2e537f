/*
 * Cancel handler for the install prompt built by StoreLBSNaviClickListener. It only dismisses the
 * dialog.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class StoreLBSNegativeClickListener implements DialogInterface.OnClickListener {

    final StoreLBSNaviClickListener listener;
    
    StoreLBSNegativeClickListener(StoreLBSNaviClickListener param) {
        listener = param;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
