/*
 * Handles a dialog that keys cannot dismiss: the positive button runs handleConfirm with the
 * application's AppConfig.
 */
package com.weltetia.common.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.weltetia.common.MyApplication;
import com.weltetia.common.frame.AppConfig;

class ForceUpdateListener extends Callbacks.RequestTask.DialogListener
{
	final Callbacks.RequestTask host;
	MyApplication app = MyApplication.getInstance();
	final AppConfig config = app.getAppConfig();

	ForceUpdateListener( Callbacks.RequestTask host )
	{
		host.super();
		this.host = host;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		switch( which )
		{
		case DialogInterface.BUTTON_POSITIVE:
			handleConfirm( config );
			break;
		}
	}

	@Override
	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
	{
		// Returning true consumes every key, including Back, so keys cannot close the dialog.
		return true;
	}
}
