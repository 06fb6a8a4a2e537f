package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.c.c;
import com.umeng.socialize.media.k;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): a share to one platform. share() hands title, text and link to the platform's app with a
 * plain ACTION_SEND text intent (the image is not attached); the listener hears onResult when
 * the app took the intent and onError when it could not be started.
 */
public class ShareAction {

	private final Activity activity;
	private c platform;
	private UMShareListener callback;
	private k media;
	private String text;
	private String targetUrl;
	private String title;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(c platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withMedia(k media) {
		this.media = media;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public void share() {
		if (platform == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		if (text != null) {
			body.append(text);
		}
		if (targetUrl != null) {
			if (body.length() > 0) {
				body.append(' ');
			}
			body.append(targetUrl);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(platform.getPackageName());
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		try {
			activity.startActivity(intent);
			if (callback != null) {
				callback.onResult(platform);
			}
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(platform, e);
			}
		}
	}
}
