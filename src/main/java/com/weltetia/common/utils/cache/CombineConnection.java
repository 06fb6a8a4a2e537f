/*
 * Sends the pending requests of one CombineSession as a single signed POST and applies the one
 * reply back onto that session. execute copies headers and timeouts from an intercepted connection
 * and encodes every rule into an AccessPolicy.Config. CombinedUrlBuilder factors the URL parts the
 * rules share out of that Config. execute then reads the reply, which may be gzip-encoded, and
 * hands it to applyResponse. A reply whose access level is not ALLOW is swapped for a synthetic
 * 403, and a failed exchange gets an empty reply. Once past its state check, execute moves the
 * session from state 2 to 3 and wakes its waiters, whatever the outcome.
 */
package com.weltetia.common.utils.cache;

import com.weltetia.common.utils.DeviceInfo;
import com.weltetia.common.utils.SignUtil;
import com.weltetia.common.utils.cache.CombineApi.CombineException;
import com.weltetia.common.utils.cache.CombineApi.CombineSession;
import com.weltetia.common.utils.http.protocol.Headers;
import com.weltetia.common.utils.http.adapter.AccessPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class CombineConnection {
	private static final String TAG = "JDCombineSetting";
	private static final Boolean ENABLE_DEBUG = false;

	private final URL baseUrl;
	/**
	 * Opened by execute; getResponseHeaders reads from it, so that method needs execute to have
	 * opened the connection first.
	 */
	private HttpURLConnection connection;
	private final Proxy proxy;
	/**
	 * Last error built by createFailure; stays null until an exchange fails.
	 */
	private CombineException failure;
	private CombineSession combineSession;

	public CombineConnection(URL baseUrl, Proxy proxy,CombineSession combineSession) {
		this.baseUrl = baseUrl;
		this.proxy = proxy;
		this.combineSession = combineSession;
	}

	public CombineException getFailure() {
		return failure;
	}

	/**
	 * Runs one combined exchange; responseConn only supplies the headers and timeouts to reuse.
	 * Any failure inside the try still gives the session an empty response and is thrown as a
	 * CombineException.
	 */
	public final void execute(InterceptedConnection responseConn) throws IOException {
		// 会话状态须由1切换为2，否则不再发送
		if(!combineSession.compareAndSetState(1, 2)){
			// Thrown before the try block, so a session that was not in state 1 is neither reset
			// nor advanced nor signalled here.
			throw new CombineException("Connection reset", null, false);
		}

		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			// The signing query parameters are appended to the session url; see buildSignedUrl.
			connection = CombineApi.openConnection2(buildSignedUrl(combineSession.url), proxy);

			// Copied first, so the Content-Length and Content-Type set below take precedence over
			// anything copied.
			copyRequestProperties(responseConn, connection);

			if (combineSession.getName() != null) {
				connection.setRequestProperty("Cookie", combineSession.getName());
			}

			// Every rule in the session goes into this one body, and its byte length must be known
			// for Content-Length before connect.
			byte[] data = buildProto(combineSession).toByteArray();

			connection.setRequestProperty("Content-Length", String.valueOf(data.length));

			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();

			outputStream = connection.getOutputStream();

			outputStream.write(data);
			outputStream.flush();

			inputStream = connection.getInputStream();
			// Only an exact "gzip" encoding is unwrapped; any other body is read as is.
			if ("gzip".equals(connection.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int count = 0;
			while ((count = inputStream.read(buffer)) != -1) {
				bs.write(buffer, 0, count);
			}
			bs.flush();
			// An empty body counts as a retriable failure (retry true), unlike the exceptions
			// caught further down.
			if (bs.size() == 0) {
				throw createFailure(null, true);
			}

			AccessPolicy.Response response = AccessPolicy.Response.parseFrom(bs.toByteArray());
			boolean allowed = true;
			// With no access level the reply is applied unchanged. Otherwise the level is stored
			// on the CombineApi singleton, and any level other than ALLOW replaces the reply with
			// a 403 status line.
			if (response.hasAccessLevel()) {
				if (response.getAccessLevel() != AccessPolicy.AccessLevel.ALLOW) {
					allowed = false;
				}
				CombineApi.getInstance().setAccessLevel(response.getAccessLevel());
			}

			if (allowed) {
				applyResponse(response);
			}
			else {
				applyResponse(createDisabledResponse());
			}
		} catch (CombineException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Any other error, including a body that fails to parse, resets the session with an
			// empty response and becomes a non-retriable CombineException.
			throw createFailure(e, false);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			// Runs on success and failure alike. notifyAll may only be called while holding the
			// session's monitor, hence the synchronized block.
			combineSession.compareAndSetState(2, 3);
			synchronized(combineSession){
				combineSession.notifyAll();
			}
		}

	}

	/**
	 * The signed text is "android", uuid, version name, reversed timestamp, a fixed literal and
	 * the reversed random number, in that order. The query repeats u, cv, t and r unreversed. "?"
	 * is appended directly, so originalUrl must carry no query of its own.
	 */
	private URL buildSignedUrl(URL originalUrl) throws MalformedURLException {
		String cv = DeviceInfo.getVersionName();
		String u = DeviceInfo.getUuid();
		String t = Long.toString(System.currentTimeMillis());
		String r = Integer.toString(new Random().nextInt());

		StringBuilder text = new StringBuilder();
		text.append("android").append(u).append(cv).append(reverse(t)).append("od.repparw")
				.append(reverse(r));
		String s = SignUtil.sign(text.toString());

		StringBuilder urlbuilder = new StringBuilder(originalUrl.toString());
		urlbuilder.append("?")
				.append("c=").append("android").append("&")
				.append("u=").append(u).append("&")
				.append("s=").append(s).append("&")
				.append("cv=").append(cv).append("&")
				.append("t=").append(t).append("&")
				.append("r=").append(r);

		return new URL(urlbuilder.toString());
	}

	/**
	 * Returns the characters in reverse order, e.g. "1700" becomes "0071"; null yields an empty
	 * string.
	 */
	static String reverse(String str) {
		if (str != null) {
			int len = str.length();
			StringBuilder result = new StringBuilder(len);
			len--;
			for (; len >= 0; len--) {
				result.append(str.charAt(len));
			}
			return result.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * First applies an empty response, so the session is reset and loaded with no status or
	 * headers. It then records the failure and returns it for the caller to throw.
	 */
	IOException createFailure(Exception e, boolean retry) {
		applyResponse(createEmptyResponse());
		failure = new CombineException("HTTP combine failure.", e, retry);
		return failure;
	}

	Headers getResponseHeaders() {
		return Headers.fromMultimap(connection.getHeaderFields());
	}

	/**
	 * Does nothing if execute never opened a connection.
	 */
	void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Produces one template URL holding what all request URLs share, plus one Rule per request.
	 * Each Rule carries the request's name, its key and the remainder of its URL from
	 * CombinedUrlBuilder.
	 */
	private AccessPolicy.Config buildProto(CombineSession combined) {
		AccessPolicy.Config.ConfigBuilder builder = AccessPolicy.Config.newBuilder();
		Map<String, CombineRule> map = combined.getRequests();
		CombinedUrlBuilder combinedUrlBuilder = new CombinedUrlBuilder(map);

		builder.setTemplateUrl(combinedUrlBuilder.getTemplateUrl());

		for (CombineRule item : map.values()) {
			AccessPolicy.Rule.RuleBuilder ruleBuilder = AccessPolicy.Rule.newBuilder();
			ruleBuilder.setName(item.getName());
			ruleBuilder.setUrl(combinedUrlBuilder.getCombinedUrl(item.getName()));
			ruleBuilder.setKey(item.getKey());
			builder.addRules(ruleBuilder);
		}

		return builder.build();
	}

	/**
	 * Content-Length is skipped because the combined body has its own length. Several values of
	 * one header are joined by commas, e.g. ["a", "b"] becomes "a,b", since setRequestProperty
	 * stores a single value.
	 */
	static void copyRequestProperties(HttpURLConnection original, URLConnection target) {
		Map<String, List<String>> properties = original.getRequestProperties();
		for (String key : properties.keySet()) {
			if ("Content-Length".equalsIgnoreCase(key)) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			List<String> oldVals = properties.get(key);
			for (String value : oldVals) {
				if (sb.length() == 0) {
					sb.append(value);
				}
				else {
					sb.append(",").append(value);
				}
			}
			target.setRequestProperty(key, sb.toString());
		}

		target.setConnectTimeout(original.getConnectTimeout());
		target.setReadTimeout(original.getReadTimeout());
		target.setUseCaches(original.getUseCaches());
		target.setAllowUserInteraction(original.getAllowUserInteraction());
		target.setDefaultUseCaches(original.getDefaultUseCaches());
		target.setIfModifiedSince(original.getIfModifiedSince());
	}

	private AccessPolicy.Response createEmptyResponse() {
		return AccessPolicy.Response.newBuilder().build();
	}

	private AccessPolicy.Response createDisabledResponse() {
		AccessPolicy.Response.ResponseBuilder disableResponse = AccessPolicy.Response.newBuilder();
		disableResponse.setStatusLine("HTTP/1.1 403 combine feature disabled");
		return disableResponse.build();
	}

	/**
	 * The session is reset before anything is loaded. A non-empty status line is parsed into fresh
	 * Headers and loaded. Each header entry is then stored twice: as a param with its value and as
	 * a header with its header value. A missing value becomes "".
	 */
	private void applyResponse(AccessPolicy.Response response) {
		combineSession.reset();
		Headers headers = new Headers();

		if (response.hasStatusLine()) {
			String statusLine = response.getStatusLine();
			if (statusLine != null && statusLine.length() > 0) {
				headers.parseHeaders(statusLine);
			}
		}
		combineSession.load(headers);

		for (AccessPolicy.Header item : response.getHeadersList()) {
			combineSession.putParam(item.getName(), item.hasValue() ? item.getValue() : "");
			combineSession.putHeader(item.getName(), item.hasHeaderValue() ? item.getHeaderValue() : "");
		}

	}

	private static byte[] gzipCompress(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = null;
		try {
			gz = new GZIPOutputStream(out);
			gz.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gz != null) {
				try {
					gz.close();
				} catch (IOException e) {
				}
			}
		}
		return out.toByteArray();
	}

	public static class CombinedUrlBuilder {
		public static final String SEPARATOR = " ";

		Map<String, String> keyToUrl;
		/**
		 * Seeded from the first URL analyzed and narrowed by the rest; it stays null for an empty
		 * request map, and getTemplateUrl then throws NullPointerException.
		 */
		UrlTemplate template = null;

		CombinedUrlBuilder(Map<String, CombineRule> requests) {
			keyToUrl = new HashMap<String, String>();
			analyze(requests);
		}

		String getTemplateUrl() {
			return template.toTemplate();
		}

		String getCombinedUrl(String name) {
			return keyToUrl.get(name);
		}

		/**
		 * The first pass keeps only the parameters found in every URL and clears the base once any
		 * base differs. Because hasSameBase is false for a null base, the base stays cleared. The
		 * second pass strips the shared base and shared parameters from each URL and flags the
		 * template when a URL keeps parameters of its own.
		 */
		void analyze(Map<String, CombineRule> requests) {
			Map<String, UrlTemplate> mapNameToUrlTemplate = new HashMap<String, UrlTemplate>();

			// 分析出基准URL，及可能存在的参数。
			for (String key : requests.keySet()) {
				URL url = requests.get(key).getUrl();
				UrlTemplate newTemplate = new UrlTemplate(url);
				mapNameToUrlTemplate.put(key, newTemplate);
				if (template == null) {
					template = new UrlTemplate(url);
				}

				// Bases compare ignoring case, while parameters are compared as whole,
				// case-sensitive name=value strings.
				if (!template.hasSameBase(newTemplate)) {
					template.baseUrl = null;
				}

				// 去掉template中所有其它children中不存在的参数。
				for (Iterator<String> iterator = template.params.iterator(); iterator.hasNext();) {
					String paramToBeReomved = (String) iterator.next();
					if (!newTemplate.params.contains(paramToBeReomved)) {
						iterator.remove();
					}
				}
			}

			// 生成完整url模版
			// 去掉与完整模版url里面重复的参数。
			for (String name : mapNameToUrlTemplate.keySet()) {
				UrlTemplate url = mapNameToUrlTemplate.get(name);

				if (template.baseUrl != null) {
					url.baseUrl = null;
				}

				for (Iterator<String> iterator = url.params.iterator(); iterator.hasNext();) {
					String paramToBeReomved = (String) iterator.next();
					if (template.params.contains(paramToBeReomved)) {
						iterator.remove();
					}
				}

				if (!url.params.isEmpty()) {
					template.hasUnsharedParams = true;
				}

				keyToUrl.put(name, url.toKey());
			}
		}

		/**
		 * baseUrl is the text before the first "?" and params are the "&"-separated query pieces.
		 * originalParamCount lets toTemplate tell whether any pieces were removed.
		 */
		class UrlTemplate {
			String baseUrl;
			List<String> params = new LinkedList<String>();
			int originalParamCount = -1;
			boolean hasUnsharedParams = false;

			UrlTemplate(URL url) {
				String[] urlPart = url.toString().split("\\?");
				baseUrl = urlPart[0];

				// getQuery() is split without a null check, so every request URL needs a query
				// string.
				String[] paramPart = url.getQuery().split("\\&");
				params.addAll(Arrays.asList(paramPart));
				originalParamCount = params.size();
			}

			boolean hasSameBase(UrlTemplate other) {
				return baseUrl != null && baseUrl.equalsIgnoreCase(other.baseUrl);
			}

			/**
			 * A leading %s stands in for the base when bases differ. A trailing %s stands in for
			 * the per-request parameters and is added when parameters were removed or some URL
			 * kept its own. Shared parameters are followed by "&".
			 */
			public String toTemplate() {
				StringBuilder builder = new StringBuilder();

				if (baseUrl != null) {
					builder.append(baseUrl);
				}
				else {
					builder.append("%s");
				}
				builder.append("?");

				boolean hasParams = false;
				for (String param : params) {
					if (hasParams) {
						builder.append("&");
					}
					builder.append(param);
					hasParams = true;
				}
				if (hasParams) {
					builder.append("&");
				}

				if (originalParamCount != params.size() || hasUnsharedParams) {
					builder.append("%s");
				}

				return builder.toString();
			}

			/**
			 * Gives the base, a space, then the params joined by "&". With the base cleared only
			 * the params remain, and with nothing left the key is empty.
			 */
			public String toKey() {
				StringBuilder builder = new StringBuilder();

				if (baseUrl != null) {
					builder.append(baseUrl).append(SEPARATOR);
				}

				boolean hasParams = false;
				for (String param : params) {
					builder.append(hasParams ? "&" : "").append(param);
					hasParams = true;
				}

				return builder.toString();
			}

		}

	}

}
