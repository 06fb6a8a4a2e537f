/*
 * Opens and configures the HTTP connection for a request, trying up to the configured retry count.
 * Each attempt prefers the backup URL over the main one and may route through an HTTP proxy. It
 * sets timeouts, caching, charset, connection and encoding headers and a stored cookie, then hands
 * over through afterConnect. The proxy choice of the attempt that succeeds is stored in
 * NetworkUtils.useProxy for later requests; for example, starting with the proxy on, a failed
 * first attempt makes the second one go direct.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

import com.weltetia.common.MyApplication;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

class ConnectTask implements Callbacks.Step
{
	final Callbacks.RequestTask host;

	ConnectTask( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void execute()
	{
		boolean usingProxy = NetworkUtils.useProxy;

		MyApplication.ensureInitialized();
		for( int i = 0; i < host.config.getRetryCount(); i++ )
		{
			boolean retry;
			try
			{
				host.beforeConnect();
				host.logUrl();
				String url = host.config.getBackupUrl();
				if( url == null )
				{
					url = host.config.getUrl();
				}
				URL destination = new URL( url );
				// This local shadows the host field inside the try block, which is why the task is
				// reached through this.host below.
				String host = null;
				Integer port = null;
				if( usingProxy )
				{
					NetworkUtils.ProxyInfo info = NetworkUtils.getProxyInfo();
					host = info.getHost();
					port = info.getPort();
				}
				if( usingProxy && host != null && port != null )
				{
					this.host.connection = (HttpURLConnection) destination.openConnection( new Proxy( Proxy.Type.HTTP,
							new InetSocketAddress( host, port.intValue() ) ) );
				}
				else
				{
					// With no usable proxy address the attempt goes direct, and clearing the flag
					// keeps a success from recording proxy use.
					usingProxy = false;
					this.host.connection = (HttpURLConnection) destination.openConnection();
				}
				this.host.connection.setConnectTimeout( this.host.config.getConnectTimeout() );
				this.host.connection.setReadTimeout( this.host.config.getReadTimeout() );
				this.host.connection.setUseCaches( this.host.callbacks.useCaches );
				this.host.connection.setRequestProperty( "Charset", Callbacks.CHARSET );

				if( this.host.config.getType() == 1000 )
				{
					this.host.connection.setRequestProperty( "Connection", "close" );
				}
				else
				{
					this.host.connection.setRequestProperty( "Connection", "Keep-Alive" );
				}

				// The accepted encodings narrow with each attempt: gzip and deflate first, then
				// gzip only, then identity from the third attempt on.
				switch( i )
				{
				case 0:
					this.host.connection.setRequestProperty( "Accept-Encoding", "gzip,deflate" );
					break;
				case 1:
					this.host.connection.setRequestProperty( "Accept-Encoding", "gzip" );
					break;
				default:
					this.host.connection.setRequestProperty( "Accept-Encoding", "identity" );
					break;
				}

				if( this.host.config.hasCookie() )
				{
					if( !TextUtils.isEmpty( Callbacks.COOKIE ) )
					{
						this.host.connection.setRequestProperty( "Cookie", Callbacks.COOKIE );
					}
				}
				this.host.afterConnect();
			}
			catch( Throwable tr )
			{
				Callbacks.LbsError error = new Callbacks.LbsError( tr );
				this.host.reportError( error );
				this.host.failed = true;
			}
			finally
			{
				// a failed attempt is retried with the proxy setting flipped
				if( this.host.failed )
				{
					this.host.failed = false;
					usingProxy = !usingProxy;
					retry = true;
				}
				else
				{
					NetworkUtils.useProxy = usingProxy;
					retry = false;
				}
			}
			if( host.restart || retry )
			{
				// The delay is skipped after the last attempt, since the loop then ends.
				if( i < (host.config.getRetryCount() - 1) )
				{
					try
					{
						Thread.sleep( Callbacks.RETRY_DELAY );
					}
					catch( InterruptedException e )
					{
						e.printStackTrace();
					}
				}
				if( host.restart )
				{
					// Setting i to -1 makes the next pass attempt 0 again after switchHost,
					// restarting both the retry count and the encoding sequence.
					i = -1;
					host.restart = false;
					host.switchHost();
				}
			}
			else
			{
				break;
			}
		}
	}
}
