/*
 * Handles a retry dialog: the first positive click posts a RetryTask, any later positive click
 * calls showFailure, and the negative button calls exit.
 */
package com.weltetia.common.utils;

import android.content.DialogInterface;

class RetryDialogListener extends Callbacks.RequestTask.DialogListener
{
	/**
	 * Starts at 0 and is only ever raised to 1.
	 */
	private int retryCount;
	final Callbacks.RequestTask host;

	RetryDialogListener( Callbacks.RequestTask rt )
	{
		rt.super();
		this.host = rt;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		switch( which )
		{
		case DialogInterface.BUTTON_POSITIVE:
			switch( retryCount )
			{
			case 0:
				retryCount = 1;
				dispatcher.post( new RetryTask( this ) );
				break;
			case 1:
				showFailure();
				break;
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			exit();
			break;
		}
	}
}
