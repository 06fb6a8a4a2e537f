/*
 * Process-wide access to the message database. getInstance creates one instance on its first call
 * and returns it afterwards, ignoring any later Context. The constructor opens a writable handle
 * at once, and each data method takes it through getDatabase, which reopens it after a close and
 * rewraps SQLException as the checked DatabaseException. The framework calls onCreate, and so
 * createTable, only when the database file is new.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public final class MsgDatabaseHelper extends SQLiteOpenHelper {
	private static MsgDatabaseHelper instance = null;
	/**
	 * Cached handle shared by every method. closeDatabase or SQLiteOpenHelper.close can close it,
	 * and getDatabase then reopens it on next use.
	 */
	private SQLiteDatabase database;  //数据库

	private static final String DATABASE_NAME = "jd_push_msg.db";//db名称
	private static final int DATABASE_VERSION = 4;//db版本

	public static final String MSG_TABLE = "msg_list_tab";

	private MsgDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = getWritableDatabase();
	}

	public static MsgDatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new MsgDatabaseHelper(context);

		return instance;
	}

	/**
	 * With isDrop false, createSqlStr runs against any existing table, so it must tolerate one,
	 * for example through IF NOT EXISTS.
	 */
	public void recreateTable(String tableName, boolean isDrop,
			String createSqlStr) throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			if (isDrop) {
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			}
			db.execSQL(createSqlStr);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void dropTable(String tableName) throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * The cursor is returned open and the caller must close it. Null clause arguments leave those
	 * clauses out.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			Cursor c = db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
			return c;
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Returns the new row id. SQLiteDatabase.insert reports a failed insert as -1 instead of
	 * throwing.
	 */
	public long insert(String table, ContentValues values)
			throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			return db.insert(table, null, values);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * A null list does nothing. Rows are inserted one by one without a transaction, and each row's
	 * result is ignored.
	 */
	public void insertAll(String table, List<ContentValues> list)
			throws DatabaseException {
		try {
			if (list != null) {
				SQLiteDatabase db = getDatabase();
				for (ContentValues row : list) {
					db.insert(table, null, row);
				}
			}
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			// True when at least one row was matched.
			return db.update(table, values, whereClause, whereArgs) > 0;
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void execute(String sql) throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void delete(String table, String whereClause, String[] whereArgs)
			throws DatabaseException {
		try {
			SQLiteDatabase db = getDatabase();
			db.delete(table, whereClause, whereArgs);
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void closeDatabase() {
		if (database != null)
			database.close();
	}

	/**
	 * Plain CREATE TABLE, so this throws if msg_list_tab already exists.
	 */
	public void createTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ").append(MSG_TABLE).append(" (")
				.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("title").append(" TEXT, ")
				.append("content").append(" TEXT, ")
				.append("mid").append(" TEXT, ")
				.append("state").append(" INTEGER, ")
				.append("appid").append(" INTEGER)");
		db.execSQL(sb.toString());
	}

	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized so concurrent callers do not reopen the handle twice. If reopening throws, the
	 * error is only printed and the old reference, null or closed, is returned.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			try {
				database = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return database;
	}
}
