package jd.wjlogin_sdk.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Keeps the session key (A2) protected while it is stored: decode turns the key received from
 * the server into its stored form (AES-128/CBC with a random IV, Base64 of IV + ciphertext),
 * decrypt turns the stored form back into the key. digest is the device GUID checksum
 * (Base64 of MD5, 24 characters).
 */
public class CryptoUtil {

    private static final String KEY_LABEL = "jd.wjlogin_sdk/stored-key";
    private static final SecureRandom random = new SecureRandom();

    private static SecretKeySpec key() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_LABEL.getBytes("UTF-8"));
        byte[] k = new byte[16];
        System.arraycopy(hash, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    public static String decode(byte[] received) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] ct = cipher.doFinal(received);
        byte[] out = new byte[iv.length + ct.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(ct, 0, out, iv.length, ct.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static byte[] decrypt(String stored) {
        try {
            byte[] all = Base64.decode(stored, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            return cipher.doFinal(all, 16, all.length - 16);
        } catch (Exception e) {
            throw new IllegalStateException("stored key unreadable", e);
        }
    }

    public static String digest(byte[] data) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
        return Base64.encodeToString(md5, Base64.NO_WRAP);
    }
}
