/*
 * Main-thread handler for the version service: message 1 starts an APK download from the static
 * apkUrl on a new thread, message 2 stops the service, and other codes are ignored.
 */
package com.jd.vehicelmanager.service;

import android.os.Handler;
import android.os.Message;

class DownloadStatusHandler extends Handler
{
	final DownloadNewVersionService service;

	DownloadStatusHandler(DownloadNewVersionService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1: // 开始下载
			service.startDownloadThread(service.apkUrl);
			break;
		case 2: // 下载完成
			
			service.stopSelf();
			break;
		}
	}

}
