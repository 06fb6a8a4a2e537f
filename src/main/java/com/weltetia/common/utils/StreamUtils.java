/*
 * Reads or copies streams in 16 KiB chunks, reporting each chunk's size and the running total to
 * an optional listener. None of these methods closes the input stream, so the caller keeps
 * ownership of it.
 */
package com.weltetia.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils
{
	private static int					bufferSize	= 16 * 1024;
	public static String readString( InputStream in, String encoding ) throws Exception
	{
		return readString( in, encoding, null );
	}

	/**
	 * Returns null when the encoding is unsupported or the stream cannot be read.
	 */
	public static String readString( InputStream in, String encoding, ProgressListener listener ) throws Exception
	{
		String data = null;
		try
		{
			byte[] bytes = readBytes( in, listener );
			if( bytes != null )
				data = new String( bytes, encoding );

		}
		catch( UnsupportedEncodingException e )
		{
		}
		return data;
	}

	/**
	 * An IOException during the read is swallowed and yields null rather than partial data; with
	 * full reads, a 40000-byte stream reports (16384, 16384), (16384, 32768), then (7232, 40000).
	 */
	public static byte[] readBytes( InputStream in, ProgressListener listener ) throws Exception
	{
		byte[] buffer = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] data = new byte[bufferSize];
			int len = 0;
			int total = 0;
			while( (len = in.read( data )) != -1 )
			{
				out.write( data, 0, len );
				// total is an int, so the count wraps for streams over Integer.MAX_VALUE bytes.
				total += len;
				if( listener != null )
					listener.onProgress( len, total );
			}
			buffer = out.toByteArray();
		}
		catch( IOException e )
		{
		}
		finally
		{
			if( out != null )
			{
				try
				{
					out.close();
				}
				catch( Exception e2 )
				{
				}
			}
		}
		return buffer;
	}

	public static void copyStream( InputStream in, FileOutputStream out, ProgressListener listener,
			Callbacks.CancelChecker checker ) throws Exception
	{
		try
		{
			byte[] data = new byte[bufferSize];
			int len = 0;
			int total = 0;
			// Cancellation is checked after each read, so the chunk read when the cancel is seen
			// is dropped; checker must not be null.
			while( (len = in.read( data )) != -1 && !checker.isCancelled() )
			{
				out.write( data, 0, len );
				total += len;
				if( listener != null )
					listener.onProgress( len, total );
			}
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			// The output stream is closed whether the copy finishes, is cancelled or throws.
			if( out != null )
			{
				try
				{
					out.close();
				}
				catch( Exception e2 )
				{

				}
			}
		}
	}

	public static interface ProgressListener
	{
		public void onProgress( int step, int total );
	}

}
