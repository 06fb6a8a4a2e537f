/*
 * Fetches update information and downloads a new APK. onCreate posts a version request, and the
 * reply goes to VersionResponseHandler. Message 1 on startHandler runs downloadApk on a
 * DownloadThread, streaming the file into the app storage directory. Results are posted to
 * resultHandler, which verifies or deletes the file and stops the service. The static
 * newVersionName forms the file name on both sides, so it must be set before a download starts.
 */
package com.jd.vehicelmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DownloadNewVersionService extends Service
{
	int versionCode;//版本号
	private long downloadedBytes;
	/**
	 * Created during field initialisation on the main thread, so both handlers process their
	 * messages on the main looper.
	 */
	Handler startHandler = new DownloadStatusHandler(this);
	private Handler resultHandler = new DownloadResultHandler(this);

	/**
	 * DownloadResultHandler acts only on 2 (finished) and -1 (error); codes 1 and 3 pass through
	 * it unhandled.
	 */
	private static final int MSG_DOWNLOAD = 0x01;
	private static final int MSG_FINISHED = 0X02;
	private static final int MSG_PROGRESS = 3;
	public static String newVersionName;
	public static String apkUrl;
	public static String updateContent;

	@Override
	public void onCreate()
	{
		super.onCreate();
		requestVersionInfo();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.info("info", "=======服务销毁=======");
	}

	/**
	 * 请求版本信息
	 */
	public void requestVersionInfo()
	{
		RequestParams params = new RequestParams();
		params.put("functionId", "update");
		JSONObject object = new JSONObject();
		try
		{
			object.put("platform", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		params.put("body", object.toString());
		String url = "http://gateway.example/client";
		// The reply is handled by VersionResponseHandler, which receives this service.
		RequestHelper.postTimestamped(getApplicationContext(), url, params,new VersionResponseHandler(this));
	}

	public void startDownloadThread(String url)
	{
		new DownloadThread(this, url).start();
	}

	/**
	 * 下载APK
	 */
	public void downloadApk(String url)
	{
		HttpClient httpClient = new DefaultHttpClient();
		// The URL goes through RequestHelper.rewriteUrl before the GET request.
		HttpGet httpGet = new HttpGet(RequestHelper.rewriteUrl(url));
		Logger.info("info", "=====开始下载文件====");
		try
		{
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			// getContentLength is negative when the server sends no length; any non-empty download
			// then counts as complete.
			long total = entity.getContentLength();
			InputStream is = entity.getContent();
			if (is != null)
			{
				FileOutputStream fos = null;
				try
				{
					File apkDir = new File(AppConstants.APP_STORAGE_DIR);
					if (!apkDir.exists()) apkDir.mkdirs();
					// The name is rebuilt the same way by DownloadResultHandler, so newVersionName
					// must not change between writing and handling.
					File apkFile = new File(apkDir, "VehicelManager_" + newVersionName + ".apk");
					fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int ch = -1;
					// Reset on each call because the count is a field that outlives a single
					// download.
					downloadedBytes = 0;
					while ((ch = is.read(buf)) != -1)
					{
						fos.write(buf, 0, ch);
						downloadedBytes += ch;
					}
					fos.flush();
				}
				finally
				{
					if (fos != null)
					{
						fos.close();
					}
					is.close();
				}
				// A total of 2048 with 2048 bytes read posts success; 1500 of 2048 posts nothing,
				// and the service keeps running.
				if (downloadedBytes > 0 && (total < 0 || downloadedBytes == total))
				{
					// Posted in this order; the result handler ignores 1 and 3 and runs
					// verification on 2.
					postStatus(MSG_DOWNLOAD, 100);
					postStatus(MSG_PROGRESS, 0);
					postStatus(MSG_FINISHED, 0);
				}
			}
		}
		catch (Exception e)
		{
			Logger.info("info", "=====抛出异常了====" + e);
			// Any failure, including a write or close error, posts -1, so the handler deletes the
			// file and stops the service.
			postStatus(-1, 0);
		}
		finally
		{
			// Releases the connection whether the request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void postStatus(int msg, int progress)
	{
		// Always sends to resultHandler, never to startHandler.
		Message msgIntent = new Message();
		msgIntent.what = msg;
		msgIntent.arg1 = progress;
		resultHandler.sendMessage(msgIntent);
	}

}
