package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;

import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.model.ApiResult;

/**
 * Answer to the login jump for the seller chat: opens the chat page with the one-time key, the
 * seller's address going in "to".
 */
class ChatLoginCallback implements ReplyListener {

	final VirtualPayResultActivity activity;
	private final String shopAddress;

	ChatLoginCallback(VirtualPayResultActivity activity, String shopAddress) {
		this.activity = activity;
		this.shopAddress = shopAddress;
	}

	@Override
	public void onData(ApiResult result) {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onPair(String jumpUrl, String jumpKey) {
		String url = jumpUrl + "?wjmpkey=" + jumpKey + "&to=" + shopAddress;
		Intent intent = new Intent(activity, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentUrl", url);
		bundle.putString("title", "联系卖家");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
