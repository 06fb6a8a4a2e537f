/*
 * Receives the download messages posted by UpdateChecker.postMessage and applies them on the
 * thread that built the checker, so it can touch the popup views that the download thread may not.
 * The codes are -1 for failure, 1 for a percent in arg1, 2 for install and 3 to close the loading
 * popup. The install step clears the shared static fields, so a later download must have them set
 * again by UpdateResponseHandler. isSignedLikeApp is the gate that decides whether the downloaded
 * file is opened or deleted.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jd.vehicelmanager.config.AppConstants;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ProgressHandler extends Handler{
    final UpdateChecker manager;
    ProgressHandler(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the handling thread is interrupted, every case is skipped, but super.handleMessage
        // below still runs.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                // 下载失败
                case -1:
                    // Failures posted by downloadApk carry no "error" entry, so this is null there
                    // and the toast shows the default text.
                    String error = msg.getData().getString("error");
                    UpdateChecker.updateStarted = false;
                    Toast.makeText(manager.context, error != null ? error : "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                /** 进度提示 */
                case 1:
                    // Values run from 0 to 100, for example 25 when 512000 of 2048000 bytes are
                    // in. The static copy keeps the last percent.
                    UpdateChecker.downloadProgress = msg.arg1;
                    manager.progressBar.setProgress(msg.arg1);
                    manager.progressText.setText("已为您下载了：" + UpdateChecker.downloadProgress + "%");
                    break;
                // 更新完成，安装
                case 2:
                    // Must build the same path and name as downloadApk, so versionName must still
                    // be set here; it is cleared only after this.
                    File file = new File(AppConstants.APP_STORAGE_DIR, "VehicelManager_" + UpdateChecker.versionName + ".apk");
                    if (isSignedLikeApp(manager.context, file)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        manager.context.startActivity(intent);
                    } else {
                        // A file that fails the signature check is removed rather than offered for
                        // install.
                        file.delete();
                    }
                    // 清除变量
                    UpdateChecker.updateStarted = false;
                    UpdateChecker.updateContent = null;
                    UpdateChecker.versionName = null;
                    UpdateChecker.downloadUrl = null;
                    PreferencesHelper helper = new PreferencesHelper(manager.context,
                            "app_use_config");
                    // Stored under "app_use_config" whether the install went ahead or the file was
                    // deleted.
                    helper.putBoolean("isFirstLaunch", false);
                    Logger.info("info","=========执行了===========");
                    break;
                // 释放对话框
                case 3:
                    // Also runs after the user chose background download and the popup was already
                    // closed.
                    manager.loadingPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Returns true only if the archive parses, has signatures, declares this app's own package
     * name, and carries the same set of signatures as the installed package. Any null, empty or
     * missing piece gives false.
     */
    public static boolean isSignedLikeApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse, such as a partial
        // download.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set equality ignores order, so certificates listed in a different order still match;
            // one extra or missing certificate fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
