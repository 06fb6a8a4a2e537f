package com.jd.vehicelmanager.util;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicHeader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.config.AppConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Every gateway call of the app goes through here. Each variant sends a POST form
 * (functionId, body and the common device parameters) with one shared async client to the
 * server named by {@link AppConstants#SERVER_BASE_URL}: the host of the URL the caller names is
 * replaced, its path and query are kept ("" means the default gateway, /client).
 * The five-argument variants get the body JSON text on its own; it is sent as "body" when the
 * params do not carry one.
 */
public class RequestHelper {

	private static final Pattern SCHEME_HOST = Pattern.compile("^https?://[^/?#]*", Pattern.CASE_INSENSITIVE);

	private static AsyncHttpClient client;

	/** The one async client of the app; it keeps cookies in memory. */
	static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = newClient();
			client.setTimeout(20 * 1000);
			client.setCookieStore(new BasicCookieStore());
		}
		return client;
	}

	/**
	 * A new async client whose pool, a thread per connection, keeps each finished request (and its
	 * response handler with it) until the caller's looper has handled what the request sent: the library
	 * holds a response handler only weakly while its messages wait, so a garbage collection in between
	 * would drop the reply.
	 */
	public static AsyncHttpClient newClient() {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setThreadPool(new KeepingPool(asyncClient.getMaxConnections()));
		return asyncClient;
	}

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

	/**
	 * Points a URL at the app's server: "" (or null) becomes base + "/client"; for http(s) URLs
	 * (also protocol-relative "//host/...") scheme://host[:port] is replaced with the base and
	 * path and query are kept; a path starting with "/" gets the base in front. Other URLs
	 * (file://, content://, ...) are returned unchanged.
	 */
	public static String rewriteUrl(String url) {
		String base = AppConstants.SERVER_BASE_URL;
		if (url == null || url.trim().length() == 0) {
			return base + "/client";
		}
		url = url.trim();
		if (url.startsWith("//")) {
			url = "http:" + url;
		}
		Matcher m = SCHEME_HOST.matcher(url);
		if (m.find()) {
			return base + url.substring(m.end());
		}
		if (url.startsWith("/")) {
			return base + url;
		}
		return url;
	}

	/** Whether params already hold a value under key (loopj 1.4.4 has no has(); the params print as "k=v&k=v..."). */
	static boolean hasParam(RequestParams params, String key) {
		return ("&" + params).contains("&" + key + "=");
	}

	private static String originalHost(String url) {
		if (url == null) {
			return "";
		}
		Matcher m = SCHEME_HOST.matcher(url.trim());
		return m.find() ? m.group() : "";
	}

	private static String userAgent(Context context) {
		return "VehicelManager/" + DeviceUtil.getVersionName(context) + " (Android " + Build.VERSION.RELEASE
				+ "; " + Build.MODEL + ")";
	}

	/**
	 * Sends one call. body may be null (then params carry it); extra headers may be null.
	 */
	private static void send(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler, Header userAgent, boolean log) {
		if (context == null) {
			context = VMApplication.getInstance();
		}
		if (params == null) {
			params = new RequestParams();
		}
		if (body != null && body.length() > 0 && !hasParam(params, "body")) {
			params.put("body", body);
		}
		if (context != null) {
			DeviceUtil.putCommonParams(context, params);
		}
		String target = rewriteUrl(url);
		Header[] headers = userAgent == null
				? new Header[] { new BasicHeader("X-Orig-Host", originalHost(url)) }
				: new Header[] { new BasicHeader("X-Orig-Host", originalHost(url)), userAgent };
		if (log) {
			Logger.info("RequestHelper", target + " <- " + url);
		}
		getClient().post(context, target, headers, params, null, handler);
	}

	private static Header userAgentHeader(Context context) {
		return new BasicHeader("User-Agent", userAgent(context == null ? VMApplication.getInstance() : context));
	}

	// ---- four arguments: (context, url, params, handler) ----

	public static void sendRequest(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, null, true);
	}

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, null, true);
	}

	public static void request(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, null, true);
	}

	/** Sent with the app's own User-Agent header. */
	public static void postWithUserAgent(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, userAgentHeader(context), true);
	}

	public static void postWithUserAgentAlt(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, userAgentHeader(context), true);
	}

	public static void postWithUserAgentCallback(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, userAgentHeader(context), true);
	}

	/** Carries the send time as "_t" (milliseconds) so no cache answers it. */
	public static void postTimestamped(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		if (params == null) {
			params = new RequestParams();
		}
		if (!hasParam(params, "_t")) {
			params.put("_t", String.valueOf(System.currentTimeMillis()));
		}
		send(context, url, null, params, handler, null, true);
	}

	/** Same as sendRequest, without writing the call to the log. */
	public static void sendQuietRequest(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, null, params, handler, null, false);
	}

	// ---- five arguments: (context, url, body, params, handler) ----

	public static void sendRequest(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, body, params, handler, null, true);
	}

	public static void post(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, body, params, handler, null, true);
	}

	public static void requestWithBody(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, body, params, handler, null, true);
	}

	public static void sendSurveyRequest(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, body, params, handler, null, true);
	}

	public static void postEncryptedBodyAlt(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		send(context, url, body, params, handler, null, true);
	}

	/** Also carries the device's IP address as "ip" (cart calls). */
	public static void postEncryptedBodyWithIp(Context context, String url, String body, RequestParams params,
			ResponseHandlerInterface handler) {
		if (params == null) {
			params = new RequestParams();
		}
		if (!hasParam(params, "ip")) {
			params.put("ip", AppUtils.getLocalIpAddress());
		}
		send(context, url, body, params, handler, null, true);
	}
}
