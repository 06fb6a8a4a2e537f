package com.umeng.socialize.c;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): SHARE_MEDIA, the share targets, each with the package of the app that receives the share.
 */
public enum c {
	WEIXIN("com.tencent.mm"),
	WEIXIN_CIRCLE("com.tencent.mm"),
	QQ("com.tencent.mobileqq"),
	QZONE("com.tencent.mobileqq");

	private final String packageName;

	c(String packageName) {
		this.packageName = packageName;
	}

	/** Package of the app that takes this platform's shares (stand-in only). */
	public String getPackageName() {
		return packageName;
	}
}
