/*
 * Fills in request defaults before sending: the URL, timeouts chosen from network type and speed,
 * and cache flags by request type. It then applies config defaults, a force-refresh override and
 * readiness checks. A task that is not ready and has neither URL nor alternate URL reports a 404
 * error; otherwise counters are reset and the task completes.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

class PrepareRequestStep implements Callbacks.Step
{
	final Callbacks.RequestTask host;

	PrepareRequestStep( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void execute()
	{
		if( host.config.getUrl() == null )
		{
			if( host.config.isHttps() )
			{
				host.config.setUrl( "https://" + host.config.getHost() + "/client" );
			}
			else
			{
				host.config.setUrl( "http://" + host.config.getHost() + "/client" );
			}
		}

		// This runs after the URL default, so a zero retry count replaces any URL, given or built,
		// with the default host.
		if( host.config.getRetryCount() == 0 )
		{
			host.config.setUrl( Callbacks.DEFAULT_HOST );
		}

		if( host.config.getConnectTimeout() == 0 )
		{
			String nettype = NetworkUtils.getNetworkType();
			if( nettype.equals( "wifi" ) )
			{
				host.config.setNetworkDefault( Callbacks.NET_WIFI_POLICY );
			}
			else if( nettype.equals( "2g" ) )
			{
				host.config.setNetworkDefault( Callbacks.NET_2G_POLICY );
			}
			else
			{
				host.config.setNetworkDefault( Callbacks.NET_DEFAULT_POLICY );
			}
		}

		if( host.config.getReadTimeout() == 0 )
		{
			if( NetworkUtils.isHighSpeed() )
			{
				host.config.setReadTimeoutPolicy( Callbacks.READ_TIMEOUT_LONG );
			}
			else
			{
				host.config.setReadTimeoutPolicy( Callbacks.READ_TIMEOUT_SHORT );
			}
		}

		// Types 5000 and 500 never use the cache; type 5000 is also made cache-readable but not
		// cache-writable.
		if( host.config.getType() == 5000 || host.config.getType() == 500 )
		{
			host.config.setUseCache( false );
		}

		if( host.config.getType() == 5000 )
		{
			host.config.setCacheReadable( true );
			host.config.setCacheMaxAge( 2592000000L );
		}

		if( host.config.getType() == 5000 )
		{
			host.config.setCacheWritable( false );
		}

		host.config.applyDefaults();

		// Coming after applyDefaults, these are the last values this method sets for a forced
		// refresh.
		if( host.config.isForceRefresh() )
		{
			host.config.setCacheMaxAge( 0L );
			host.config.setCacheReadable( true );
		}

		host.callbacks.setState( 1 );
		host.initConfig();
		host.checkNetwork();
		if( !host.checkReady( 0 ) )
		{
			// 没有提供url，同时又没有提供备用ip,就直接跳过
			if( TextUtils.isEmpty( host.config.getUrl() ) && TextUtils.isEmpty( host.config.getAltUrl() ) )
			{
				Callbacks.LbsError error = new Callbacks.LbsError();
				error.setType( 2 );
				error.setCode( 404 );
				host.reportError( error );
				host.config.setPayload( host.getPayload() );
			}
			else
			{
				host.resetCounters();
				host.onComplete();
			}
		}
	}
}
