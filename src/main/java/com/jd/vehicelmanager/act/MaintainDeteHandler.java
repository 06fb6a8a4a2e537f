/*
 * Applies the result of the maintenance-check request. Each message first hides the loading
 * layout. Code 1 then starts the progress timer and shows the results, code 2 shows the failure
 * layout, and code 3 shows the no-data layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class MaintainDeteHandler extends Handler {

  final MaintainDeteActivity activity;

  MaintainDeteHandler(MaintainDeteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Hidden before the switch, so unknown codes also end the loading state.
    activity.loadingLayout.setVisibility(LinearLayout.GONE);
    switch (msg.what) {
      case 1:
        activity.startTimer();
        activity.showResult();
        break;
      case 2:
        activity.failureLayout.setVisibility(LinearLayout.VISIBLE);
        break;
      case 3:
        activity.noDataLayout.setVisibility(LinearLayout.VISIBLE);
        break;
      default:
        break;
    }
  }

}
