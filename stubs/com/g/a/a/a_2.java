// Adapter over the real loopj android-async-http 1.4.4: obfuscated name of AsyncHttpClient.
package com.g.a.a;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class a_2 extends AsyncHttpClient {

	public a_2() {
		super();
		setThreadPool(new KeepingPool(getMaxConnections()));
	}

	/** get(url, params, responseHandler); params may be null. */
	public RequestHandle b(String url, ak params, v responseHandler) {
		return get(url, params, responseHandler);
	}

	/**
	 * The library's pool, a thread per connection, except that 1.4.4 holds a response handler only weakly while its
	 * messages wait for the caller's looper: a garbage collection in between drops the reply. Each finished
	 * request (and its handler with it) is kept until that looper has handled what the request sent.
	 */
	static final class KeepingPool extends ThreadPoolExecutor {

		KeepingPool(int threads) {
			super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		public Future<?> submit(final Runnable request) {
			final Looper looper = Looper.myLooper();
			return super.submit(new Runnable() {
				@Override
				public void run() {
					try {
						request.run();
					} finally {
						if (looper != null) {
							new Handler(looper).post(new Release(request));
						}
					}
				}
			});
		}
	}

	/** Queued behind the request's messages; once it runs, the request may go. */
	static final class Release implements Runnable {
		final Runnable request;

		Release(Runnable request) {
			this.request = request;
		}

		@Override
		public void run() {
		}
	}
}
