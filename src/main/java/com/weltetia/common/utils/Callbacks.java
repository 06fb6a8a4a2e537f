package com.weltetia.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.weltetia.common.MyApplication;
import com.weltetia.common.config.ConfigHelper;

/**
 * Request engine of the common library. An engine (LbsEngine, made by RequestFactory) runs each
 * request it is given as a RequestTask on its own thread through the steps PrepareRequestStep,
 * CacheReader, ConnectTask and ExecuteStep, then hands the reply to the request's listener on the
 * main thread. Request types: 1000 JSON reply, 5000 file download, 500 upload.
 */
public abstract class Callbacks {

	public static final String CHARSET = "UTF-8";
	/** Cookie sent with requests whose config asks for it; empty while there is none. */
	public static String COOKIE = "";
	/** Wait between two connect attempts, ms. */
	public static final long RETRY_DELAY = 1000L;
	/** The URL of a request allowed no attempt: none, so it ends with a "no URL" error. */
	public static final String DEFAULT_HOST = "";
	/** Connect timeouts (ms) by network kind. */
	public static final int NET_WIFI_POLICY = 10000;
	public static final int NET_2G_POLICY = 30000;
	public static final int NET_DEFAULT_POLICY = 20000;
	/** Read timeouts (ms). */
	public static final int READ_TIMEOUT_LONG = 30000;
	public static final int READ_TIMEOUT_SHORT = 15000;

	/** Whether connections may use the HTTP cache. */
	boolean useCaches;
	private int state;
	private int progress;
	final LbsConfig defaults;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	Callbacks(LbsConfig defaults) {
		this.defaults = defaults;
	}

	/** Runs the request; its listener hears the outcome on the main thread. */
	public void add(LbsRequest request) {
		final RequestTask task = new RequestTask(defaults.copyFor(request), request);
		Thread thread = new Thread("Callbacks") {
			@Override
			public void run() {
				task.run();
			}
		};
		thread.setPriority(Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + Math.max(0, request.priority)));
		thread.start();
	}

	/** 0 idle, 1 preparing, 2 done. */
	void setState(int state) {
		this.state = state;
	}

	/** Bytes of the latest chunk read. */
	void setProgress(int progress) {
		this.progress = progress;
	}

	/** One step of a request task. */
	public interface Step {
		void execute();
	}

	/** Hears the answer of a dialog a request waits for. */
	public interface ResultListener {
		void onResult(Bundle data);
	}

	/** Asked while a download runs whether to stop. */
	public interface CancelChecker {
		boolean isCancelled();
	}

	/** Takes the parameters a request listener adds to its request. */
	public interface ParamSink {
		void put(String key, Object value);
	}

	/** A request whose listener adds its own parameters and hears the reply or the error. */
	public interface RequestListener {
		void addActionParam(ParamSink sink);

		void handleRequest(LbsResponse response);

		void handleResult(LbsError error);
	}

	/** The URL with the store's parameters added as its query (URL-encoded). */
	public static String buildUrl(String url, ParamStore store) {
		StringBuilder result = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (java.util.Map.Entry<String, String> e : store.params.entrySet()) {
			try {
				result.append(separator).append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), CHARSET));
			} catch (java.io.UnsupportedEncodingException ex) {
				// UTF-8 is always there
			}
			separator = '&';
		}
		return result.toString();
	}

	/** Hears the device's unique part of the uuid (the Wi-Fi MAC), or null. */
	public interface UuidCallback {
		void onUuid(String uuid);
	}

	/** Hears a request's start, download progress and outcome. */
	public interface LbsListener {
		void onStart();

		void onEnd(LbsResponse response);

		void onProgress(int current, int total);

		void onError(LbsError error);
	}

	/** Hears a request being ready to go, then its reply or error. */
	public interface LbsCallback {
		void onReady(LbsReady ready);

		void onEnd(LbsResponse response);

		void onError(LbsError error);
	}

	/** Handed to LbsCallback.onReady when a request starts. */
	public static class LbsReady {
	}

	/** The signed-in user's cert, sent as cookie with the requests that carry cookies. */
	public static void setCert(String cert) {
		COOKIE = TextUtils.isEmpty(cert) ? "" : "cert=" + cert;
	}

	/** A gateway request: the functionId, its JSON body and how it is sent. */
	public static class LbsRequest {
		private String functionId;
		private JSONObject jsonParams = new JSONObject();
		private boolean post;
		private LbsListener listener;
		private Boolean useHttps;
		private int priority;
		private boolean needEncrypt;
		private int type;
		private int attempts = -1;
		private String url;

		public String getFunctionId() {
			return functionId;
		}

		public void setFunctionId(String functionId) {
			this.functionId = functionId;
		}

		public JSONObject getJsonParams() {
			return jsonParams;
		}

		public void setJsonParams(JSONObject jsonParams) {
			this.jsonParams = jsonParams == null ? new JSONObject() : jsonParams;
		}

		public boolean isPost() {
			return post;
		}

		public void setPost(boolean post) {
			this.post = post;
		}

		public void setListener(LbsListener listener) {
			this.listener = listener;
		}

		/** A URL of its own (an image, a file) instead of the gateway's. */
		public void setUrl(String url) {
			this.url = url;
		}

		/** Goes over https. */
		public void setUseHttps(boolean useHttps) {
			this.useHttps = Boolean.valueOf(useHttps);
		}

		/** Higher runs sooner: 0 normal, 1 and up ahead of others. */
		public void setPriority(int priority) {
			this.priority = priority;
		}

		/** Asks for an encrypted body; the gateway takes plain bodies, so it is sent as it is. */
		public void setNeedEncrypt(boolean needEncrypt) {
			this.needEncrypt = needEncrypt;
		}

		/** The kind of request for the caller's bookkeeping (1 = login). */
		public void setType(int type) {
			this.type = type;
		}

		/** Further attempts after a failed first one. */
		public void setAttempts(int attempts) {
			this.attempts = attempts;
		}
	}

	/** The reply of a request: its JSON, or the downloaded file of a download. */
	public static class LbsResponse {
		private final JsonData json;
		private final File file;

		LbsResponse(JsonData json, File file) {
			this.json = json;
			this.file = file;
		}

		public File getFile() {
			return file;
		}

		public JsonData getJson() {
			return json;
		}

		public JsonData getJsonData() {
			return json;
		}

		public JsonData getData() {
			return json;
		}
	}

	/** A failed request: type 1 transport, 2 no URL; code an HTTP-like status. */
	public static class LbsError {
		private int type;
		private int code;
		private Throwable cause;

		public LbsError() {
		}

		public LbsError(Throwable cause) {
			this.type = 1;
			this.cause = cause;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setCode(int code) {
			this.code = code;
		}

		/** The error's kind: 0 unknown, 1 transport (retrying may help), 2 no URL. */
		public int getErrorCode() {
			return type;
		}

		@Override
		public String toString() {
			return "LbsError type " + type + " code " + code + (cause == null ? "" : ": " + cause);
		}
	}

	/** Settings of a request: where it goes, timeouts, retries and cache use. */
	public static class LbsConfig {
		private int type = 1000;
		private String url;
		private String host;
		private String altUrl;
		private String backupUrl;
		private boolean https;
		private int retryCount = 3;
		private int connectTimeout;
		private int readTimeout;
		private boolean useCache;
		private boolean cacheReadable;
		private boolean cacheWritable;
		private boolean fromCache;
		private long cacheMaxAge;
		private boolean forceRefresh;
		private int cacheMode;
		private boolean async = true;
		private boolean saveText;
		private boolean cookie = true;
		private String payload;
		private LbsListener listener;

		/** The request type: 1000 JSON, 5000 file download, 500 upload. */
		public void setMode(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		LbsConfig copyFor(LbsRequest request) {
			LbsConfig copy = new LbsConfig();
			copy.type = type;
			copy.url = url;
			copy.host = host;
			copy.altUrl = altUrl;
			copy.https = https;
			copy.retryCount = retryCount;
			copy.connectTimeout = connectTimeout;
			copy.readTimeout = readTimeout;
			copy.useCache = useCache;
			copy.cacheReadable = cacheReadable;
			copy.cacheWritable = cacheWritable;
			copy.cacheMaxAge = cacheMaxAge;
			copy.forceRefresh = forceRefresh;
			copy.cacheMode = cacheMode;
			copy.async = async;
			copy.saveText = saveText;
			copy.cookie = cookie;
			copy.listener = request.listener;
			if (request.useHttps != null) {
				copy.https = request.useHttps.booleanValue();
			}
			if (request.url != null) {
				copy.url = request.url;
			}
			if (request.attempts >= 0) {
				copy.retryCount = request.attempts + 1;
			}
			return copy;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/** The gateway's host[:port]; the "host" setting unless the request names one. */
		public String getHost() {
			if (TextUtils.isEmpty(host)) {
				host = ConfigHelper.get("host");
			}
			return host;
		}

		public String getAltUrl() {
			return altUrl;
		}

		/** A URL a retry on another host goes to; null for the main one. */
		public String getBackupUrl() {
			return backupUrl;
		}

		public boolean isHttps() {
			return https;
		}

		public int getRetryCount() {
			return retryCount;
		}

		public int getConnectTimeout() {
			return connectTimeout;
		}

		public void setNetworkDefault(int connectTimeout) {
			this.connectTimeout = connectTimeout;
		}

		public int getReadTimeout() {
			return readTimeout;
		}

		public void setReadTimeoutPolicy(int readTimeout) {
			this.readTimeout = readTimeout;
		}

		public void setUseCache(boolean useCache) {
			this.useCache = useCache;
		}

		public void setCacheReadable(boolean cacheReadable) {
			this.cacheReadable = cacheReadable;
		}

		public void setCacheWritable(boolean cacheWritable) {
			this.cacheWritable = cacheWritable;
		}

		public void setCacheMaxAge(long cacheMaxAge) {
			this.cacheMaxAge = cacheMaxAge;
		}

		public boolean isForceRefresh() {
			return forceRefresh;
		}

		/** 2 = never read the cache. */
		public int getCacheMode() {
			return cacheMode;
		}

		public boolean isCacheEnabled() {
			return useCache || cacheReadable;
		}

		/** The listener hears the outcome only once the request has fully ended. */
		public boolean isAsync() {
			return async;
		}

		public boolean isSaveText() {
			return saveText;
		}

		public boolean hasCookie() {
			return cookie;
		}

		public void setPayload(String payload) {
			this.payload = payload;
		}

		/** Fills what the request left unset: the host from the settings; a cache in use is read and written. */
		public void applyDefaults() {
			getHost();
			if (useCache) {
				cacheReadable = true;
				cacheWritable = true;
			}
		}

		/** The reply is taken from the cache: no download progress follows. */
		public void prepare() {
			fromCache = true;
		}

		public void reportProgress(int length, int progress) {
			if (listener != null && !fromCache) {
				listener.onProgress(progress, length);
			}
		}
	}

	/** The reply being read: its length, text, JSON or downloaded file. */
	public class ResponseBuffer {
		private long length;
		private File file;
		private String text;
		private JsonData json;
		private boolean complete;

		public long getLength() {
			return length;
		}

		public void setLength(long length) {
			this.length = length;
		}

		public void setFile(File file) {
			this.file = file;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setBody(String body) {
			this.text = body;
			this.length = body == null ? 0 : body.length();
		}

		public void setJson(JsonData json) {
			this.json = json;
		}

		public void complete() {
			complete = true;
		}
	}

	/** One request on its way through the steps. */
	public class RequestTask {
		final Callbacks callbacks = Callbacks.this;
		final LbsConfig config;
		final LbsRequest request;
		HttpURLConnection connection;
		ResponseBuffer response;
		boolean failed;
		boolean restart;
		boolean busy;
		private LbsError lastError;
		private boolean delivered;
		private boolean networkOk;
		private int attempts;

		RequestTask(LbsConfig config, LbsRequest request) {
			this.config = config;
			this.request = request;
		}

		void run() {
			busy = true;
			post(new Runnable() {
				public void run() {
					if (config.listener != null) {
						config.listener.onStart();
					}
				}
			});
			new PrepareRequestStep(this).execute();
			if (delivered || !checkReady(1)) {
				notifyListeners();
				return;
			}
			new CacheReader(this).execute();
			if (response == null || response.json == null && response.file == null) {
				response = null;
				new ConnectTask(this).execute();
				if (connection != null && !failed) {
					new ExecuteStep(this).execute();
				}
			}
			notifyListeners();
			new ResetStateStep(this).execute();
		}

		private void post(Runnable r) {
			mainHandler.post(r);
		}

		/** The query added to the URL: functionId, and the body for requests not posted. */
		private String query() throws Exception {
			StringBuilder q = new StringBuilder();
			if (request.getFunctionId() == null) {
				// a plain URL: nothing to add
				return "";
			}
			q.append("functionId=").append(URLEncoder.encode(request.getFunctionId(), CHARSET));
			if (!request.isPost()) {
				q.append(q.length() > 0 ? "&" : "").append("body=")
						.append(URLEncoder.encode(request.getJsonParams().toString(), CHARSET));
			}
			return q.toString();
		}

		/** Puts the request's query on the URL. */
		void initConfig() {
			String url = config.getUrl();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			try {
				String q = query();
				if (q.length() > 0) {
					config.setUrl(url + (url.indexOf('?') < 0 ? "?" : "&") + q);
				}
			} catch (Exception e) {
				reportError(new LbsError(e));
			}
		}

		void checkNetwork() {
			networkOk = NetUtils.isNetworkAvailable();
		}

		/** Whether the task may go on: a URL, a network and no reply handed over yet. */
		boolean checkReady(int stage) {
			return !delivered && networkOk && !TextUtils.isEmpty(config.getUrl());
		}

		/** The body sent with the request. */
		String getPayload() {
			return request.getJsonParams().toString();
		}

		void resetCounters() {
			attempts = 0;
		}

		void clearState() {
			connection = null;
			setState(0);
		}

		/** Wakes threads waiting for this task. */
		synchronized void onComplete() {
			setState(2);
			notifyAll();
		}

		void reportError(LbsError error) {
			lastError = error;
			failed = true;
		}

		void beforeConnect() {
			attempts++;
			failed = false;
		}

		/** Readies the opened connection for a body (sent when the request executes) and connects. */
		void afterConnect() throws Exception {
			if (request.isPost() || config.getType() == 500) {
				connection.setDoOutput(true);
			}
			connection.connect();
		}

		void logUrl() {
			android.util.Log.d("Callbacks", "attempt " + attempts + ": " + config.getUrl());
		}

		/** A retry goes to the alternate URL when there is one. */
		void switchHost() {
			if (!TextUtils.isEmpty(config.getAltUrl())) {
				config.backupUrl = config.getAltUrl();
			}
		}

		private InputStream input() throws Exception {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			String encoding = connection.getContentEncoding();
			if ("gzip".equalsIgnoreCase(encoding)) {
				return new GZIPInputStream(in);
			}
			if ("deflate".equalsIgnoreCase(encoding)) {
				return new InflaterInputStream(in);
			}
			return in;
		}

		private void send(byte[] body) throws Exception {
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}

		/** Type 1000: the JSON reply (the body posted as a form when the request is a post). */
		void executeGet() throws Exception {
			response = new ResponseBuffer();
			if (request.isPost()) {
				send(("body=" + URLEncoder.encode(getPayload(), CHARSET)).getBytes(CHARSET));
			}
			InputStream in = input();
			try {
				response.setBody(StreamUtils.readString(in, CHARSET));
			} finally {
				in.close();
			}
			response.setJson(new JsonData(new JSONObject(response.getText())));
			File cache = cacheFile();
			if (config.cacheWritable && cache != null) {
				FileOutputStream out = new FileOutputStream(cache);
				try {
					out.write(response.getText().getBytes(CHARSET));
				} finally {
					out.close();
				}
			}
		}

		/** Type 5000: downloads the reply into the cache file. */
		void executePost() throws Exception {
			response = new ResponseBuffer();
			File file = cacheFile();
			if (file == null) {
				throw new java.io.IOException("no cache directory");
			}
			InputStream in = input();
			response.setLength(connection.getContentLength());
			try {
				StreamUtils.copyStream(in, new FileOutputStream(file), new ProgressForwarder(this), new CancelChecker() {
					public boolean isCancelled() {
						return delivered;
					}
				});
			} finally {
				in.close();
			}
			response.setFile(file);
			if (config.isSaveText()) {
				response.setText(FileUtils.readText(file));
			}
		}

		/** Type 500: sends the payload and keeps the reply (JSON). */
		void executeUpload() throws Exception {
			response = new ResponseBuffer();
			send(getPayload().getBytes(CHARSET));
			InputStream in = input();
			try {
				response.setBody(StreamUtils.readString(in, CHARSET));
			} finally {
				in.close();
			}
			response.setJson(new JsonData(new JSONObject(response.getText())));
		}

		private File cacheFile() {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] digest = md5.digest((config.getUrl() + "|" + getPayload()).getBytes(CHARSET));
				StringBuilder name = new StringBuilder();
				for (byte b : digest) {
					name.append(String.format("%02x", b & 0xff));
				}
				File dir = new File(MyApplication.getInstance().getCacheDir(), "requests");
				if (!dir.exists() && !dir.mkdirs()) {
					return null;
				}
				return new File(dir, name.toString());
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * The cached reply of this request when the cache may be read and the reply is younger than
		 * the max age (0: any age), else null. A forced refresh never reads it.
		 */
		File getCacheFile() {
			if (!config.cacheReadable || config.isForceRefresh()) {
				return null;
			}
			File file = cacheFile();
			if (file == null || !file.exists()) {
				return null;
			}
			long age = System.currentTimeMillis() - file.lastModified();
			return config.cacheMaxAge > 0 && age > config.cacheMaxAge ? null : file;
		}

		/** Hands the reply or the error to the listener, once. */
		void notifyListeners() {
			final LbsListener listener;
			synchronized (this) {
				if (delivered) {
					return;
				}
				delivered = true;
				listener = config.listener;
			}
			if (listener == null) {
				return;
			}
			final JsonData json = response == null ? null : response.json;
			final File file = response == null ? null : response.file;
			final LbsError error = lastError != null ? lastError : new LbsError();
			post(new Runnable() {
				public void run() {
					if (json != null || file != null) {
						listener.onEnd(new LbsResponse(json, file));
					} else {
						listener.onError(error);
					}
				}
			});
		}

		/** A dialog about a failed request: retry, exit. */
		public abstract class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
			final Dispatcher dispatcher = new Dispatcher();
			AlertDialog dialog;

			/** Posts to the main thread and starts activities. */
			class Dispatcher {
				void post(Runnable task) {
					mainHandler.post(task);
				}

				void dispatch(Intent intent) {
					try {
						MyApplication.getInstance().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			void setMessage(String message) {
				dialog().setMessage(message);
			}

			void setButtonText(String text) {
				dialog().setButton(DialogInterface.BUTTON_POSITIVE, text, this);
			}

			private AlertDialog dialog() {
				if (dialog == null) {
					dialog = new AlertDialog.Builder(MyApplication.getInstance().getMainActivity()).create();
					dialog.setOnKeyListener(this);
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
				}
				return dialog;
			}

			/** The retry failed too: the listener hears the error. */
			void showFailure() {
				exit();
			}

			/** Gives up: closes the dialog and reports the error. */
			void exit() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				notifyListeners();
			}

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		}
	}

	/** The engine RequestFactory hands out. */
	public static class LbsEngine extends Callbacks {
		public LbsEngine(LbsConfig config) {
			super(config);
		}
	}
}
