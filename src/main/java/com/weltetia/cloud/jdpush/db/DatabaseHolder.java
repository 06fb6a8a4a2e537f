/*
 * Holds one AppDatabaseHelper and remembers whichever handle was opened last, so closeDb closes
 * that handle.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {
    public AppDatabaseHelper helper;
    public SQLiteDatabase database;

    public DatabaseHolder(Context context) {
        helper = new AppDatabaseHelper(context);
    }

    public SQLiteDatabase getReadableDb(){
        database = helper.getReadableDatabase();
        return database;
    }

    public SQLiteDatabase getWritableDb(){
        database = helper.getWritableDatabase();
        return database;
    }

    public void closeDb(){
    	// If neither getter has run, database is null; that exception, like any thrown by close,
    	// is swallowed here.
    	try {
    		database.close();
		} catch (Exception e) {
		}
    }
}
