// Adapter over the real loopj android-async-http 1.4.4: RequestParams as named by another build of the library.
package com.b.a.a;

import com.g.a.a.ak;

/** Request parameters; a(key, value) = put. A subclass of ak so it goes wherever ak does. */
public class x extends ak {

	public x() {
		super();
	}
}
