/*
 * Wakes one thread waiting on the task's monitor when a result arrives; the Bundle is ignored.
 */
package com.weltetia.common.utils;

import android.os.Bundle;

class ResultWaiter implements Callbacks.ResultListener
{
	final Callbacks.RequestTask host;

	ResultWaiter( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void onResult( Bundle data )
	{
		synchronized( host )
		{
			host.notify();
		}
	}
}
