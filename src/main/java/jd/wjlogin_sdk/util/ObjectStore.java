/*
 * Saves and loads Java-serialized objects for the SDK in two places: as Base64 text in one private
 * SharedPreferences file, or as files in a folder under the app's files directory. init has to run
 * first, because every other method uses the stored context, and a null one throws
 * NullPointerException. All methods are synchronized on the class, so no two of them run at once.
 * Failed reads are printed and come back as null, while failed writes throw.
 */
package jd.wjlogin_sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Where the SDK keeps its state on the device. Entries (account record, token) are serialized
 * objects kept in the SDK's preferences; objects (device GUID, and account records of older
 * versions) are serialized files in the app's files folder under "wjlogin".
 */
public class ObjectStore {

    private static final String PREFS = "wjlogin_sdk";
    /**
     * Set once by init: the application context when ctx has one, otherwise ctx itself.
     */
    private static Context context;

    public static synchronized void init(Context ctx) {
        // Only the first non-null context is kept, and later calls change nothing.
        if (context == null && ctx != null)
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File file(String name) {
        // The folder is made here when it is absent, before any file in it is opened.
        File dir = new File(context.getFilesDir(), "wjlogin");
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, name);
    }

    /** The stored entry, or null when there is none or it is not a clazz. */
    public static synchronized Object readEntry(String name, Class<?> clazz) {
        String text = prefs().getString(name, null);
        if (text == null)
            return null;
        try {
            // DEFAULT decoding reads the NO_WRAP text that writeEntry stores.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                Object o = in.readObject();
                // An object of another class reads as absent, so callers can cast the result
                // without a check.
                return clazz.isInstance(o) ? o : null;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void writeEntry(String name, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // A null value deletes the entry, so a later readEntry gives null.
        if (value == null) {
            editor.remove(name);
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                editor.putString(name, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // Throwing here skips the commit, so the previously stored value stays.
                throw new IllegalStateException("cannot store " + name, e);
            }
        }
        editor.commit();
    }

    public static synchronized Object readObject(String name) {
        File f = file(name);
        if (!f.exists())
            return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void writeObject(String name, Object value) throws Exception {
        // FileOutputStream replaces any existing file of that name.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)));
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
    }
}
