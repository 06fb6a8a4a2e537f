/*
 * Switches WoActivity between its logged-in and logged-out views. Message 0 sets isLogged, hides
 * the account button, shows the name when there is one and requests car info. Message 1 clears
 * isLogged and restores the account button and the clickable avatar.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

class WoHandler extends Handler {
	final WoActivity activity;

	WoHandler(WoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.isLogged = true;
			activity.accountButton.setVisibility(View.GONE);
			activity.userHead.setClickable(false);
			activity.usernameText.setVisibility(View.VISIBLE);
			// String.valueOf logs "null" instead of throwing when there is no account name.
			Log.i("-------useracount--------", String.valueOf(activity.loginManager.getAccountName()));
			// With an empty or null name, the username text stays visible but keeps its previous
			// text.
			if (!TextUtils.isEmpty(activity.loginManager.getAccountName())) {
				activity.usernameText.setText(activity.loginManager.getAccountName());
			}
			// Car info is requested with loginManager.getAccountName() even when the name is empty.
			activity.getCarInfo(activity.loginManager.getAccountName());
			break;
		case 1:
			activity.isLogged = false;
			activity.userHead.setClickable(true);
			activity.accountButton.setVisibility(View.VISIBLE);
			activity.usernameText.setVisibility(View.GONE);
			break;
		}
	}
}
