// Adapter over the real loopj android-async-http 1.4.4: obfuscated name of AsyncHttpClient.
package com.g.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class a_2 extends AsyncHttpClient {

	public a_2() {
		super();
	}

	/** get(url, params, responseHandler); params may be null. */
	public RequestHandle b(String url, ak params, v responseHandler) {
		return get(url, params, responseHandler);
	}
}
