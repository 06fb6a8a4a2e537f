package jd.wjlogin_sdk.util;

import java.security.MessageDigest;
import java.util.UUID;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

/**
 * Makes the id of this install for the device GUID: Base64 of MD5 over the Android id, the build
 * fingerprint and a random UUID, so always 24 characters. The GUID record keeps it once made.
 */
public class DeviceIdProvider {

    private final String id;

    public DeviceIdProvider(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no settings provider: the random part still makes the id unique
        }
        String seed = androidId + "|" + Build.FINGERPRINT + "|" + UUID.randomUUID();
        String made;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            made = Base64.encodeToString(md5, Base64.NO_WRAP);
        } catch (Exception e) {
            made = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
        id = made;
    }

    @Override
    public String toString() {
        return id;
    }
}
