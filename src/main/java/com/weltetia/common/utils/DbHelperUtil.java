/*
 * Data access layer: each instance method forwards to a static table helper (cart, record, item,
 * entry flag, entry, config), passing the stored context where that helper takes one. The static
 * getDatabase lazily builds one shared open helper for jd.db, using the app's version code as the
 * schema version, and returns its writable database. If opening fails, it deletes the database
 * file and opens once more, so a database that cannot be opened is recreated empty and its data is
 * lost.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.common.MyApplication;
import com.weltetia.common.database.table.CartTable;
import com.weltetia.common.database.table.ConfigTable;
import com.weltetia.common.database.table.EntryFlagTable;
import com.weltetia.common.database.table.EntryTable;
import com.weltetia.common.database.table.ItemTable;
import com.weltetia.common.database.table.RecordTable;
import com.weltetia.common.model.CartSkuCount;
import com.weltetia.common.entity.Config;
import com.weltetia.common.entity.Entry;
import com.weltetia.common.entity.Item;
import com.weltetia.common.model.PackInfo;

import java.util.ArrayList;

/**
 * @description 数据库操作类工具
 *
 */
public class DbHelperUtil {
	private static final String DB_NAME = "jd.db";
	/**
	 * Shared by every caller and built once, on the first getDatabase call; later calls reuse it.
	 */
	private static DbOpenHelper dbHelper;
	private static final String TAG = "DBHelperUtil";
	/**
	 * Stays 1 if the package lookup fails. It is read only when the helper is first built, so it
	 * is fixed for the helper's lifetime.
	 */
	private static int dbVersion = 1;

	/**
	 * Handed to the table helpers that take a context; the rest are called without it.
	 */
	private Context context;
	private SQLiteDatabase database = null;
	@SuppressWarnings("unused")
	private Cursor cursor;
	
	public DbHelperUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two helpers.
	 */
	public static synchronized SQLiteDatabase getDatabase() throws Exception {
		if (dbHelper == null) {
			try {
				PackageInfo pi = MyApplication.getInstance()
						.getPackageManager()
						.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
				dbVersion = pi.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			dbHelper = new DbOpenHelper(MyApplication.getInstance(), DB_NAME, null,dbVersion);
		}
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
		}catch(Exception e){
			// 数据库无法打开时删除后重建
			e.printStackTrace();
			// Deleting the file discards all stored rows; if the second open also throws, the
			// exception reaches the caller.
			MyApplication.getInstance().deleteDatabase(DB_NAME);
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}
	
	public static void close(){
	}

	/**
	 * @description：查询购物车信息
	 */
	public ArrayList<CartSkuCount> queryList(int offet, int count) {
		// Forwards offset and count as given; paging bounds are not checked here.
		return CartTable.query(offet, count);
	}
	
	/**
	 * @description: 删除购物车信息
	 */
	public void deleteById(long cartInfoId) {
		CartTable.delete(cartInfoId);
	}
	
	public void insertList(ArrayList<PackInfo> items) {
		RecordTable.insertAll(items,context);
	}
	
	public void insertItems(ArrayList<Item> items) {
		ItemTable.insertAll(items,context);
	}
	
	public void insertItem(long skuId, String name, int type, String info, String url) {
		ItemTable.insert(skuId, name, type, info, url,context);
	}
	
	public void insertRecord(long skuid, String name, int state,int type,String author, String url) {
		RecordTable.insert(skuid, name, state,type, author,url,context);
	}
	
	public void updateRecord(long skuid, String name, int state,int type,String author, String url){
		RecordTable.update(skuid, name, state, type, author, url,context);
	}
	
	public void updateItem(long skuid, String name,int type, String info, String url){
		ItemTable.update(skuid, name, type, info, url,context);
	}
	
	public void updateStatus(long skuid, String name, int state){
		ItemTable.updateStatus(skuid, name, state,context);
	}
	
	public void deleteRecord(long skuId) {
		RecordTable.delete(skuId,context);
	}

	public void deleteItem(long skuId) {
		ItemTable.delete(skuId,context);
	}
	
	public void clearRecords(){
		RecordTable.clear(context);
	}
	
	public void clearItems(){
		ItemTable.clear(context);
	}
	
	public void deleteAllRecords() {
		RecordTable.deleteAll();
	}

	public void deleteAllItems() {
		ItemTable.deleteAll();
	}
	
	/**
	 * Empties the cart table only.
	 */
	public void clearCache(){
		CartTable.deleteAll();
	}
	
	/**
	 * Empties only the entry flag table; records, items, entries and configs are left as they are.
	 */
	public void clearAll(){
		EntryFlagTable.deleteAll();
	}
	
	public boolean hasEntry(long entryId) {
		return EntryFlagTable.contains(entryId);
	}
	
	public void setFlag(long entryId,String key,boolean flag) {
		EntryFlagTable.setFlag(entryId,key,flag);
	}
	
	public ArrayList<Item> getItems() {
		return ItemTable.getAll();
	}
	
	public ArrayList<PackInfo> getRecords() {
		return RecordTable.getAll();
	}
	
	/**
	 * Synchronized on this instance, unlike the other methods, so two getItem calls on the same
	 * object do not overlap.
	 */
	public synchronized Item getItem(long skuId) {
		return ItemTable.get(skuId);
	}
	
	public PackInfo getRecord(long skuId) {
		return RecordTable.get(skuId);
	}
	
	public void saveEntry(String id, String title, String desc, String url,
			String target, String msg, String extra, String encode, int selfJump,
			int login,int flag) {
		EntryTable.insert(id,title,desc,url,target,msg,extra,encode,selfJump,login,flag);
	}
	
	public void deleteEntry(int type) {
		EntryTable.delete(type);
	}
	
	public ArrayList<Entry> getEntries() {
		return EntryTable.getAll();
	}
	
	public void insertConfig(Config config) {
		ConfigTable.insert(config);
	}
	
	public void clearConfigs() {
		ConfigTable.clear(context);
	}
	
	public void updateConfig(Config config) {
		ConfigTable.update(config);
	}
	
	public ArrayList<Config> getConfigs() {
		return ConfigTable.getAll();
	}
}
