/*
 * Forwards stream progress, the running byte total from StreamUtils, to the task's callbacks and
 * to config, along with the response length narrowed to int.
 */
package com.weltetia.common.utils;

class ProgressForwarder implements StreamUtils.ProgressListener
{
	final Callbacks.RequestTask host;

	ProgressForwarder( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void onProgress( int step, int progress )
	{
		host.callbacks.setProgress( progress );
		host.config.reportProgress( Long.valueOf( host.response.getLength() ).intValue(), progress );
	}
}
