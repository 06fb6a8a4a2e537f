/*
 * Click listener that holds a reference to its MyActivity but takes no action when a click
 * arrives.
 */
package com.jd.vehicelmanager.frame;

import android.view.View;

/**
 * Holds the activity only as a field; onClick reads neither it nor the clicked view.
 */
class MyActivityClickListener implements View.OnClickListener{

	final MyActivity activity;

	MyActivityClickListener(MyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}
}
