/*
 * Opens the app-registry SQLite database named by DATABASE_NAME and creates its single jd_push_app
 * table. The framework calls onCreate only when the database file does not yet exist.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "jd_push.db";

    public AppDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already holds the table without failing.
        // AUTOINCREMENT on id keeps row ids from being reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "jd_push_app"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name VARCHAR,"
                + "packeage VARCHAR,"
                + "appid VARCHAR,"
                + "registed VARCHAR,"
                + "rid VARCHAR,"
                + "sceretkey VARCHAR,"
                + "del BOOLEAN,"
                + "createTime VARCHAR,"
                + "updateTime VARCHAR" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
