package com.umeng.socialize;

import com.umeng.socialize.c.c;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): the outcome of a share.
 */
public interface UMShareListener {

	void onResult(c platform);

	void onError(c platform, Throwable t);

	void onCancel(c platform);
}
