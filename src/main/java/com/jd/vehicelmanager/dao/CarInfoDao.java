package com.jd.vehicelmanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.vehicelmanager.bean.VehicleInfo;
import com.jd.vehicelmanager.database.VehicelDbHelper;
import com.jd.vehicelmanager.util.Logger;

/**
 * Reads the plate details of the user's stored vehicle (table vehicel of vehicel.db) for the
 * traffic-violation query.
 */
public class CarInfoDao {

	private final VehicelDbHelper helper;

	public CarInfoDao(Context context) {
		helper = VehicelDbHelper.getInstance(context);
	}

	/**
	 * The main vehicle (flag 1), or else a secondary one (flag 3); null when neither exists or
	 * the database cannot be read.
	 */
	public VehicleInfo getFirstVehicleByFlag() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from vehicel where flag = ?", new String[] { "1" });
			if (!c.moveToFirst()) {
				c.close();
				c = db.rawQuery("select * from vehicel where flag = ?", new String[] { "3" });
				if (!c.moveToFirst()) {
					return null;
				}
			}
			VehicleInfo info = new VehicleInfo();
			info.setVNumType(c.getString(c.getColumnIndex("platetype")));
			info.setVPlateNum(c.getString(c.getColumnIndex("platenum")));
			info.setVEngineNum(c.getString(c.getColumnIndex("enginenum")));
			info.setVFrameNum(c.getString(c.getColumnIndex("framenum")));
			return info;
		} catch (Exception e) {
			Logger.info("info", "=====read vehicle failed=====" + e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}
}
