/*
 * Switches the activity's screen once loading ends. what 1 shows the content and scrolls to the
 * selected row; what 2 and what 3 both show the no-data view with the same tip.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

class MaintainUiHandler extends Handler {

	final MaintainDeteActivity activity;

	MaintainUiHandler(MaintainDeteActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.headerView.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The density is cut to an int, so a scale of 1.5 gives 1 and the row sits 1 pixel
			// below the top; a scale of 3.0 gives 3.
			int density = (int) dm.density;
			activity.listView.setSelectionFromTop(activity.selectedCount,
					1 * density);
			activity.adapter.notifyDataSetInvalidated();
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.noDataTipText.setText("暂未找到相匹配的保养项目");
			break;
		case 3:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.noDataTipText.setText("暂未找到相匹配的保养项目");
			break;
		}
	}
}
