/*
 * Click listener that opens WebActivity at the find-password URL from the activity's
 * virtualMoneyInfo, with the title "找回密码". virtualMoneyInfo is read without a check, so it must be
 * set before the click.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.vehicelmanager.act.WebActivity;

class RetrievePasswordClickListener implements View.OnClickListener {

	final RealOrderDetailActivity activity;

	RetrievePasswordClickListener(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				WebActivity.class);
		Bundle b = new Bundle();
		b.putString("CurrentUrl", activity.virtualMoneyInfo.getFindPasswordUrl());
		b.putString("title", "找回密码");
		intent.putExtras(b);
		activity.startActivity(intent);
	}
}
