/*
 * Finishes the check display when code 1 arrives; MaintainProgressUpdater posts code 1 to
 * partsHandler when progress reaches 100. This handler sets checkable so the form adapter shows
 * counts, then picks the lower area. With hasRecommend it shows the combo button, labelled
 * according to whether goodsList has items. Without it, a non-empty goodsList fills the
 * recommended-parts list and registers a receiver, and an empty one shows a disabled button.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.RecommendPartsAdapter;

class MaintainDeteLoadHandler extends Handler {

  final MaintainDeteActivity activity;

  MaintainDeteLoadHandler(MaintainDeteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        activity.progressView.setBottomText("检测完成");
        activity.checkable = true;
        activity.formAdapter.setShowCount(activity.checkable);
        // Cases: hasRecommend with goods gives the enabled "选择保养方案" button, hasRecommend without
        // goods gives "选择保养套餐", no hasRecommend with goods gives the parts list, and neither gives
        // the disabled "暂无保养方案".
        if (activity.hasRecommend) {
          activity.comboLayout.setVisibility(View.VISIBLE);
          activity.recommendArea.setVisibility(View.GONE);
          activity.selectComboButton.setEnabled(true);
          if (activity.goodsList != null && activity.goodsList.size() > 0) {
            // hasCombo is set true only here, so an empty list leaves its earlier value.
            activity.hasCombo = true;
            activity.selectComboButton.setText("选择保养方案");
          } else {
            activity.selectComboButton.setText("选择保养套餐");
          }
        } else {
          if (activity.goodsList != null && activity.goodsList.size() > 0) {
            // recommendReceiver is assigned before registerRecommendReceiver is called.
            activity.recommendReceiver = activity.new RecommendPartsReceiver();
            activity.registerRecommendReceiver();
            activity.comboLayout.setVisibility(View.GONE);
            activity.recommendArea.setVisibility(View.VISIBLE);
            // The adapter shares the activity's display options, image loader and ModelId.
            activity.goodsAdapter = new RecommendPartsAdapter(activity.getApplicationContext(), activity.goodsList, activity.options, activity.imageLoader, activity.ModelId);
            activity.recommendList.setAdapter(activity.goodsAdapter);
          } else {
            activity.comboLayout.setVisibility(View.VISIBLE);
            activity.selectComboButton.setEnabled(false);
            activity.selectComboButton.setText("暂无保养方案");
            activity.recommendArea.setVisibility(View.GONE);
          }
        }
        break;
      default:
        break;
    }
  }

}
