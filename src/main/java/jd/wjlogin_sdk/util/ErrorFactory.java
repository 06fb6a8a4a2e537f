package jd.wjlogin_sdk.util;

import android.util.Log;

/**
 * Builds the text handed to a listener's onMessage for an error found on the device
 * (-102 program error, -103 another request still running).
 */
public class ErrorFactory {

    public static String create(int code, String message) {
        Log.w("wjlogin", "error " + code + ": " + message);
        return message;
    }
}
