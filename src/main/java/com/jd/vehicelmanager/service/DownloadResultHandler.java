/*
 * Runs the last step of an update download on the main thread. On finish it checks the file with
 * ProgressHandler.isSignedLikeApp, deletes it and stops the service on a mismatch, and otherwise
 * records the update details in the "updateConfig" preferences. On error it removes any file left
 * behind. Every handled outcome ends by stopping the service.
 */
package com.jd.vehicelmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ProgressHandler;

import java.io.File;

/**
 * 处理下载线程触发的事件,下载完成后将新版本信息和APK路径写入配置 (only for a package signed like this app)
 */
class DownloadResultHandler extends Handler
{
	final DownloadNewVersionService service;

	DownloadResultHandler(DownloadNewVersionService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Checks the looper thread running this handler; if that thread is interrupted, every
		// message passes through unhandled.
		if (!Thread.currentThread().isInterrupted()) {
			
			   switch (msg.what) {
					   //已下载完成文件
				   case 2:
					   {
					   // Rebuilt from the static newVersionName so it names the same file that
					   // downloadApk wrote.
					   File apkFile = new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_" + service.newVersionName + ".apk");
					   // A file that is no package signed like this app is not kept for install.
					   if (!ProgressHandler.isSignedLikeApp(service, apkFile)) {
						   apkFile.delete();
						   service.stopSelf();
						   break;
					   }
					   
					   //配置文件
					   PreferencesHelper helper = new PreferencesHelper(service.getApplicationContext(), "updateConfig");
					   //版本号
					   helper.putInt("versionCode", service.versionCode);
					   //新版本号
					   helper.putString("newVersionName", service.newVersionName);
					   //更新条目
					   helper.putString("updateContent", service.updateContent);
					   //APK存放路径
					   helper.putString("apkUrl", apkFile.getAbsolutePath());
					   
					   Logger.info("info", "=======APK存储路径======" + apkFile.getAbsolutePath());
					   Logger.info("info", "========成功下载APK到SDCard===========");
					   service.stopSelf();
					   break;
				   }
					   //出错
				   case -1:
					   {
					   Bundle bundle = msg.getData();
					   String error = bundle.getString("error");
					   Logger.info("info", "========下载APK出错===========" + error);
					   File apkFile = new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_" + service.newVersionName + ".apk");
					   // The error can occur before the file was created, so it is deleted only
					   // when present.
					   if (apkFile.exists()) {
						   apkFile.delete();
					   }
					   service.stopSelf();
					   break;
				   }
				   default:
				   break;
			   }
			   
			   
			  }
		super.handleMessage(msg);
	}

}
