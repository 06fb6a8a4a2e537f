/*
 * Shows the result of the accessories request. Each message hides the loading layout. Code 1 then
 * refreshes the existing adapter, code 2 shows the failure layout, and code 3 shows the no-data
 * layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class MoreAccessoriesHandler extends Handler {

  final MoreAccessoriesActivity activity;

  MoreAccessoriesHandler(MoreAccessoriesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.loadingLayout.setVisibility(RelativeLayout.GONE);
    switch (msg.what) {
      case 1: {
        // The adapter is not replaced, so new data must already be in the list it was built on.
        activity.accessoryAdapter.notifyDataSetChanged();
        break;
      }
      case 2: {
        activity.failureLayout.setVisibility(RelativeLayout.VISIBLE);
        break;
      }
      case 3: {
        activity.noDataLayout.setVisibility(RelativeLayout.VISIBLE);
        break;
      }
      default:
        break;
    }
  }

}
