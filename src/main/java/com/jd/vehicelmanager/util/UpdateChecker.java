/*
 * Drives the in-app upgrade: checkUpdate posts a version query, UpdateResponseHandler stores the
 * reply in the static fields and sends message 1, DialogHandler calls showUpdateDialog, and the
 * "now" button opens the loading popup and starts a DownloadThread. downloadApk streams the APK to
 * disk on that thread and reports through postMessage to ProgressHandler, which updates the popup
 * and installs. The statics are shared by all these classes and must keep versionName until the
 * install message is handled. Both handlers bind to the Looper of the thread that constructs the
 * checker, so it must be built on a thread that has one.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.service.VersionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UpdateChecker {
    public static String versionName;         // 新版本版本号
    public static String downloadUrl;         // 新版本下载链接地址
    public static String updateContent;         // 新版本更新内容
    public static int downloadProgress;       // 下载进度
    /**
     * Set true when the user taps update now, set false again by ProgressHandler on failure or at
     * the install step.
     */
    public static boolean updateStarted = false;
    private static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_INSTALL = 2;     //进行安装
    private static final int MSG_DISMISS = 3;     //取消当前弹出加载框
    /**
     * Created during construction, so it belongs to the constructing thread's Looper;
     * UpdateResponseHandler posts to it.
     */
    Handler dialogHandler = new DialogHandler(this);
    /**
     * Content length from the response, -1 when the server sends none; progress messages are only
     * sent while it is positive.
     */
    long totalBytes;
    PopupWindow loadingPopup;
    TextView progressText;
    ProgressBar progressBar;
    private PopupWindow updatePopup;
    private long downloadedBytes;

    Context context;

    /**
     * Receives every message from postMessage; package-private fields such as progressBar and
     * loadingPopup are read by it.
     */
    private Handler progressHandler = new ProgressHandler(this);

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * 检测是否有新版本，如果有，则提示用户升级
     */
    public void checkUpdate() {
        RequestParams params = new RequestParams();
        params.put("functionId", "update");
        JSONObject body = new JSONObject();
        try {
            body.put("platform", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("body", body.toString());
        // The reply is parsed by UpdateResponseHandler, which sets the statics that
        // showUpdateDialog reads.
        RequestHelper.postTimestamped(context, "http://gateway.example/client", params, new UpdateResponseHandler(this));
    }

    /**
     * 显示更新确认对话框
     */
    final void showUpdateDialog() {
        //层次布局
        View view = LayoutInflater.from(context).inflate(R.layout.popup_update, null);
        //取消
        Button laterUp = (Button) view.findViewById(R.id.btn_update_later);
        //立即更新
        Button nowUp = (Button) view.findViewById(R.id.btn_update_now);
        //标题
        TextView titleText = (TextView) view.findViewById(R.id.tv_update_title);
        //内容
        TextView contentText = (TextView) view.findViewById(R.id.tv_update_content);
        //新版本号
        titleText.setText(context.getString(R.string.app_name) + "V" + UpdateChecker.versionName + "新版发布");
        contentText.setText(updateContent);

        // A full-screen, focusable window with a background drawable; setting a background is what
        // lets the window handle outside touches and back presses.
        updatePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        updatePopup.setBackgroundDrawable(new BitmapDrawable());
        updatePopup.setFocusable(true);
        updatePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        /**
         * 按钮的点击事件
         */
        UpdateClickListener listener = new UpdateClickListener(context);
        laterUp.setOnClickListener(listener);
        nowUp.setOnClickListener(listener);

    }

    /**
     * 显示更新加载框
     */
    private void showLoadingPopup() {
        //层次布局
        View loadingView = LayoutInflater.from(context).inflate(R.layout.popup_loading_newapk, null);
        //后台下载
        Button notLoad = (Button) loadingView.findViewById(R.id.btn_load_background);
        //标题
        TextView titleText = (TextView) loadingView.findViewById(R.id.tv_update_title);

        //显示下载了百分之多少
        progressText = (TextView) loadingView.findViewById(R.id.tv_load_progress);

        //加载的进度条
        progressBar = (ProgressBar) loadingView.findViewById(R.id.pb_apk_loading);

        //新版本号
        titleText.setText(context.getString(R.string.app_name) + "V" + UpdateChecker.versionName + "新版发布");

        // Assigning progressText and progressBar before showing this is needed because
        // ProgressHandler case 1 writes to them.
        loadingPopup = new PopupWindow(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        loadingPopup.setBackgroundDrawable(new BitmapDrawable());

        loadingPopup.setFocusable(true);

        loadingPopup.showAtLocation(loadingView, Gravity.CENTER, 0, 0);

        /**
         * 按钮的点击事件
         */
        UpdateClickListener listener = new UpdateClickListener(context);
        notLoad.setOnClickListener(listener);

    }

    /**
     * Returns at once; the download and all feedback happen on the new thread through
     * progressHandler.
     */
    public void startDownload(final String LatestUrl) {
        new DownloadThread(this, LatestUrl).start();
    }

    /**
     * 下载新版本APK，并通过消息更新进度
     */
    public void downloadApk(String url) {

        // Appends the current time in milliseconds as _t, so each download request has a different
        // URL, then passes it through RequestHelper.rewriteUrl.
        String tempUrl = url + "?_t=" + new Date().getTime();
        HttpClient client = new DefaultHttpClient();

        HttpGet get = new HttpGet(RequestHelper.rewriteUrl(tempUrl));

        HttpResponse response;

        InputStream input = null;
        FileOutputStream output = null;
        try {
            response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // Read once per download and shared with the progress step below.
            this.totalBytes = entity.getContentLength();
            if ((input = entity.getContent()) != null) {
                File dir = new File(AppConstants.APP_STORAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs(); //如果文件夹不存在，则创建
                }
                // ProgressHandler case 2 rebuilds this same path to install the file; a null
                // versionName yields the name VehicelManager_null.apk on both sides.
                File file = new File(dir, "VehicelManager_" + UpdateChecker.versionName + ".apk");//新建APK文件
                output = new FileOutputStream(file);
                int length;
                byte[] buffer = new byte[1024];
                // Reset here so a second download on the same checker starts its count from zero.
                this.downloadedBytes = 0L;
                while ((length = input.read(buffer)) != -1) {
                    // 写入文件
                    output.write(buffer, 0, length);
                    this.downloadedBytes += (long) length;
                    // 更新进度条
                    if (this.totalBytes > 0) {
                        // The multiply happens on long before the divide, so 512000 of 2048000
                        // bytes gives 51200000 / 2048000 = 25 without losing the fraction; the
                        // result fits an int as it never exceeds 100 while bytes stay within the
                        // length.
                        this.postMessage(MSG_SHOW_DIALOG, (int) (this.downloadedBytes * 100L / this.totalBytes));
                    }

                }
                output.flush();
                if (output != null) {
                    output.close();
                }
                // 安装文件
                postMessage(MSG_SHOW_DIALOG, 100);

                // The handler processes these in order: the bar shows 100, the loading popup
                // closes, then install runs.
                postMessage(MSG_DISMISS, 0);
                postMessage(MSG_INSTALL, 0);
            }
        } catch (Exception e) {
            // Any exception in the request, the stream or the file write ends here; only code -1
            // is sent, with no error text.
            postMessage(-1, 0);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
            // Each download uses its own client, so shutting it down here releases that client's
            // connections.
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Wraps a code and an int argument into a Message for progressHandler; the caller's thread
     * does not wait for it to be handled.
     */
    private void postMessage(int msg, int progress) {
        Message message = new Message();
        message.what = msg;
        message.arg1 = progress;
        progressHandler.sendMessage(message);
    }

    /**
     * One instance class serves both popups, telling buttons apart by view id; it reaches
     * updatePopup and loadingPopup of the enclosing checker.
     */
    private class UpdateClickListener implements View.OnClickListener {

        private Context context;

        public UpdateClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_later:
                    //稍后再更新
                    updatePopup.dismiss();
                    break;
                case R.id.btn_update_now:
                    //立即更新
                    UpdateChecker.updateStarted = true;
                    updatePopup.dismiss();
                    showLoadingPopup();
                    // showLoadingPopup runs first so the progress views exist before
                    // ProgressHandler handles any progress message for this download.
                    startDownload(UpdateChecker.downloadUrl);
                    break;
                case R.id.btn_load_background:
                    // 后台下载,直接关闭加载对话框
                    Intent intent = new Intent(context, VersionService.class);
                    context.startService(intent);
                    // Only closes the popup; the running DownloadThread is not stopped and still
                    // posts progress and install messages.
                    loadingPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
