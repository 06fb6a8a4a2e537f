// Adapter over the real loopj android-async-http 1.4.4: obfuscated name of RequestParams.
package com.g.a.a;

/**
 * Subclass of the readable com.g.a.a.RequestParams (and so of loopj's), so one value can be held
 * under all three names.
 */
public class ak extends RequestParams {

	public ak() {
		super();
	}
}
