/*
 * Models a shop or address record parsed from JSON, where the level passed to the constructor
 * picks which keys are read; the region level builds a tree by recursively parsing one child
 * array. parseList reads the "list" array of a response and builds one record per non-null element
 * at the given level. toJson writes the flat fields back out as a JSON string without children,
 * and copyFrom overwrites only the location flag, date and icon.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * The shop address info.
 */
public class ShopAddress implements Serializable {
    public static final String TYPE_NONE = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    /** 地址信息 */
    public static final int LEVEL_ADDRESS = 1;
    /** 店铺 */
    public static final int LEVEL_SHOP = 2;
    /** 地址信息 */
    public static final int LEVEL_ADDRESS_ALT = 3;
    /** 层级地址 */
    public static final int LEVEL_REGION = 4;

    private static final long serialVersionUID = 12343545653125L;
    /**
     * Keys tried in this order when parsing a region, so a region carrying both "citys" and
     * "countys" takes its children from "citys".
     */
    private static final String[] CHILD_KEYS = new String[] { "citys", "countys", "towns" };

    private String icon;
    private String name;
    private String shopId;
    private String tel;
    private String addr;
    private String date;
    private String regionId;
    private String isLoc;

    /**
     * Set only at the region level; null for other levels or when no child key holds any entries.
     */
    private ArrayList<ShopAddress> children;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }

    public String getDate() {
        return date;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getIsLoc() {
        return isLoc;
    }

    public void setIsLoc(String isLoc) {
        this.isLoc = isLoc;
    }

    public ArrayList<ShopAddress> getChildren() {
        return children;
    }

    public ShopAddress() {
    }

    /**
     * Every field is put even when null; with org.json a null value removes the key, so null
     * fields are simply absent from the output. Children are not written.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("icon", icon);
            object.put("name", name);
            object.put("shopId", shopId);
            object.put("tel", tel);
            object.put("addr", addr);
            object.put("date", date);
            object.put("regionId", regionId);
            object.put("isLoc", isLoc);
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * 重载地址
     */
    public void copyFrom(ShopAddress src) {
        // src must be non-null; name, shopId, tel, addr, regionId and children keep their current
        // values.
        isLoc = src.isLoc;
        date = src.date;
        icon = src.icon;
    }

    /**
     * Constructor of 'shopAddressJson'.
     */
    public ShopAddress(JsonData jsonData, int type) {
        // A null jsonData or an unknown level leaves every field null. The shop level takes the
        // name from "shopName", while both address levels are parsed identically from "name" and
        // also read icon, date and isLoc.
        if (jsonData != null) {
            switch (type) {
                case LEVEL_SHOP: {
                    name = jsonData.readString("shopName");
                    shopId = jsonData.readString("shopId");
                    tel = jsonData.readString("tel");
                    addr = jsonData.readString("addr");
                    regionId = jsonData.readString("regionId");
                }
                break;
                case LEVEL_ADDRESS:
                case LEVEL_ADDRESS_ALT: {
                    icon = jsonData.readString("icon");
                    name = jsonData.readString("name");
                    shopId = jsonData.readString("shopId");
                    tel = jsonData.readString("tel");
                    addr = jsonData.readString("addr");
                    date = jsonData.readString("date");
                    regionId = jsonData.readString("regionId");
                    isLoc = jsonData.readString("isLoc");
                }
                break;
                case LEVEL_REGION: {
                    name = jsonData.readString("name");
                    // At this level the region id comes from "id" rather than "regionId".
                    regionId = jsonData.readString("id");
                    // only the first non-empty child level is used
                    for (String key : CHILD_KEYS) {
                        JsonArray arr = jsonData.readJsonArray(key);
                        if (arr != null && arr.length() > 0) {
                            children = new ArrayList<ShopAddress>(arr.length());
                            for (int i = 0; i < arr.length(); ++i) {
                                JsonData data = arr.readJsonData(i);
                                if (data != null) {
                                    // Children are parsed at the same region level, so nesting
                                    // continues: a record with "citys" whose entries each hold
                                    // "countys" gives a two-level tree below it. Null elements are
                                    // skipped.
                                    children.add(new ShopAddress(data, type));
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns null, never an empty list, when jsonData is null or "list" is missing or empty; null
     * elements are skipped, so the result can be shorter than the array.
     */
    public static ArrayList<ShopAddress> parseList(JsonData jsonData, int type) {
        ArrayList<ShopAddress> rt = null;
        if (jsonData != null) {
            JsonArray promisList = jsonData.readJsonArray("list");
            if (promisList != null && promisList.length() > 0) {
                rt = new ArrayList<ShopAddress>(promisList.length());
                for (int i = 0; i < promisList.length(); ++i) {
                    JsonData data = promisList.readJsonData(i);
                    if (data != null) {
                        rt.add(new ShopAddress(data, type));
                    }
                }
            }
        }
        return rt;
    }
}
