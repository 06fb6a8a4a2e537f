/*
 * Creates and upgrades the SQLite database file vehicel.db, which holds four tables: vehicel,
 * collection, advertisement and storeinfo. Callers share one helper through getInstance, and
 * Android's SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is
 * below DB_VERSION. Every create statement uses if not exists, so running it against an existing
 * database leaves present tables and their rows alone.
 */
package com.jd.vehicelmanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VehicelDbHelper extends SQLiteOpenHelper {
    private static VehicelDbHelper instance = null;
    private static final String DB_NAME = "vehicel.db";
    private static final int DB_VERSION = 4;
    public static final String CREATE_VEHICEL_TABLE = "create table if not exists vehicel("
            + "id integer primary key autoincrement,"
            + "code text not null,"
            + "modelname text,"
            + "brandname text,"
            + "seriesname text,"
            + "seriesid long,"
            + "logourl text,"
            + "uname text,"
            + "datebuycar text,"
            + "premaintainmileage long,"
            + "premaintaindate text,"
            + "platetype text,"
            + "platenum text,"
            + "enginenum text,"
            + "framenum text,"
            + "flag integer,"
            + "logoiscircle text)";

    public static final String DROP_VEHICEL_TABLE = "drop table if exists vehicel";

    public static final String CREATE_COLLECTION_TABLE = "create table if not exists collection("
            + "id integer primary key autoincrement,"
            + "shop_id int not null,"
            + "storename text not null,"
            + "rating float,"
            + "address text,"
            + "distance text,"
            + "picurl text)"
            ;

    /**
     * productid is the text primary key here, so inserting a second row with an existing productid
     * fails unless the insert resolves conflicts.
     */
    public static final String CREATE_STOREINFO_TABLE = "create table if not exists storeinfo("
            + "productid text primary key,"
            + "shop_id text,"
            + "p text,"
            + "m text,"
            + "storename text,"
            + "maps text,"
            + "drivingDis text,"
            + "businessHours text,"
            + "dealer_name text,"
            + "telephone text,"
            + "jd_dealerid text,"
            + "rating float,"
            + "address text,"
            + "drivingdismiles text,"
            + "picurl text)"
            ;


    public static final String CREATE_ADVERTISEMENT_TABLE = "create table if not exists advertisement("
            + "id integer primary key autoincrement,"
            + "url text not null,"
            + "img text,"
            + "title text,"
            + "dis text)";

    /**
     * Builds the helper only on the first call; the Context passed then is the one kept, and
     * contexts from later calls are ignored.
     */
    public static VehicelDbHelper getInstance(Context context){
        if(instance == null) {
            instance = new VehicelDbHelper(context, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    public VehicelDbHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VEHICEL_TABLE);
        db.execSQL(CREATE_COLLECTION_TABLE);
        db.execSQL(CREATE_ADVERTISEMENT_TABLE);
        db.execSQL(CREATE_STOREINFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates any table missing from the old file before the version steps run.
        onCreate(db);
        // Walks every version from oldVersion to newVersion inclusive. Tracing 3 to 4: step 3 hits
        // default, dropping vehicel and creating advertisement; step 4 recreates vehicel, so
        // vehicel ends empty while the other tables keep their rows.
        while(oldVersion <= newVersion) {
            switch (oldVersion) {
                default:
                    // falls through to also create the advertisement table
                    db.execSQL(DROP_VEHICEL_TABLE);
                case 2:
                    db.execSQL(CREATE_ADVERTISEMENT_TABLE);
                    break;
                case 4:
                    db.execSQL(CREATE_VEHICEL_TABLE);
                    break;
            }
            ++oldVersion;
        }
    }
}
