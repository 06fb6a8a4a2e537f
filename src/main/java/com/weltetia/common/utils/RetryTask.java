/*
 * Turns the owner's dialog into a retry prompt and shows it if hidden. It then dispatches an
 * ACTION_VIEW intent for a fixed URL with FLAG_ACTIVITY_NEW_TASK through the owner's dispatcher.
 */
package com.weltetia.common.utils;

import android.content.Intent;
import android.net.Uri;

class RetryTask implements Runnable
{
	final RetryDialogListener owner;

	RetryTask( RetryDialogListener owner )
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.setMessage( "现在是否重试？" );
		owner.setButtonText( "重试" );
		if( !owner.dialog.isShowing() )
		{
			owner.dialog.show();
		}
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://mobile.example/" ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		owner.dispatcher.dispatch( intent );
	}
}
