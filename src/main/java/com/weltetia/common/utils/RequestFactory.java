/*
 * Builds request engines: the default uses type 1000, an int type is set as the config's mode, and
 * a config is wrapped in an LbsEngine.
 */
package com.weltetia.common.utils;

public class RequestFactory
{
	public static Callbacks createDefaultRequest()
	{
		return createRequest( 1000 );
	}

	public static Callbacks createRequest( int type )
	{
		Callbacks.LbsConfig config = new Callbacks.LbsConfig();
		config.setMode( type );
		return createRequest( config );
	}

	public static Callbacks createRequest( Callbacks.LbsConfig config )
	{
		return new Callbacks.LbsEngine( config );
	}
}
