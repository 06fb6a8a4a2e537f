/*
 * Applies load results to the comment screen of SendMessageActivity. Every message first hides
 * both loading indicators. Code 1 then enables the commit button and fills the comment data, code
 * 2 shows the failure layout, and code 3 shows the empty layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 发表评价页面消息处理
 * 
 */
class SendMessageHandler extends Handler {

	private final SendMessageActivity activity;

	SendMessageHandler(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.pb_loadingmore.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			activity.commitButton.setClickable(true);
			// 数据填充
			activity.fillCommentData();
			break;
		case 2:
			activity.failureLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 显示空view
			activity.noDataLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

}
