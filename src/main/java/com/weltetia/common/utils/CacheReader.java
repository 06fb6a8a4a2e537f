/*
 * Serves a request from its cache file before any network work. It stops early when caching is off
 * or no file exists. Otherwise it fills a fresh response from the file: type 5000 keeps a file
 * reference with optional text, and type 1000 parses the body into JSON. On a read or parse
 * failure it deletes the cache file, drops the response and notifies listeners.
 */
package com.weltetia.common.utils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

class CacheReader implements Callbacks.Step
{
	final Callbacks.RequestTask host;

	CacheReader( Callbacks.RequestTask host )
	{
		this.host = host;
	}

	@Override
	public void execute()
	{
		// Cache mode 2 or a disabled cache skips reading, and listeners are notified here only for
		// synchronous requests.
		if( host.config.getCacheMode() == 2 || !host.config.isCacheEnabled() )
		{
			if( host.config.isAsync() )
			{
			}
			else
			{
				host.notifyListeners();
			}
			return;
		}

		File file = host.getCacheFile();
		if( file == null )
		{
			if( host.config.isAsync() )
			{
			}
			else
			{
				host.notifyListeners();
			}
			return;
		}

		host.config.prepare();
		host.response = host.callbacks.new ResponseBuffer();

		switch( host.config.getType() )
		{
		case 5000:
			try
			{
				host.response.setLength( file.length() );
				host.response.setFile( file );
				if( host.config.isSaveText() )
				{
					String data = FileUtils.readText( file );
					host.response.setText( data );
				}
				if( !host.config.isAsync() )
				{
					host.onComplete();
					host.notifyListeners();
				}
			}
			catch( Throwable tr )
			{
				file.delete();
				host.response = null;
				host.notifyListeners();
			}
			break;
		case 1000:
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream( file );
				host.response.setBody( StreamUtils.readString( fis, Callbacks.CHARSET ) );
				host.response.setJson( new JsonData( new JSONObject( host.response.getText() ) ) );
				if( host.config.isAsync() )
				{
				}
				else
				{
					host.onComplete();
					host.notifyListeners();
				}
			}
			catch( Exception ex )
			{
				file.delete();
				host.response = null;
				host.notifyListeners();
			}
			finally
			{
				if( fis != null )
				{
					try
					{
						fis.close();
					}
					catch( Exception e )
					{
					}
				}
			}
			break;
		}
	}
}
