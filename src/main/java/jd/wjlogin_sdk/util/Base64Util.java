package jd.wjlogin_sdk.util;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * Base64 for the login packets: report bodies and the user id field use the standard alphabet,
 * the jump key put into a URL uses the URL-safe one without padding.
 */
public class Base64Util {

    /** The string's UTF-8 bytes, Base64-encoded, as bytes. */
    public static byte[] encode(String value) throws UnsupportedEncodingException {
        return Base64.encode((value == null ? "" : value).getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** URL-safe alphabet, no padding, no line breaks. */
    public static String encodeRaw(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
