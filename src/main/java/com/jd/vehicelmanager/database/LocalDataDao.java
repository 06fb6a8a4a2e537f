/*
 * Reads and writes the app's local SQLite tables through VehicelDbHelper: vehicel for cars,
 * storeinfo for stores tied to a product and a shop, collection for saved shops, and
 * advertisement. Each public method that touches the database takes its own readable or writable
 * handle from the helper, runs one statement or query, and closes the cursor and the handle before
 * returning, so calls share no open connection. Beans are filled from or written to columns by
 * name. Single-row lookups return null when nothing matches. The update and existence-check
 * methods catch exceptions and fall back to doing nothing or returning false.
 */
package com.jd.vehicelmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.bean.WeatherForecast;
import com.jd.vehicelmanager.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocalDataDao
{
    /**
     * The only source of database handles here; every method asks it for a handle and closes that
     * handle itself before returning.
     */
    private VehicelDbHelper databaseHelper;

    public LocalDataDao(Context context)
    {
        // Only looks the helper up through its static getInstance; no database is opened until a
        // method needs one.
        databaseHelper = VehicelDbHelper.getInstance(context);
    }

    /**
     * Appends one row to vehicel inside a transaction and does not check whether a car with the
     * same code already exists, so saving twice leaves duplicate codes. Use hasVehicle or
     * updateVehicle to avoid that.
     */
    public void saveVehicle(VehicleModel vehicel)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        // Null strings are stored as empty text, so rows written here never hold SQL NULL in these
        // columns; other writers, such as updateVehicle, put the getters' values as they are.
        String modelId = vehicel.getModelId() == null ? "" : vehicel.getModelId();
        String modelName = vehicel.getModelName() == null ? "" : vehicel.getModelName();
        String brandName = vehicel.getBrandName() == null ? "" : vehicel.getBrandName();
        String seriesName = vehicel.getSeriesName() == null ? "" : vehicel.getSeriesName();
        // Both branches of these two conditionals yield the getter's own value, so seriesId and
        // preMaintainMileage are stored unchanged, for example 0 stays 0 and -1 stays -1.
        Long seriesId = vehicel.getSeriesId() == 0 ? 0 : vehicel.getSeriesId();
        String logoUrl = vehicel.getLogoUrl() == null ? "" : vehicel
                .getLogoUrl();
        String dateBuy = vehicel.getDateBuy() == null ? "" : vehicel.getDateBuy();
        Long preMaintainMileage = vehicel.getPreMaintainMileage() == -1 ? -1 : vehicel.getPreMaintainMileage();
        String preMaintainDate = vehicel.getPreMaintainDate() == null ? "" : vehicel.getPreMaintainDate();
        String vNumType = vehicel.getVNumType() == null ? "" : vehicel.getVNumType();
        String vPlateNum = vehicel.getVPlateNum() == null ? "" : vehicel.getVPlateNum();
        String vEngineNum = vehicel.getVEngineNum() == null ? "" : vehicel
                .getVEngineNum();
        String vFrameNum = vehicel.getVFrameNum() == null ? "" : vehicel.getVFrameNum();
        String logoIsCircle = vehicel.getLogoIsCircle() == null ? "" : vehicel.getLogoIsCircle();

        // The bound array must follow the column list position by position; getDefaultDis fills
        // the flag column, which is fourteenth in both lists.
        db.execSQL("insert into vehicel (code,modelname,brandname,seriesname,seriesid,logourl,datebuycar,premaintainmileage,premaintaindate,platetype,platenum,enginenum,framenum,flag,logoiscircle)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{modelId, modelName, brandName, seriesName, seriesId, logoUrl, dateBuy, preMaintainMileage,
                        preMaintainDate, vNumType, vPlateNum, vEngineNum, vFrameNum, vehicel.getDefaultDis(),logoIsCircle});
        // Marking success before endTransaction is what makes the insert commit; the handle is
        // closed only after the transaction has ended.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Loads every vehicel row in table order into beans, reading the same columns as
     * cursorToVehicle but inline.
     */
    public List<VehicleModel> getAllVehicles()
    {
        // Stays null when the table is empty, so callers get null rather than an empty list when
        // no car is saved.
        List<VehicleModel> vehicels = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor c = db.query("vehicel", null, null, null, null, null, null);
        if (c.moveToFirst())
        {
            vehicels = new ArrayList<VehicleModel>();

            do
            {
                VehicleModel vehicel = new VehicleModel();

                vehicel.setId(c.getInt(c.getColumnIndex("id")));
                vehicel.setModelId(c.getString(c.getColumnIndex("code")));
                vehicel.setBrandName(c.getString(c.getColumnIndex("brandname")));
                vehicel.setModelName(c.getString(c.getColumnIndex("modelname")));
                vehicel.setSeriesId(c.getLong(c.getColumnIndex("seriesid")));
                vehicel.setSeriesName(c.getString(c.getColumnIndex("seriesname")));
                vehicel.setLogoUrl(c.getString(c.getColumnIndex("logourl")));
                vehicel.setLogoIsCircle((c.getString(c.getColumnIndex("logoiscircle"))));
                vehicel.setDateBuy(c.getString(c.getColumnIndex("datebuycar")));
                vehicel.setPreMaintainMileage(c.getLong(c.getColumnIndex("premaintainmileage")));
                vehicel.setPreMaintainDate(c.getString(c.getColumnIndex("premaintaindate")));
                vehicel.setVNumType(c.getString(c.getColumnIndex("platetype")));
                vehicel.setVPlateNum(c.getString(c.getColumnIndex("platenum")));
                vehicel.setVEngineNum(c.getString(c.getColumnIndex("enginenum")));
                vehicel.setVFrameNum(c.getString(c.getColumnIndex("framenum")));
                // 获取车辆车型的主副状态
                vehicel.setDefaultDis(c.getInt(c.getColumnIndex("flag")));
                vehicels.add(vehicel);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return vehicels;
    }

    /**
     * Returns every vehicel row whose uname column equals the argument, built the same way as in
     * getAllVehicles, or null when none match.
     */
    public List<VehicleModel> searchVehicles(String city)
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        List<VehicleModel> vehicels = null;

        // The value is bound as a parameter, so the text of the argument is never parsed as SQL.
        String sql = "select * from vehicel where uname = ?";
        Cursor c = db.rawQuery(sql, new String[]{city});

        if (c.moveToFirst())
        {
            vehicels = new ArrayList<VehicleModel>();

            do
            {
                VehicleModel vehicel = new VehicleModel();

                vehicel.setId(c.getInt(c.getColumnIndex("id")));
                vehicel.setModelId(c.getString(c.getColumnIndex("code")));
                vehicel.setBrandName(c.getString(c.getColumnIndex("brandname")));
                vehicel.setModelName(c.getString(c.getColumnIndex("modelname")));
                vehicel.setSeriesId(c.getLong(c.getColumnIndex("seriesid")));
                vehicel.setSeriesName(c.getString(c.getColumnIndex("seriesname")));
                vehicel.setLogoUrl(c.getString(c.getColumnIndex("logourl")));
                vehicel.setLogoIsCircle(c.getString(c.getColumnIndex("logoiscircle")));
                vehicel.setDateBuy(c.getString(c.getColumnIndex("datebuycar")));
                vehicel.setPreMaintainMileage(c.getLong(c.getColumnIndex("premaintainmileage")));
                vehicel.setPreMaintainDate(c.getString(c.getColumnIndex("premaintaindate")));
                vehicel.setVNumType(c.getString(c.getColumnIndex("platetype")));
                vehicel.setVPlateNum(c.getString(c.getColumnIndex("platenum")));
                vehicel.setVEngineNum(c.getString(c.getColumnIndex("enginenum")));
                vehicel.setVFrameNum(c.getString(c.getColumnIndex("framenum")));
                vehicel.setDefaultDis(c.getInt(c.getColumnIndex("flag")));
                vehicels.add(vehicel);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return vehicels;
    }

    /**
     * Looks up a car by its code column and returns the first matching row as a bean. It returns
     * null when no row matches or when reading a column throws, for example because a column is
     * missing.
     */
    public VehicleModel getVehicleByCode(String code)
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        VehicleModel vehicel = null;
        String sql = "select * from vehicel where code = ?";
        Cursor c = db.rawQuery(sql, new String[]{code});

        try
        {
            // Only the first row is read. If saveVehicle stored the same code twice, the
            // earlier-returned row wins and the rest are ignored.
            if (c.moveToFirst())
            {
                vehicel = new VehicleModel();

                vehicel.setId(c.getInt(c.getColumnIndex("id")));
                vehicel.setModelId(c.getString(c.getColumnIndex("code")));
                vehicel.setBrandName(c.getString(c.getColumnIndex("brandname")));
                vehicel.setModelName(c.getString(c.getColumnIndex("modelname")));
                vehicel.setSeriesId(c.getLong(c.getColumnIndex("seriesid")));
                vehicel.setSeriesName(c.getString(c.getColumnIndex("seriesname")));
                vehicel.setLogoUrl(c.getString(c.getColumnIndex("logourl")));
                vehicel.setLogoIsCircle(c.getString(c.getColumnIndex("logoiscircle")));
                vehicel.setDateBuy(c.getString(c.getColumnIndex("datebuycar")));
                vehicel.setPreMaintainMileage(c.getLong(c.getColumnIndex("premaintainmileage")));
                vehicel.setPreMaintainDate(c.getString(c.getColumnIndex("premaintaindate")));
                vehicel.setVNumType(c.getString(c.getColumnIndex("platetype")));
                vehicel.setVPlateNum(c.getString(c.getColumnIndex("platenum")));
                vehicel.setVEngineNum(c.getString(c.getColumnIndex("enginenum")));
                vehicel.setVFrameNum(c.getString(c.getColumnIndex("framenum")));
                vehicel.setDefaultDis(c.getInt(c.getColumnIndex("flag")));
            }
        } catch (Exception e)
        {
            // The exception is logged and null is returned, so callers cannot tell a failure from
            // a missing car. The finally block still runs and closes both resources.
            Logger.info("info", "=========异常了=====" + e);
            return null;
        } finally
        {
            c.close();
            db.close();
        }
        return vehicel;
    }

    /**
     * 获取第一台车(主要或次要均可)
     */
    public VehicleModel getFirstVehicleByFlag()
    {
        // Looks for a car whose flag is 1 and, only if none exists, for one whose flag is 3. The
        // first row found is returned, and null is returned when neither value matches or when
        // reading throws.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        VehicleModel vehicel = null;
        String sql = "select * from vehicel where flag = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(1)});
        try
        {
            if (c.moveToFirst())
            {
                vehicel = cursorToVehicle(c);
            } else
            {
                // The first cursor is closed before c is reassigned, so only one cursor is open at
                // a time; the finally block then closes whichever cursor c refers to last.
                c.close();
                c = db.rawQuery(sql, new String[]{String.valueOf(3)});
                if(c.moveToFirst()){
                    vehicel = cursorToVehicle(c);
                }
            }
        } catch (Exception e)
        {
            Logger.info("info", "=========异常了=====" + e);
            return null;
        } finally
        {
            c.close();
            db.close();
        }
        return vehicel;
    }

    /**
     * Copies every vehicel column from the cursor's current row into a new bean. The caller must
     * have moved the cursor onto a row first, and this method neither moves nor closes the cursor.
     */
    private VehicleModel cursorToVehicle( Cursor c){
        VehicleModel vehicel = new VehicleModel();

        vehicel.setId(c.getInt(c.getColumnIndex("id")));
        vehicel.setModelId(c.getString(c.getColumnIndex("code")));
        vehicel.setBrandName(c.getString(c.getColumnIndex("brandname")));
        vehicel.setModelName(c.getString(c.getColumnIndex("modelname")));
        vehicel.setSeriesId(c.getLong(c.getColumnIndex("seriesid")));
        vehicel.setSeriesName(c.getString(c.getColumnIndex("seriesname")));
        vehicel.setLogoUrl(c.getString(c.getColumnIndex("logourl")));
        vehicel.setLogoIsCircle(c.getString(c.getColumnIndex("logoiscircle")));
        vehicel.setDateBuy(c.getString(c.getColumnIndex("datebuycar")));
        vehicel.setPreMaintainMileage(c.getLong(c.getColumnIndex("premaintainmileage")));
        vehicel.setPreMaintainDate(c.getString(c.getColumnIndex("premaintaindate")));
        vehicel.setVNumType(c.getString(c.getColumnIndex("platetype")));
        vehicel.setVPlateNum(c.getString(c.getColumnIndex("platenum")));
        vehicel.setVEngineNum(c.getString(c.getColumnIndex("enginenum")));
        vehicel.setVFrameNum(c.getString(c.getColumnIndex("framenum")));
        vehicel.setDefaultDis(c.getInt(c.getColumnIndex("flag")));
        return vehicel;
    }

    /**
     * Overwrites every stored field of the rows whose code equals the given code. The code column
     * itself is set to vehicel.getModelId(), so a new model id renames the row. No new row is
     * created when nothing matches.
     */
    public void updateVehicle(VehicleModel vehicel, String code)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put("code", vehicel.getModelId());
            values.put("flag", vehicel.getDefaultDis());
            values.put("modelname", vehicel.getModelName());
            values.put("brandname", vehicel.getBrandName());
            values.put("seriesname", vehicel.getSeriesName());
            values.put("seriesid", vehicel.getSeriesId());
            values.put("logourl", vehicel.getLogoUrl());
            values.put("datebuycar", vehicel.getDateBuy());
            values.put("premaintainmileage", vehicel.getPreMaintainMileage());
            values.put("premaintaindate", vehicel.getPreMaintainDate());
            values.put("platetype", vehicel.getVNumType());
            values.put("platenum", vehicel.getVPlateNum());
            values.put("enginenum", vehicel.getVEngineNum());
            values.put("framenum", vehicel.getVFrameNum());
            // Unlike saveVehicle, null getters are put as they are, which stores SQL NULL in those
            // columns.
            values.put("logoiscircle", vehicel.getLogoIsCircle());
            Logger.info("info", "====code====" + code);
            Logger.info("info", "====flag====" + vehicel.getDefaultDis());
            Logger.info("info", "====modelname====" + vehicel.getModelName());
            Logger.info("info", "====brandname====" + vehicel.getBrandName());
            Logger.info("info", "====seriesid====" + vehicel.getSeriesId());
            Logger.info("info", "====seriesname====" + vehicel.getSeriesName());
            Logger.info("info", "====logourl====" + vehicel.getLogoUrl());
            Logger.info("info", "====datebuycar====" + vehicel.getDateBuy());
            Logger.info("info", "====premaintainmileage====" + vehicel.getPreMaintainMileage());

            // The WHERE clause uses the code argument, not the bean's model id, so the row is
            // found by its old code even when the model id has changed.
            db.update("vehicel", values, "code = ?", new String[]{code});

        } catch (Exception e)
        {
            // A failed update is only logged and the method returns normally, so callers get no
            // signal of the failure.
            Logger.info("info", "====更新异常====" + e);
        } finally
        {
            db.close();
        }
    }

    /**
     * 更新单个门店信息
     *
     * @param store
     */
    public void updateStore(ShopItem store)
    {
        // Rewrites the store fields of every storeinfo row whose productid equals the item id; the
        // productid column itself is left unchanged.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put("shop_id", store.getShopId());
            values.put("rating", store.getPraise());
            values.put("address", store.getAddress());
            values.put("picurl", store.getImages());
            values.put("storename", store.getName());
            values.put("p", store.getPCode());
            values.put("m", store.getMCode());
            values.put("maps", store.getMaps());
            values.put("drivingDis", store.getDrivingDis());
            values.put("businessHours", store.getBusinessHours());
            values.put("drivingdismiles", store.getDrivingDisMiles());
            values.put("dealer_name", store.getDealerName());
            values.put("telephone", store.getTelephone());
            values.put("jd_dealerid", store.getDealerId());


            // The long item id is turned into text for the bound argument; SQLite's type affinity
            // lets this match a number stored in productid.
            db.update("storeinfo", values, "productid = ?", new String[]{store.getItemId() + ""});
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.close();
        }
    }

    /**
     * Returns the first storeinfo row for the product as a ShopItem. The item id is not filled in.
     * The method returns null when no row matches or when reading a column throws.
     */
    public ShopItem getStoreByProductId(String productId)
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ShopItem store = null;
        String sql = "select * from storeinfo where productid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(productId)});
        try
        {
            if (c.moveToFirst())
            {
                store = new ShopItem();

                store.setShopId(c.getInt(c.getColumnIndex("shop_id")));
                store.setName(c.getString(c.getColumnIndex("storename")));
                store.setImages(c.getString(c.getColumnIndex("picurl")));
                store.setAddress(c.getString(c.getColumnIndex("address")));
                store.setPraise(c.getFloat(c.getColumnIndex("rating")));

                store.setPCode(c.getString(c.getColumnIndex("p")));
                store.setMCode(c.getString(c.getColumnIndex("m")));
                store.setMaps(c.getString(c.getColumnIndex("maps")));
                store.setDrivingDis(c.getString(c.getColumnIndex("drivingDis")));
                store.setBusinessHours(c.getString(c.getColumnIndex("businessHours")));
                store.setDrivingDisMiles(c.getInt(c.getColumnIndex("drivingdismiles")));
                store.setDealerName(c.getString(c.getColumnIndex("dealer_name")));
                store.setTelephone(c.getString(c.getColumnIndex("telephone")));
                store.setDealerId(c.getString(c.getColumnIndex("jd_dealerid")));
            } else
            {
                // The early return still passes through the finally block, so the cursor and the
                // handle are closed on this path too.
                return null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            c.close();
            db.close();
        }
        return store;
    }

    /**
     * Same field mapping as getStoreByProductId but keyed by shop_id; when one shop is stored for
     * several products, the first row found is returned.
     */
    public ShopItem getStoreByShopId(String shopId)
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ShopItem store = null;
        String sql = "select * from storeinfo where shop_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(shopId)});
        try
        {
            if (c.moveToFirst())
            {
                store = new ShopItem();
                store.setShopId(c.getInt(c.getColumnIndex("shop_id")));
                store.setName(c.getString(c.getColumnIndex("storename")));
                store.setImages(c.getString(c.getColumnIndex("picurl")));
                store.setAddress(c.getString(c.getColumnIndex("address")));
                store.setPraise(c.getFloat(c.getColumnIndex("rating")));

                store.setPCode(c.getString(c.getColumnIndex("p")));
                store.setMCode(c.getString(c.getColumnIndex("m")));
                store.setMaps(c.getString(c.getColumnIndex("maps")));
                store.setDrivingDis(c.getString(c.getColumnIndex("drivingDis")));
                store.setBusinessHours(c.getString(c.getColumnIndex("businessHours")));
                store.setDrivingDisMiles(c.getInt(c.getColumnIndex("drivingdismiles")));
                store.setDealerName(c.getString(c.getColumnIndex("dealer_name")));
                store.setTelephone(c.getString(c.getColumnIndex("telephone")));
                store.setDealerId(c.getString(c.getColumnIndex("jd_dealerid")));
            } else
            {
                return null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            c.close();
            db.close();
        }
        return store;
    }

    /**
     * 判断商品是否有门店
     *
     * @param productId
     */
    public boolean hasStoreProduct(String productId)
    {
        // True when at least one storeinfo row has this productid. Any exception yields false.
        boolean hasData = false;
        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from storeinfo where productid=?", new String[]{productId});
            hasData = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // db stays null if getReadableDatabase throws, so the null check keeps the finally
            // block from throwing a second exception.
            if (db != null)
                db.close();
        }

        return hasData;
    }

    /**
     * Unlike the vehicle and collection readers, this returns an empty list, never null, when the
     * table has no rows.
     */
    public List<ShopItem> getAllStores()
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<ShopItem> stores = new ArrayList<>();
        Cursor c = db.query("storeinfo", null, null, null, null, null, null);
        if (c.moveToFirst())
        {
            do
            {
                ShopItem store = new ShopItem();
                // Only shop_id, productid and storename are copied; the other store fields stay at
                // the bean's defaults, so call getStoreByShopId or getStoreByProductId for full
                // details.
                store.setShopId(c.getInt(c.getColumnIndex("shop_id")));
                store.setItemId(c.getLong(c.getColumnIndex("productid")));
                store.setName(c.getString(c.getColumnIndex("storename")));
                stores.add(store);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return stores;
    }

    /**
     * Sets only the flag column on rows matching the code. Exceptions are swallowed and nothing is
     * reported back.
     */
    public void updateVehicleFlag(String code, int flag)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put("flag", flag);

            db.update("vehicel", values, "code = ?", new String[]{code});

        } catch (Exception e)
        {

        } finally
        {
            db.close();
        }
    }


    /**
     * Changes three columns on rows matching the code and swallows any exception.
     */
    public void updateVehicleMileage(String code, long mileage, String date, int flag)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put("premaintainmileage", mileage);
            // The date argument is written to datebuycar, not to premaintaindate.
            values.put("datebuycar", date);
            values.put("flag", flag);

            db.update("vehicel", values, "code = ?", new String[]{code});

        } catch (Exception e)
        {

        } finally
        {
            db.close();
        }
    }

    /**
     * Removes every row with this code, including duplicates left by repeated saveVehicle calls.
     * Exceptions from execSQL reach the caller.
     */
    public void deleteVehicle(String code)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        db.execSQL("delete from vehicel where code= ?", new String[]{code});

        db.close();
    }

    /**
     * True when any vehicel row has the code. Errors are swallowed and yield false; the null check
     * covers a failure to open the handle.
     */
    public boolean hasVehicle(String code)
    {
        SQLiteDatabase db = null;
        boolean hasVehicle = false;
        try
        {
            db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from vehicel where code=?", new String[]{code});
            hasVehicle = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e)
        {
        } finally
        {
            if (db != null)
                db.close();

        }

        return hasVehicle;
    }

    // //////////////////////////// 收藏夹 //////////////////

    public void saveCollection(ShopItem shop)
    {
        // Inserts one row into collection with the shop's id, name, rating, address, distance text
        // and picture. No duplicate check is made, so pair this with hasCollection.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();

        db.setTransactionSuccessful();

        int shopId = shop.getShopId();
        String shopName = shop.getName();// 店铺名称
        String shopAdress = shop.getAddress();
        String shopImg = shop.getImages();
        String distance = shop.getDrivingDis();// 距离
        float shopPraise = shop.getPraise();
        // The values array lists rating before address, matching the column order rating, address
        // in the statement.
        db.execSQL("insert into collection (shop_id,storename,rating,address,distance,picurl)values(?,?,?,?,?,?)", new Object[]{shopId, shopName,shopPraise,shopAdress,distance,shopImg});
        db.endTransaction();
        db.close();
    }

    /**
     * 保存门店信息
     *
     * @param store
     */
    public void saveStore(ShopItem store)
    {
        // Inserts one storeinfo row linking the item id (productid) to the shop's details. No
        // existing row is checked, so calling it twice for one product leaves two rows, and the
        // lookups return only the first of them.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();

        db.setTransactionSuccessful();

        int shopId = store.getShopId();
        String shopName = store.getName();// 店铺名称
        String shopAdress = store.getAddress();
        String shopImg = store.getImages();
        int dis = store.getDrivingDisMiles();
        long productId = store.getItemId();
        String partCode = store.getPCode();
        String modelCode = store.getMCode();
        String maps = store.getMaps();
        String businessHours = store.getBusinessHours();
        String distance = store.getDrivingDis();// 距离
        String dealerName = store.getDealerName();
        String mobile = store.getTelephone();
        String dealerId = store.getDealerId();
        float shopPraise = store.getPraise();


        // Both the numeric drivingdismiles and the text drivingDis are stored. The fifteen values
        // follow the column list in order, starting with productid and shop_id.
        db.execSQL("insert into storeinfo (productid,shop_id,storename,rating,address,drivingdismiles," +
                "picurl,p,m,maps,drivingDis,businessHours,dealer_name,telephone,jd_dealerid)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{productId, shopId, shopName,shopPraise,shopAdress, dis, shopImg,partCode,modelCode,maps,distance,businessHours,dealerName,mobile,dealerId});
        // The transaction was marked successful before the insert, so ending it here commits that
        // insert.
        db.endTransaction();
        db.close();
    }

    /**
     * 删除门店信息
     * @param shopId
     */
    public void deleteStore(String shopId){
        // A null id skips the delete and never opens a handle. Otherwise every storeinfo row for
        // this shop is removed, for all products.
        if(shopId != null){
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete("storeinfo","shop_id=?",new String[]{shopId});
            db.close();
        }
    }

    /**
     * Reads every saved collection row into a ShopItem with the six fields that saveCollection
     * writes. It returns null, not an empty list, when nothing is saved.
     */
    public List<ShopItem> getAllCollections()
    {
        List<ShopItem> shops = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor c = db.query("collection", null, null, null, null, null, null);
        if (c.moveToFirst())
        {
            shops = new ArrayList<ShopItem>();
            do
            {
                ShopItem shop = new ShopItem();
                shop.setShopId(c.getInt(c.getColumnIndex("shop_id")));
                shop.setAddress(c.getString(c.getColumnIndex("address")));
                shop.setPraise(c.getFloat(c.getColumnIndex("rating")));
                shop.setName(c.getString(c.getColumnIndex("storename")));
                shop.setImages(c.getString(c.getColumnIndex("picurl")));
                // The collection table keeps distance text in a column named distance, whereas
                // storeinfo uses drivingDis.
                shop.setDrivingDis(c.getString(c.getColumnIndex("distance")));
                shops.add(shop);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return shops;
    }

    /**
     * Removes every collection row with this shop id. Exceptions from execSQL are not caught.
     */
    public void deleteCollection(String shopId)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        db.execSQL("delete from collection where shop_id= ?", new String[]{shopId});

        db.close();
    }

    /**
     * Despite the parameter name, the value is matched against shop_id in collection; the result
     * is true when at least one row matches and false on any error.
     */
    public boolean hasCollection(String code)
    {
        SQLiteDatabase db = null;
        boolean hasVehicle = false;
        try
        {
            db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from collection where shop_id=?", new String[]{code});
            hasVehicle = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e)
        {
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }

        return hasVehicle;
    }

    ////////////////////////////// 广告数据 //////////////////////////////////////

    public void saveAdvertisement(WeatherForecast weather){
        // Stores one advertisement row using WeatherForecast as the carrier. No duplicate check is
        // made, so clearAdvertisements is the way to replace the stored set.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();

        db.setTransactionSuccessful();

        // Field mapping: dayWeather goes to url, nightWeather to img, nightWind to title and
        // dayTemperature to dis. getAllAdvertisements reads them back with the same mapping.
        String url = weather.getDayWeather();
        String img = weather.getNightWeather();
        String title = weather.getNightWind();
        String dis = weather.getDayTemperature();


        db.execSQL("insert into advertisement (url,img,title,dis)values(?,?,?,?)", new Object[]{url, img, title,dis});
        db.endTransaction();
        db.close();
    }



    /**
     * Returns all advertisement rows in table order, or null when the table is empty.
     */
    public List<WeatherForecast> getAllAdvertisements()
    {
        List<WeatherForecast> weathers = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor c = db.query("advertisement", null, null, null, null, null, null);
        if (c.moveToFirst())
        {
            weathers = new ArrayList<WeatherForecast>();
            do
            {


                WeatherForecast weather = new WeatherForecast();



            // Each column goes back to the getter it came from in saveAdvertisement, so a saved
            // bean's four fields are restored unchanged.
            weather.setDayWeather(c.getString(c.getColumnIndex("url")));
            weather.setNightWeather(c.getString(c.getColumnIndex("img")));
            weather.setNightWind(c.getString(c.getColumnIndex("title")));
            weather.setDayTemperature(c.getString(c.getColumnIndex("dis")));
            weathers.add(weather);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return weathers;
    }

    public void clearAdvertisements(){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Deletes all advertisement rows. Resetting the table's counter in sqlite_sequence
        // afterwards makes the next AUTOINCREMENT row get id 1 again, since SQLite gives the next
        // row that counter plus one.
        db.execSQL("delete from advertisement");
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'advertisement'"); // 使自增ID为0
        db.close();
    }
}
