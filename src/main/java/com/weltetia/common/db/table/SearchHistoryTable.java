/*
 * Keeps recent search keywords in a SQLite table of at most ten rows, newest first, with each word
 * stored once. Each public method opens a new helper on the application context, does its work and
 * closes it. The methods are synchronized on the class, so these open and close pairs never
 * overlap.
 */
package com.weltetia.common.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.common.MyApplication;
import com.weltetia.common.model.KeywordItem;

import java.util.ArrayList;

/**
 * The search history table: the keywords searched, the latest first, each once.
 */
public class SearchHistoryTable {

	private static final String TABLE = "search_history";
	private static final int MAX_ROWS = 10;

	private static SQLiteOpenHelper open() {
		return new SQLiteOpenHelper(MyApplication.getContext(), "search_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The UNIQUE word column is what lets insert replace an existing row instead of
				// adding a duplicate.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT UNIQUE, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Records a searched keyword (again searched: it moves to the top); only the latest ten are kept. */
	public static synchronized void insert(String keyword) {
		SQLiteOpenHelper helper = open();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("word", keyword);
		values.put("time", System.currentTimeMillis());
		// For a repeated keyword, REPLACE deletes the old row and inserts a new one with a larger
		// _id and the current time, so the keyword sorts first.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// Keeps only the ten newest rows, and _id breaks ties between rows saved in the same
		// millisecond. For example, an eleventh distinct word deletes the oldest row.
		db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY time DESC, _id DESC LIMIT "
				+ MAX_ROWS + ")");
		helper.close();
	}

	/** The keywords, the latest first. */
	public static synchronized ArrayList<KeywordItem> getList() {
		ArrayList<KeywordItem> items = new ArrayList<KeywordItem>();
		SQLiteOpenHelper helper = open();
		// Uses the same ordering as the trim in insert, so the list order matches the rows that
		// were kept.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "word" }, null, null, null, null, "time DESC, _id DESC");
		try {
			while (cursor.moveToNext()) {
				items.add(new KeywordItem(cursor.getString(0)));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return items;
	}

	public static synchronized void clear() {
		SQLiteOpenHelper helper = open();
		helper.getWritableDatabase().delete(TABLE, null, null);
		helper.close();
	}
}
