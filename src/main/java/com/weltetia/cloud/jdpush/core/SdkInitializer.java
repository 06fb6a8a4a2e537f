/*
 * Prepares the SDK at startup. init saves this app's AppId and package name through PushAppDao,
 * and resets the stored registration id when the stored SDK version is below 1. It then hands the
 * context to FileLogger. init is synchronized on the class, so concurrent calls run these steps
 * one at a time.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.widget.Toast;

import com.weltetia.cloud.jdpush.constants.PushConstants;
import com.weltetia.cloud.jdpush.constants.PushConstants.PrefKeys;
import com.weltetia.cloud.jdpush.db.PushAppDao;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushApp;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.FileLogger;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

/**
 * SDK初始化
 */
public class SdkInitializer {

    private final static String logTag = SdkInitializer.class.getSimpleName();

    /**
     * 初始化SDK并保存应用信息
     */
    public synchronized static void init(Context context) {
        PushLog.info(logTag, "init SDK");
        saveAppConfig(context);
        checkSdkVersion(context);
        FileLogger.appContext = context;                                                                 //文件日志记录
    }

    private static void saveAppConfig(Context context) {
        PushApp app = new PushApp();
        // If reading or converting the configured AppId throws, a toast is shown and the app
        // record is still saved with only its package name.
        try {
            app.setAppkey(AppInfo.getConfigValue(context, PushConstants.PrefKeys.appIdKey).toString());
        } catch (Exception e) {
            Toast.makeText(context,"没有配置示例推送的AppID",Toast.LENGTH_SHORT).show();
        }
        app.setPackageName(AppInfo.getPackageName(context));
        PushAppDao appDao = new PushAppDao(context);
        appDao.updateApp(app);
    }

    public static void checkSdkVersion(Context context) {
        int sdkVersion = PreferenceUtil.getInt(context, PrefKeys.sdkVersionKey, 0);
        PushLog.debug(logTag, "check SDK Version =" + sdkVersion);

        // Example: on first run the missing key reads as 0, so the regist id is cleared and 1 is
        // stored; later runs read 1 and skip this step, and 1 matches ServerConfig.sdkVersionCode.
        if (sdkVersion < 1) {
            PushLog.debug(logTag, "check SDK, update new version");
            PreferenceUtil.putString(context, PrefKeys.registIdKey, "");
            PreferenceUtil.putInt(context, PrefKeys.sdkVersionKey, 1);
        }
    }
}
