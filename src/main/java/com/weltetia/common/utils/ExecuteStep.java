/*
 * Runs the transfer that matches the request type (1000 executeGet, 5000 executePost, 500
 * executeUpload), then completes the response; any exception is reported and marks the task
 * failed.
 */
package com.weltetia.common.utils;

class ExecuteStep implements Callbacks.Step
{
	final Callbacks.RequestTask host;

	ExecuteStep( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void execute()
	{
		try
		{
			if( host.config.getType() == 1000 )
			{
				host.executeGet();
			}
			else if( host.config.getType() == 5000 )
			{
				host.executePost();
			}
			else if( host.config.getType() == 500 )
			{
				host.executeUpload();
			}
			host.response.complete();
		}
		catch( Exception e )
		{
			Callbacks.LbsError error = new Callbacks.LbsError( e );
			host.reportError( error );
			host.failed = true;
		}
	}
}
