/*
 * Runs gateway calls on a worker thread. LbsEngine.request starts a thread; post reports the
 * start, tries send up to maxRetries + 1 times, and reports either the first reply or the last
 * failure; send builds the form body, posts it and parses the reply as JSON. Every callback is
 * posted to the main looper through one Handler, while sending and retrying stay on the worker
 * thread. LbsRequest fields are read from that thread, so they should be set before request is
 * called.
 */
package com.weltetia.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.jd.vehicelmanager.config.AppConstants;
import com.weltetia.common.config.ConfigHelper;

/**
 * Sends gateway requests ("functionId" + JSON "body" posted to /client.action on the configured
 * host, by the scheme of the app's server setting) and hands the reply's JSON to the request's
 * callback on the main thread.
 */
public abstract class RequestGroup {

	/** Sends the request; the answer or the error reaches its callback. */
	public abstract void request(LbsRequest request);

	public interface LbsCallback {
		void onStart();

		void onProgress(int bytesWritten, int totalSize);

		void onResponse(LbsResponse response);

		void onError(LbsError error);
	}

	/** One request: its functionId (type), body fields, retries and callback. */
	public static class LbsRequest {
		private String type;
		private final JSONObject body = new JSONObject();
		private int maxRetries = 1;
		private LbsCallback callback;

		public void setType(String type) {
			this.type = type;
		}

		public void put(String key, Object value) {
			try {
				body.put(key, value);
			} catch (Exception e) {
				// a null key: nothing to send
			}
		}

		/** Further attempts after a failed first one. */
		public void setMaxRetries(int maxRetries) {
			this.maxRetries = maxRetries;
		}

		public void setCallback(LbsCallback callback) {
			this.callback = callback;
		}
	}

	/** Connection settings of an engine. */
	public static class LbsConfig {
		private int timeout = 15000;

		/** Connect and read timeout in ms. */
		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public static class LbsResponse {
		private final JsonData data;

		LbsResponse(JsonData data) {
			this.data = data;
		}

		public JsonData getData() {
			return data;
		}
	}

	public static class LbsError {
		private final Throwable cause;

		LbsError(Throwable cause) {
			this.cause = cause;
		}

		public Throwable getCause() {
			return cause;
		}
	}

	/** Runs each request on its own thread. */
	public static class LbsEngine extends RequestGroup {
		private final LbsConfig config;
		private final Handler handler = new Handler(Looper.getMainLooper());

		public LbsEngine(LbsConfig config) {
			this.config = config;
		}

		@Override
		public void request(final LbsRequest request) {
			new Thread("LbsEngine") {
				@Override
				public void run() {
					post(request);
				}
			}.start();
		}

		private void post(final LbsRequest request) {
			final LbsCallback callback = request.callback;
			if (callback != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.onStart();
					}
				});
			}
			Throwable failure = null;
			// With the default maxRetries of 1 the loop runs attempts 0 and 1, so two tries; a
			// negative value skips sending and reports an error whose cause is null.
			for (int attempt = 0; attempt <= request.maxRetries; attempt++) {
				try {
					final JsonData data = send(request);
					if (callback != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.onResponse(new LbsResponse(data));
							}
						});
					}
					// Returning here keeps onError from also firing after a success.
					return;
				} catch (Exception e) {
					failure = e;
				}
			}
			// Only the last attempt's exception is kept; earlier ones are dropped.
			final LbsError error = new LbsError(failure);
			if (callback != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.onError(error);
					}
				});
			}
		}

		private JsonData send(LbsRequest request) throws Exception {
			URL url = new URL(URI.create(AppConstants.SERVER_BASE_URL).getScheme() + "://" + ConfigHelper.get("host") + "/client.action");
			// Both fields are URL-encoded as UTF-8; a null type is sent as an empty functionId,
			// and body is the JSON text of every field put so far.
			String form = "functionId=" + URLEncoder.encode(request.type == null ? "" : request.type, "UTF-8")
					+ "&body=" + URLEncoder.encode(request.body.toString(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setConnectTimeout(config.timeout);
				connection.setReadTimeout(config.timeout);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				// Any status but 200 becomes an IOException, so it counts as a failed attempt and
				// may be retried.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new java.io.IOException("HTTP " + connection.getResponseCode());
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				in.close();
				// A reply that is not a JSON object throws JSONException here, which is also
				// retried; disconnect in finally runs for every outcome.
				return new JsonData(new JSONObject(buffer.toString("UTF-8")));
			} finally {
				connection.disconnect();
			}
		}
	}
}
