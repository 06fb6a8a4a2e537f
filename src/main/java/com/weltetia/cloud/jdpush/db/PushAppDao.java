/*
 * Stores push app records in the jd_push_app SQLite table, one PushApp per row, matched by its
 * appid column. Each public method opens the shared database field through DatabaseHolder, calls
 * private helpers that assume it is already open, and then calls closeDb. Rows become PushApp
 * objects through cursorToPushApp, and writes go through toContentValues; an update deletes rows
 * with the same appid and then inserts a fresh row. Methods share one instance lock, and many
 * errors are caught and dropped, so callers see null, false or no change.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushApp;

import java.util.ArrayList;
import java.util.List;

public class PushAppDao extends DatabaseHolder {

    /**
     * 参数格式： name,packeage,appid,registed,rid,sceretkey,del,createTime,updateTime
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS jd_push_app(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR,packeage VARCHAR,appid VARCHAR,registed VARCHAR,rid VARCHAR,sceretkey VARCHAR,del BOOLEAN,createTime VARCHAR,updateTime VARCHAR)";
    public final static String DROP_TABLE_SQL = "drop table if exists jd_push_app";
    private final static String TABLE_NAME = "jd_push_app";
    private final static String COLUMN_ID = "id";
    private final static String COLUMN_NAME = "name";
    /**
     * Must match the column names in CREATE_TABLE_SQL exactly, since rows are read and written by
     * these keys.
     */
    private final static String COLUMN_PACKAGE = "packeage";
    private final static String COLUMN_APP_ID = "appid";
    private final static String COLUMN_REGISTED = "registed";
    private final static String COLUMN_RID = "rid";
    private final static String COLUMN_SECRET_KEY = "sceretkey";
    private final static String COLUMN_DEL = "del";
    private final static String COLUMN_CREATE_TIME = "createTime";
    private final static String COLUMN_UPDATE_TIME = "updateTime";
    private final static String TAG = PushAppDao.class.getSimpleName();


    public PushAppDao(Context context) {
        super(context);
    }


    /**
     * 将cursor的数据转换成PushApp对象
     *
     * @param cursor 游标对象
     */
    private synchronized PushApp cursorToPushApp(Cursor cursor) {
        // Stays null for a null cursor, an empty result, or any column read that throws.
        PushApp pushApp = null;
        if (cursor != null) {
            try {
                // 游标已指向某一行时直接读取该行，否则移到第一行
                if (cursor.getPosition() >= 0 || cursor.moveToFirst()) {
                    // Only six columns are read back; id, name and both time columns stay at
                    // whatever PushApp defaults to.
                    PushApp app = new PushApp();
                    app.setAppkey(cursor.getString(cursor.getColumnIndex(COLUMN_APP_ID)));
                    // The booleans were written through ContentValues as integers, so any nonzero
                    // value reads as true.
                    app.setRegistered(cursor.getInt(cursor.getColumnIndex(COLUMN_REGISTED)) != 0);
                    app.setPackageName(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)));
                    app.setDeleted(cursor.getInt(cursor.getColumnIndex(COLUMN_DEL)) != 0);
                    app.setSecretKey(cursor.getString(cursor.getColumnIndex(COLUMN_SECRET_KEY)));
                    app.setRid(cursor.getString(cursor.getColumnIndex(COLUMN_RID)));
                    pushApp = app;
                }
            } catch (Exception e) {
            }
        }
        return pushApp;
    }

    /**
     * 将pushApp对象数据转换成ContentValues对象
     */
    private synchronized ContentValues toContentValues(PushApp pushApp) {
        // The id column is left out so SQLite's AUTOINCREMENT assigns a new one.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_APP_ID, pushApp.getAppkey());
        cv.put(COLUMN_PACKAGE, pushApp.getPackageName());
        cv.put(COLUMN_REGISTED, pushApp.isRegistered());
        cv.put(COLUMN_CREATE_TIME, pushApp.getCreateTime());
        cv.put(COLUMN_DEL, pushApp.isDeleted());
        cv.put(COLUMN_RID, pushApp.getRid());
        cv.put(COLUMN_SECRET_KEY, pushApp.getSecretKey());
        cv.put(COLUMN_UPDATE_TIME, pushApp.getUpdateTime());
        cv.put(COLUMN_NAME, pushApp.getAppName());
        return cv;
    }

    private void insertValues(ContentValues cv) {
        database.insert(TABLE_NAME, null, cv);
    }

    /**
     * 根据Appid删除PushApp对象
     *
     */
    private synchronized void deleteByAppId(String appId) {
        // Removes every row with this appid, with the value bound as a parameter.
        String whereClause = COLUMN_APP_ID + "=?";
        String[] whereArgs = {appId};
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }


    /**
     * 更新pushApp数据
     */
    private synchronized void replaceApp(PushApp pushApp) {
        if (pushApp != null) {
            try {
                // Delete then insert replaces the whole row, so it gets a new id and its
                // createTime comes from pushApp. No transaction surrounds the two steps, so a
                // failed insert leaves the appid with no row.
                if (existsByAppId(pushApp.getAppkey())) {
                    deleteByAppId(pushApp.getAppkey());
                }
                insertValues(toContentValues(pushApp));
            } catch (Exception e) {
                PushLog.e(TAG, e.getMessage());
            }

        }
    }

    /**
     * 根据appId查询pushApp对象
     */
    private synchronized PushApp queryByAppId(String appid) {
        String selection = COLUMN_APP_ID + "=?";
        String[] selectionArgs = {appid};
        // If several rows share the appid, only the first is returned.
        Cursor cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        PushApp pushApp = cursorToPushApp(cursor);
        try {
            // Must run only after cursorToPushApp has copied the values out of the cursor.
            cursor.close();
        } catch (Exception e) {
        }
        return pushApp;
    }

    /**
     * 根据appId查询pushApp对象是否存在
     */
    private synchronized boolean existsByAppId(String appid) {
        boolean isExist = false;

        try {
            PushApp pushApp = queryByAppId(appid);
            if (pushApp != null) {
                isExist = true;
            }
        } catch (Exception e) {
        }

        return isExist;
    }

    /**
     * 判断App数据是否存在
     *
     * @param appId appid字段
     * @return 存在返回true 否则返回false
     */
    public synchronized boolean containsApp(String appId) {
        getReadableDb();
        boolean isExists = existsByAppId(appId);
        closeDb();
        return isExists;
    }

    /**
     * 通过appId来获取对象
     *
     */
    public synchronized PushApp getApp(String appId) {
        getReadableDb();
        PushApp pushApp;
        // The finally block closes the database even when the query throws, and the exception
        // still reaches the caller.
        try {
            pushApp = queryByAppId(appId);
        } finally {
            closeDb();
        }
        return pushApp;
    }

    /**
     * 获取所有数据
     *
     * @return list类型数据集合
     */
    public synchronized List<PushApp> getAllApps() {
        List<PushApp> pushApps;
        Cursor cursor = null;
        try {
            pushApps = new ArrayList<PushApp>();
            getReadableDb();
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            // A fresh cursor starts before row 0, so for three rows moveToNext lands on 0, 1 and 2
            // in turn. cursorToPushApp reads that current row rather than rewinding, and a row
            // that fails to map is added as null.
            while (cursor != null && cursor.moveToNext()) {
                PushApp pushApp = cursorToPushApp(cursor);
                pushApps.add(pushApp);
            }
        } catch (Exception e) {
            // An error yields null, while an empty table yields an empty list, so callers can tell
            // them apart.
            pushApps = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }

        return pushApps;
    }

    /**
     * 添加数据
     *
     * @param pushApp 添加的数据对象
     */
    public synchronized void addApp(PushApp pushApp) {
        if (pushApp != null) {
            try {
                getWritableDb();
                // Plain insert with no appid check, so calling this twice for one appid leaves two
                // rows.
                insertValues(toContentValues(pushApp));
                closeDb();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新数据
     *
     */
    public synchronized void updateApp(PushApp pushApp) {
        if (pushApp != null) {
            try {
                getWritableDb();
                // replaceApp catches and logs its own errors, so the debug line below is logged
                // either way.
                replaceApp(pushApp);
                PushLog.d(TAG, "updateItem() successful");
            } catch (Exception e) {
            } finally {
                closeDb();
            }
        }
    }

    /**
     * 根据appId删除App条目
     *
     */
    public synchronized void removeApp(String appId) {
        try {
            getWritableDb();
            deleteByAppId(appId);
        } catch (Exception e) {
        } finally {
            closeDb();
        }
    }

}
