/*
 * Opens a URL string by parsing it into a Uri and passing it to CommonHelper.handleUri.
 */
package com.weltetia.common.utils;

import android.net.Uri;

class UriOpenCallback implements CommonHelper.UriCallback {
	UriOpenCallback() {
	}

	@Override
	public void openUri(String url) {
		Uri uri = Uri.parse(url);
		CommonHelper.handleUri(uri);
	}
}
