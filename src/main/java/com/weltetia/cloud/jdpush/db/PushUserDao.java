/*
 * Stores push user records in the jd_push_user SQLite table, with lookups, updates and deletes
 * keyed by the userid column. Each public method opens the shared database field through
 * DatabaseHolder, runs private helpers that assume it is open, and then calls closeDb. Rows become
 * PushUser objects through cursorToPushUser and go back through toContentValues. An update deletes
 * rows with the same userid before inserting a fresh one. Methods share one instance lock, and
 * many errors are caught and dropped.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushUser;

import java.util.ArrayList;
import java.util.List;

public class PushUserDao extends DatabaseHolder {

    /**
     * 参数格式：id,userid,appid,rid,enable,createTime,updateTime
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS jd_push_user(id INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR," +
            "appid VARCHAR,rid VARCHAR,enable BOOLEAN,createTime VARCHAR,updateTime VARCHAR)";
    public final static String DROP_TABLE_SQL = "drop table if exists jd_push_user";
    private final static String TABLE_NAME = "jd_push_user";
    private final static String COLUMN_ID = "id";
    private final static String COLUMN_USER_ID = "userid";
    private final static String COLUMN_APP_ID = "appid";
    private final static String COLUMN_RID = "rid";
    private final static String COLUMN_ENABLE = "enable";
    private final static String COLUMN_CREATE_TIME = "createTime";
    private final static String COLUMN_UPDATE_TIME = "updateTime";
    private final static String TAG = PushUserDao.class.getSimpleName();


    public PushUserDao(Context context) {
        super(context);
    }


    /**
     * 将cursor的数据转换成PushUser对象
     *
     * @param cursor 游标对象
     */
    private synchronized PushUser cursorToPushUser(Cursor cursor) {
        // Stays null for a null cursor, an empty result, or any column read that throws.
        PushUser pushUser = null;
        if (cursor != null) {
            try {
                // 游标已指向某一行时直接读取该行，否则移到第一行
                if (cursor.getPosition() >= 0 || cursor.moveToFirst()) {
                    PushUser user = new PushUser();
                    // All seven columns are read back, including id, which arrives as a string and
                    // is never written by toContentValues.
                    user.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                    user.setUserid(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
                    user.setAppid(cursor.getString(cursor.getColumnIndex(COLUMN_APP_ID)));
                    user.setRid(cursor.getString(cursor.getColumnIndex(COLUMN_RID)));
                    // Enable was stored as an integer, so any nonzero value reads as true.
                    user.setEnable(cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE)) != 0);
                    user.setCreateTime(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
                    user.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
                    pushUser = user;
                }
            } catch (Exception e) {
            }
        }
        return pushUser;
    }

    /**
     * 将pushUser对象数据转换成ContentValues对象
     */
    private synchronized ContentValues toContentValues(PushUser pushUser) {
        // Id is left out so SQLite's AUTOINCREMENT assigns a new one on insert.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USER_ID, pushUser.getUserid());
        cv.put(COLUMN_APP_ID, pushUser.getAppid());
        cv.put(COLUMN_RID, pushUser.getRid());
        cv.put(COLUMN_ENABLE, pushUser.isEnable());
        cv.put(COLUMN_CREATE_TIME, pushUser.getCreateTime());
        cv.put(COLUMN_UPDATE_TIME, pushUser.getUpdateTime());
        return cv;
    }


    private void insertValues(ContentValues cv) {
        database.insert(TABLE_NAME, null, cv);
    }


    /**
     * 根据userid删除PushUser对象
     *
     */
    private synchronized void deleteByUserId(String userId) {
        // Matches userid alone, so it removes that user's rows for every appid; for example, rows
        // for the same userid under two apps are both deleted.
        String whereClause = COLUMN_USER_ID + "=?";
        String[] whereArgs = {userId};
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }


    /**
     * 更新pushUser数据
     */
    private synchronized void replaceUser(PushUser pushUser) {
        if (pushUser != null) {
            try {
                // Delete then insert gives the user a new id and takes createTime from pushUser.
                // Because deletion is by userid only, a user with rows under several appids ends
                // up with just this one row.
                if (existsByUserId(pushUser.getUserid())) {
                    deleteByUserId(pushUser.getUserid());
                }
                insertValues(toContentValues(pushUser));
            } catch (Exception e) {
                PushLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 根据userId查询pushUser对象
     */
    private synchronized PushUser queryByUserId(String userId) {
        String selection = COLUMN_USER_ID + "=?";
        String[] selectionArgs = {userId};
        // If several rows share the userid, only the first is returned.
        Cursor cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        PushUser pushUser = cursorToPushUser(cursor);
        try {
            // Must run only after cursorToPushUser has copied the values out.
            cursor.close();
        } catch (Exception e) {
        }
        return pushUser;
    }

    /**
     * 根据userId查询pushUser对象是否存在
     */
    private synchronized boolean existsByUserId(String userId) {
        boolean isExist = false;

        try {
            // Any exception during the query counts as not existing.
            PushUser pushUser = queryByUserId(userId);
            if (pushUser != null) {
                isExist = true;
            }
        } catch (Exception e) {
        }

        return isExist;
    }

    /**
     * 判断User数据是否存在
     *
     * @param userId userid字段
     * @return 存在返回true 否则返回false
     */
    public synchronized boolean containsUser(String userId) {
        getReadableDb();
        boolean isExists = existsByUserId(userId);
        closeDb();
        return isExists;
    }

    /**
     * 通过UserId来获取对象
     *
     */
    public synchronized PushUser getUser(String userId) {
        try {
            getReadableDb();
            // The value is returned from inside try, and the finally block still closes the
            // database before the caller gets it.
            return queryByUserId(userId);
        } finally {
            closeDb();
        }
    }

    /**
     * 获取所有数据
     *
     * @return list类型数据集合
     */
    public synchronized List<PushUser> getAllUsers() {
        List<PushUser> pushUsers;
        Cursor cursor = null;
        try {
            pushUsers = new ArrayList<PushUser>();
            getReadableDb();
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            // moveToNext steps from before row 0 through each row in turn, and cursorToPushUser
            // reads that current row rather than rewinding. A row that fails to map is added as
            // null.
            while (cursor != null && cursor.moveToNext()) {
                PushUser pushUser = cursorToPushUser(cursor);
                pushUsers.add(pushUser);
            }
        } catch (Exception e) {
            // An error yields null, while an empty table yields an empty list, so callers can tell
            // them apart.
            pushUsers = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }

        return pushUsers;
    }

    /**
     * 添加数据
     *
     * @param pushUser 添加的数据对象
     */
    public synchronized void addUser(PushUser pushUser) {
        if (pushUser != null) {
            try {
                getWritableDb();
                // Plain insert with no userid check, so adding one user twice leaves two rows.
                insertValues(toContentValues(pushUser));
                closeDb();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新数据
     *
     */
    public synchronized void updateUser(PushUser pushUser) {
        if (pushUser != null) {
            try {
                getWritableDb();
                replaceUser(pushUser);
                PushLog.d(TAG, "updateItem() successful");
            } catch (Exception e) {
            } finally {
                closeDb();
            }
        }
    }

    /**
     * 根据userId删除User条目
     *
     */
    public synchronized void removeUser(String userId) {
        try {
            getWritableDb();
            // Deletes every row with this userid; closeDb runs even if this throws.
            deleteByUserId(userId);
        } catch (Exception e) {
        } finally {
            closeDb();
        }
    }

}
