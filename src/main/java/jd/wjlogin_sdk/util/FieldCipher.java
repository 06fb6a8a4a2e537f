package jd.wjlogin_sdk.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

/**
 * Cipher for the fields of a stored account record (name, user id, key, password) brought over
 * from an older record: AES-128/CBC under a key tied to this device and app, random IV, result as
 * Base64 of IV + ciphertext. Null stays null.
 */
public class FieldCipher {

    private static SecretKeySpec key;
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void init(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + "/" + (androidId == null ? "" : androidId);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            byte[] k = new byte[16];
            System.arraycopy(hash, 0, k, 0, 16);
            key = new SecretKeySpec(k, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized String encrypt(String value) {
        if (value == null)
            return null;
        if (key == null)
            throw new IllegalStateException("FieldCipher.init not called");
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] ct = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(ct, 0, out, iv.length, ct.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
