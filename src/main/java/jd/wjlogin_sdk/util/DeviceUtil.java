package jd.wjlogin_sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device description sent in the client info field: device name and screen size in pixels,
 * e.g. "generic;720*1280".
 */
public class DeviceUtil {

    public static String getDeviceInfo(Context context) {
        String screen = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screen = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            // no resources: leave the size out
        }
        return Build.DEVICE + ";" + screen;
    }
}
