package jd.wjlogin_sdk.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Seals a login packet for the wire and opens the server's answer, which comes back sealed under
 * the same per-request key.
 *
 * Sealed form: key + "." + Base64(iv + ciphertext + mac), where the AES-128 key is
 * MD5(key + ":" + SALT), the cipher is AES/CBC/PKCS5Padding with a random 16-byte IV, and mac is
 * the first 16 bytes of HmacSHA256 over iv + ciphertext under the same AES key.
 */
public class SignatureUtil {

    public static final String SALT = "jd.wjlogin_sdk/1.3.0";
    private static final SecureRandom random = new SecureRandom();

    /** A fresh per-request key: the time in hex and eight random hex digits. */
    public static String createKey() {
        return Long.toHexString(System.currentTimeMillis()) + String.format("%08x", random.nextInt());
    }

    private static byte[] aesKey(String key) throws Exception {
        return MessageDigest.getInstance("MD5").digest((key + ":" + SALT).getBytes("UTF-8"));
    }

    private static byte[] mac(byte[] k, byte[] data, int len) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(k, "HmacSHA256"));
        mac.update(data, 0, len);
        return Arrays.copyOf(mac.doFinal(), 16);
    }

    public static String encrypt(byte[] data, String key) throws Exception {
        byte[] k = aesKey(key);
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        byte[] ct = cipher.doFinal(data);
        byte[] out = new byte[16 + ct.length + 16];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(ct, 0, out, 16, ct.length);
        System.arraycopy(mac(k, out, 16 + ct.length), 0, out, 16 + ct.length, 16);
        return key + "." + Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static byte[] decrypt(String sealed, String key) throws Exception {
        if (sealed == null)
            throw new IllegalArgumentException("empty answer");
        sealed = sealed.trim();
        int dot = sealed.indexOf('.');
        if (dot < 0 || !sealed.substring(0, dot).equals(key))
            throw new SecurityException("answer is not for this request");
        byte[] all = Base64.decode(sealed.substring(dot + 1), Base64.DEFAULT);
        if (all.length < 48)
            throw new SecurityException("answer too short");
        byte[] k = aesKey(key);
        int body = all.length - 16;
        byte[] expected = mac(k, all, body);
        if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(all, body, all.length)))
            throw new SecurityException("answer signature does not match");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(all, 0, 16));
        return cipher.doFinal(all, 16, body - 16);
    }
}
