package jd.wjlogin_sdk.util;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits (OS version in the device GUID, and
 * the password before it leaves the device).
 */
public class HashUtil {

    public static String hash(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((value == null ? "" : value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
