// Adapter over the real Universal-Image-Loader 1.9.5: assist.FailReason as named by another obfuscated build.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {

	public b_2(FailType type, Throwable cause) {
		super(type, cause);
	}

	/** The given reason as this type. */
	public static b_2 of(FailReason reason) {
		if (reason == null || reason instanceof b_2) {
			return (b_2) reason;
		}
		return new b_2(reason.getType(), reason.getCause());
	}

	/** getType */
	public FailType a() {
		return getType();
	}
}
