/*
 * Keeps received push notices in msg_list_tab through the MsgDatabaseHelper singleton, capping the
 * table near 40 rows and skipping notices whose mid is already stored. saveIfAbsent runs the trim,
 * then the duplicate check, then the insert. loadMessages reads every row back, and updateMessage
 * rewrites rows matched on their text columns. The methods synchronize per instance, and their
 * database calls print errors instead of throwing.
 */
package com.weltetia.cloud.jdpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PushNoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MsgDbUtil {
	/**
	 * Static, so each constructor call reassigns it to the same singleton and all instances share
	 * it.
	 */
	private static MsgDatabaseHelper helper = null;
	private static final String TAG = "MsgDBUtil";
	
	public MsgDbUtil(Context context){
		helper = MsgDatabaseHelper.getInstance(context);
	}
	
	public synchronized void insertValues(ContentValues values){
		try {
			helper.insert(MsgDatabaseHelper.MSG_TABLE, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The column pairing here is mirrored in loadMessages and updateMessage, so change all three
	 * together.
	 */
	public synchronized ContentValues toContentValues(PushNoticeInfo noticeInfo) throws JSONException{
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", noticeInfo.getContent());
		contentValues.put("content", noticeInfo.getTitle());
		contentValues.put("mid", noticeInfo.getMessageId());
		contentValues.put("state", noticeInfo.isEnabled() ? 1 : 0);
		contentValues.put("appid", noticeInfo.getAppId());
		return contentValues;
	}
	
	/**
	 * Returns true only when the mid was already stored. The trim runs first, even for a
	 * duplicate, and removes at most one row. At 40 rows the lowest _id goes, leaving 39, and the
	 * insert restores 40. At 45 rows one goes and 45 remain after the insert.
	 */
	public synchronized boolean saveIfAbsent(PushNoticeInfo noticeInfo){
		boolean hasDuplicate = false;
		if(countMessages() >= 40){
			deleteOldest();
		}
		hasDuplicate = existsMid(noticeInfo.getMessageId());
		if(!hasDuplicate){
			try {
				insertValues(toContentValues(noticeInfo));
				helper.close();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hasDuplicate;
	}
	
	/**
	 * Counts by loading every row into a cursor. A query error gives 0, which skips the trim.
	 */
	private synchronized int countMessages(){
		Cursor cursor = null;
		int count = 0;
		try { 
			cursor = helper.query(MsgDatabaseHelper.MSG_TABLE, null, null, null, null, null, null);
			if(cursor != null){
				count = cursor.getCount();
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}	
		}
		
		return count;
	}
	
	//删除数据库中最早的一条消息
	private synchronized void deleteOldest(){
		// Because _id autoincrements, its minimum is the earliest surviving insert. An empty table
		// deletes nothing.
		String sql = "delete from msg_list_tab where _id=(select min(_id) from msg_list_tab);";
		PushLog.log(TAG, "sql = " + sql);
		try {
			helper.execute(sql);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	
	//如果存在相同的mid，则返回true
	private synchronized boolean existsMid(String mid){
		String selection = "mid=?";
		Cursor cursor = null;
		boolean isExsit = false;
		try {
			// String.valueOf turns a null mid into the text null, so no null argument reaches the
			// query. A query error returns false, so the caller inserts anyway.
			cursor = helper.query(MsgDatabaseHelper.MSG_TABLE, null, selection, new String[] {String.valueOf(mid)}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				isExsit = true;
				PushLog.log(TAG, "isExsit = "+isExsit);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}	
		}
		return isExsit;
	}
	
	public synchronized List<PushNoticeInfo> loadMessages() {
		List<PushNoticeInfo> messages = new ArrayList<PushNoticeInfo>();
		Cursor cursor = null;
		try {
			cursor = helper.query(MsgDatabaseHelper.MSG_TABLE, null, null, null, null, null, null);
			if (cursor != null){
				// For an empty table moveToFirst is false, and an empty list, never null, is
				// returned.
				if (cursor.moveToFirst()) {
					do {
						PushNoticeInfo message = new PushNoticeInfo();
						message.setContent(cursor.getString(cursor
								.getColumnIndex("title")));
						message.setTitle(cursor.getString(cursor
								.getColumnIndex("content")));
						message.setEnabled(cursor.getInt(cursor
								.getColumnIndex("state")) == 1);
						message.setAppId(cursor.getString(cursor
								.getColumnIndex("appid")));
						messages.add(message);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}
	
	public synchronized void updateMessage(PushNoticeInfo msg) {
		try {
			ContentValues values = toContentValues(msg);
			String whereClause = "title = ? and content = ?";
			// The where-args follow the pairing toContentValues writes, so rows saved from a
			// notice with the same text match. Every match is overwritten.
			helper.update(MsgDatabaseHelper.MSG_TABLE, values, whereClause, new String[] {msg.getContent(), msg.getTitle()});
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
}
