/*
 * Returns the task to idle by clearing busy, counters and state, then signals completion through
 * onComplete.
 */
package com.weltetia.common.utils;

class ResetStateStep implements Callbacks.Step
{
	final Callbacks.RequestTask host;

	ResetStateStep( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void execute()
	{
		host.busy = false;
		host.resetCounters();
		host.clearState();
		host.onComplete();
	}
}
