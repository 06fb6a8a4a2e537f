/*
 * Declares navigation operations supplied by an implementation. They cover opening URLs and links
 * from a Context or HostActivity, with optional callbacks, parameters or a finish flag. They also
 * report login state, prompt an update, handle scheme and deep-link URLs, and start intents.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.weltetia.common.host.HostActivity;

public interface IntentNavigator
{
	public void openUrl( Context context, String url, NavigationCallback callback );

	public void openLink( HostActivity context, String url );

	/**
	 * Here callback is a String, unlike the NavigationCallback taken by the other open methods.
	 */
	public void openLinkWithParams( HostActivity context, String url, String callback, boolean setSkipLoading,
			String params );

	public void openLinkWithCallback( HostActivity context, String url, NavigationCallback callback );

	public void openLinkWithOptions( HostActivity context, String url, NavigationCallback callback, boolean finish );

	public void setLoginState( HostActivity context, boolean success );

	public void promptUpdate( Context ctx );

	public void openLinkInApp( HostActivity context, String url );

	public void handleScheme( String url );

	public void handleDeepLink( String url );

	public boolean isOfflineAllowed();

	public void openForResult( Context context, int id );

	public void startIntent( Context context, Intent intent );
}
