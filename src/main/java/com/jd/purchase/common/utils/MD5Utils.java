/*
 * Computes MD5 digests of bytes or strings, as raw 16-byte arrays or 32-character lowercase hex.
 * The array-returning overloads throw RuntimeException if MD5 is unavailable, while md5s logs any
 * failure and returns null.
 */
package com.jd.purchase.common.utils;

import org.apache.commons.lang.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MD5Utils {

    private MD5Utils() {
    }

    private static final Log logger = LogFactory.getLog(MD5Utils.class);

    static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * MD5
     */
    public static byte[] md5(byte[] messageBytes) {
        return getDigest().digest(messageBytes);
    }

    /**
     * MD5
     */
    public static byte[] md5(String messageStr) {
        byte[] messageBytes = null;
        // Uses the platform default charset, so non-ASCII text can hash differently across
        // machines.
        messageBytes = messageStr.getBytes();
        return md5(messageBytes);
    }

    /**
     * MD5, as a lowercase hex string; null for empty input or on error
     */
    public static String md5s(String messageStr) {
        String resultStr = null;
        try {
            // isBlank is true for null, empty and whitespace-only input, all returning null
            // unhashed.
            if (!StringUtils.isBlank(messageStr)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(messageStr.getBytes());
                byte[] bytes = digest.digest();

                StringBuffer res = new StringBuffer("");
                for (int i = 0; i < bytes.length; i++) {
                    int c = bytes[i];
                    // Java bytes are signed: a byte of -1 becomes 255 here, printing ff.
                    if (c < 0)
                        c += 256;
                    // Pads values below 16 so each byte gives two characters, e.g. 10 becomes 0a,
                    // keeping 32 characters total.
                    if (c < 16)
                        res.append("0");
                    res.append(Integer.toHexString(c));
                }
                resultStr = res.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            logger.error(e.getMessage(), e);
        } catch (Throwable e) {
            logger.error("md5加密异常", e);
        }
        return resultStr;
    }
}
