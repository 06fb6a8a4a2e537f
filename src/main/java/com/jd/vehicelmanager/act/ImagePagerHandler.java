/*
 * When a code-1 message arrives, attaches a new pager adapter over activity.imageUrls and sets the
 * page counter to the first page.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class ImagePagerHandler extends Handler {

  final ImagePagerActivity activity;

  ImagePagerHandler(ImagePagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        activity.viewPager.setAdapter(activity.new ImagePagerAdapter(activity.imageUrls));
        // For example, four URLs show "1/4", and an empty list shows "1/0".
        activity.pageNumText.setText("1/" + activity.imageUrls.size());
        break;
      default:
        break;
    }
  }

}
