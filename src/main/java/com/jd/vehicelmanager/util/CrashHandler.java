package com.jd.vehicelmanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Keeps a report of each crash. Installed at the app's start as the default handler of uncaught
 * exceptions, it writes the stack trace to a file under the app's files dir ("crash") and hands the
 * exception on. On the next start the main frame offers to send the stored reports
 * (act/CrashSendActivity); each one the server took is deleted.
 */
public class CrashHandler implements UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final String DIR = "crash";

	private final Context context;
	private final UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Context context, UncaughtExceptionHandler defaultHandler) {
		this.context = context;
		this.defaultHandler = defaultHandler;
	}

	/** Becomes the default handler of uncaught exceptions (once: a later call replaces the earlier one). */
	public static synchronized void install(Context context) {
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof CrashHandler) {
			current = ((CrashHandler) current).defaultHandler;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			store(thread, ex);
		} catch (Exception e) {
			Logger.error(TAG, "crash report not stored: " + e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private void store(Thread thread, Throwable ex) throws IOException {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		writer.println("version=" + DeviceUtil.getVersionName(context));
		writer.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		writer.println("thread=" + thread.getName());
		ex.printStackTrace(writer);
		writer.close();
		File dir = new File(context.getFilesDir(), DIR);
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
		try {
			out.write(text.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	private static File[] storedCrashes(Context context) {
		File[] files = new File(context.getApplicationContext().getFilesDir(), DIR).listFiles();
		return files == null ? new File[0] : files;
	}

	/** Whether reports of earlier crashes wait to be sent. */
	public static boolean hasStoredCrashes(Context context) {
		return storedCrashes(context).length > 0;
	}

	/** Sends each stored report (functionId crashReport); a report is deleted once the server took it. */
	public static void uploadStoredCrashes(Context context) {
		for (final File file : storedCrashes(context)) {
			JSONObject body = new JSONObject();
			try {
				body.put("fileName", file.getName());
				body.put("crash", read(file));
			} catch (Exception e) {
				Logger.error(TAG, "crash report not read: " + e);
				continue;
			}
			RequestParams params = new RequestParams();
			params.put("functionId", "crashReport");
			RequestHelper.post(context, "", body.toString(), params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if ("0".equals(response.optString("code"))) {
						file.delete();
					}
				}
			});
		}
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
