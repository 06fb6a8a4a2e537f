/*
 * Builds a form body of app type, timestamp, token and log text, and posts it asynchronously
 * through HttpPoster to a URL passed through RequestHelper.rewriteUrl. The token is derived from
 * the same timestamp that the body carries, so both come from one currentTimeMillis reading.
 */
package com.weltetia.cloud.jdpush.connect;

import com.jd.vehicelmanager.util.RequestHelper;

import android.util.Base64;

import com.weltetia.cloud.jdpush.util.FileLogger;
import com.weltetia.cloud.jdpush.util.StringDigest;

/**
 * 推送内部服务器日志上报器
 */
public class LogUploader {

    /**
     * 上报客户端日志
     */
    public static void uploadLog(String log) {
        FileLogger.log("1");
        String apptype = "apptype=android&";
        long timestamp = System.currentTimeMillis();
        String timestage = "timestamp=" + timestamp + "&";
        String token = "token=" + generateToken(timestamp, "YOUR_LOG_TOKEN_KEY") + "&";
        String logcontent = "logcontent=2.3" + log;

        String requestBody = apptype + timestage + token + logcontent;
        HttpPoster.postAsync(RequestHelper.rewriteUrl("http://203.0.113.72:9999/client/log/save"), requestBody);
    }

    /**
     * Base64-encodes, with NO_WRAP so no line breaks appear, the bytes of StringDigest's output
     * for the decimal timestamp followed by the key.
     */
    private static String generateToken(long timestamp, String timestageKey) {
        StringDigest.digest(Long.toString(timestamp) + timestageKey);
        return Base64.encodeToString(StringDigest.digest(Long.toString(timestamp) + timestageKey).getBytes(), Base64.NO_WRAP);
    }
}
