/*
 * Fetches the launch advertisement. onCreate posts a request for position "4", and
 * StartADResponseHandler passes the reply JSON to handleAdResponse. That method takes the first ad
 * and downloads its image on a StartADThread, which runs downloadAdImage. A complete download
 * saves the image path and click-through URL in the "startad" preferences for later reading.
 */
package com.jd.vehicelmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class StartADService extends Service {
    Handler adHandler = new StartADHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestAd();
    }

    private void requestAd() {
        RequestParams requestParams = new RequestParams();
        // Any error while building the request is printed, and no request is sent.
        try {
            JSONObject json = new JSONObject();
            json.put("position", "4");
            requestParams.put("body", json.toString());
            requestParams.put("functionId", "advertisement");
            String requestUrl = "http://gateway.example/client";
            StartADResponseHandler adResponseHandler = new StartADResponseHandler(this);
            RequestHelper.postTimestamped(getApplicationContext(), requestUrl,requestParams, adResponseHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when code is the string "0" and data has at least one entry. A missing "code",
     * "img" or "url" key throws a JSONException, which is only printed.
     */
    final void handleAdResponse(JSONObject object) {
        try {
        	//获取错误码
            String code = object.getString("code");
            //广告数据列表
            JSONArray dataArray;
            //判断请求返回的对象是否data为null  不是null data赋值给dataArray
            if (object.isNull("data")) {
            	// isNull is true both for an absent key and for JSON null, so either case yields
            	// no array instead of an exception.
            	dataArray = null;
            } else {
            	dataArray = object.getJSONArray("data");
            }
            //判断code码是否为"0"，dataArray的长度大于0
            if ("0".equals(code) && dataArray != null && dataArray.length() > 0) {
            	//取广告数组的第一个JSON
                JSONObject json = dataArray.getJSONObject(0);
                //获取广告图地址imgUrl
                String imgUrl = "http://images.example/car/" + json.getString("img");
                //获取广告图跳转页面adUrl
                String adUrl = json.getString("url");
                startAdDownloadThread(imgUrl, adUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void startAdDownloadThread(String imgUrl, String adUrl)
	{
		new StartADThread(this, imgUrl, adUrl).start();
	}

    /**
	 * 下载广告图片
	 */
	public void downloadAdImage(String imgUrl, String adUrl)
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(RequestHelper.rewriteUrl(imgUrl));
		Logger.info("info", "=====开始下载广告文件====");
		try
		{
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			long total = entity.getContentLength();
			InputStream is = entity.getContent();
			if (is != null)
			{
				File cacheDir = new File(AppConstants.APP_STORAGE_DIR + "/cache");
				if (!cacheDir.exists()) cacheDir.mkdirs();
				// Each download overwrites the same ad.jpg, so only the most recent image is kept.
				File adFile = new File(cacheDir, "ad.jpg");
				FileOutputStream fos = null;
				byte[] buf = new byte[1024];
				int ch = -1;
				long downloadedBytes = 0;
				try
				{
					fos = new FileOutputStream(adFile);
					while ((ch = is.read(buf)) != -1)
					{
						fos.write(buf, 0, ch);
						downloadedBytes += ch;
					}
					fos.flush();
				}
				finally
				{
					// Nested finally closes the input stream even if closing the file throws.
					try
					{
						if (fos != null) fos.close();
					}
					finally
					{
						is.close();
					}
				}
				// Preferences are written only for a complete file; an unknown length of -1 with
				// 5000 bytes read counts as complete.
				if (downloadedBytes > 0 && (total < 0 || downloadedBytes == total))
				{
					PreferencesHelper helper = new PreferencesHelper(getApplicationContext(), "startad");
					helper.putString("imgPath", adFile.getAbsolutePath());
					helper.putString("adUrl", adUrl);
				}
			}
		}
		catch (Exception e)
		{
			Logger.info("info", "=====抛出异常了====" + e);
			// On failure the service stops itself.
			stopSelf();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
	}
}
