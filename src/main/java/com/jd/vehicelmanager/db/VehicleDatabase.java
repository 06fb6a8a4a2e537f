package com.jd.vehicelmanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.vehicelmanager.database.VehicelDbHelper;
import com.jd.vehicelmanager.entity.Advertisement;
import com.jd.vehicelmanager.entity.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's view of the local database (vehicel.db): the user's vehicles and the cached
 * activity list. Every method opens the database, closes it again and returns plain objects.
 */
public class VehicleDatabase {

	private static final String TABLE_VEHICLE = "vehicel";
	private static final String TABLE_ADVERTISEMENT = "advertisement";

	private final VehicelDbHelper helper;

	public VehicleDatabase(Context context) {
		helper = VehicelDbHelper.getInstance(context);
	}

	/** All stored vehicles, oldest first; empty when there are none. */
	public List<Vehicle> queryVehicles() {
		List<Vehicle> vehicles = new ArrayList<Vehicle>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TABLE_VEHICLE, null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				vehicles.add(cursorToVehicle(c));
			}
		} finally {
			c.close();
			db.close();
		}
		return vehicles;
	}

	/**
	 * The first vehicle with the given flag (1 marks the current vehicle), or null when there is
	 * none.
	 */
	public Vehicle queryVehicle(int flag) {
		Vehicle vehicle = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TABLE_VEHICLE, null, "flag = ?", new String[] { String.valueOf(flag) }, null, null, "id",
				"1");
		try {
			if (c.moveToFirst()) {
				vehicle = cursorToVehicle(c);
			}
		} finally {
			c.close();
			db.close();
		}
		return vehicle;
	}

	private Vehicle cursorToVehicle(Cursor c) {
		Vehicle vehicle = new Vehicle();
		vehicle.setModelId(c.getString(c.getColumnIndex("code")));
		vehicle.setBrandName(c.getString(c.getColumnIndex("brandname")));
		vehicle.setModelName(c.getString(c.getColumnIndex("modelname")));
		vehicle.setSeriesName(c.getString(c.getColumnIndex("seriesname")));
		vehicle.setImageUrl(c.getString(c.getColumnIndex("logourl")));
		vehicle.setBuyTime(c.getString(c.getColumnIndex("datebuycar")));
		vehicle.setMileage(c.isNull(c.getColumnIndex("premaintainmileage")) ? null
				: String.valueOf(c.getLong(c.getColumnIndex("premaintainmileage"))));
		vehicle.setState(c.isNull(c.getColumnIndex("flag")) ? null : String.valueOf(c.getInt(c.getColumnIndex("flag"))));
		return vehicle;
	}

	/** The cached activity list in the order it was stored, or null when nothing is cached. */
	public List<Advertisement> queryAdvertisements() {
		List<Advertisement> advertisements = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TABLE_ADVERTISEMENT, null, null, null, null, null, "id");
		try {
			if (c.moveToFirst()) {
				advertisements = new ArrayList<Advertisement>();
				do {
					Advertisement advertisement = new Advertisement();
					advertisement.setId(String.valueOf(c.getInt(c.getColumnIndex("id"))));
					advertisement.setUrl(c.getString(c.getColumnIndex("url")));
					advertisement.setImg(c.getString(c.getColumnIndex("img")));
					advertisement.setTitle(c.getString(c.getColumnIndex("title")));
					advertisement.setTitle2(c.getString(c.getColumnIndex("dis")));
					advertisements.add(advertisement);
				} while (c.moveToNext());
			}
		} finally {
			c.close();
			db.close();
		}
		return advertisements;
	}

	public void deleteAdvertisements() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(TABLE_ADVERTISEMENT, null, null);
		} finally {
			db.close();
		}
	}

	/** Stores one activity; the url column may not be null, so an item without a url is stored with "". */
	public void insertAdvertisement(Advertisement advertisement) {
		ContentValues values = new ContentValues();
		values.put("url", advertisement.getUrl() == null ? "" : advertisement.getUrl());
		values.put("img", advertisement.getImg());
		values.put("title", advertisement.getTitle());
		values.put("dis", advertisement.getTitle2());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.insert(TABLE_ADVERTISEMENT, null, values);
		} finally {
			db.close();
		}
	}
}
