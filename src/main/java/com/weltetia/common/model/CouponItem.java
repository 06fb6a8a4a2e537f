/*
 * Parses coupon records from JsonData into key, name and amount, and parseList turns a JsonArray
 * into a list that leaves out entries with an empty key. Null handling differs by field: setKey
 * turns null into "" on write, getName does it on read and stores the "", and getAmount maps null
 * to 0.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 优惠券对象
 */
public class CouponItem implements Serializable {

    public static final int PARSE_MODE_DEFAULT = 0;
    
    public static final String COUPON_TYPE = "coupon";

    private static final long serialVersionUID = 1359053837059263180L;
    /**
     * "key"-->key
     */
    private String key;

    /**
     * "name"-->name
     */
    private String name;
    /**
     * "amount"-->amount
     */
    private Double amount;


    /**
     * @return the key
     */
    public String getKey() {
        // Returns the stored value unchanged; once setKey has run, a null input is already "".
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        // Turning null into "" here is what lets parseList test the key with isEmpty and drop
        // records without one.
        this.key = TextUtils.isEmpty(key) ? "" : key;
    }

    /**
     * @return the name
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            // Writes "" back into the field, so later reads see "" directly.
            name = "";
        }
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the amount
     */
    public Double getAmount() {
        // A missing amount reads as 0 rather than null.
        return amount == null?0:amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Only PARSE_MODE_DEFAULT fills fields; with any other mode key stays null, getKey returns
     * null, and isEmpty in parseList drops the item.
     */
    public CouponItem(JsonData jsonData, int parseMode, Object[] params) {
        switch (parseMode) {
            case PARSE_MODE_DEFAULT: {
                setKey(jsonData.getStringValue("key"));
                setName(jsonData.getStringValue("name"));
                try {
                    // A JSONException here is swallowed and amount stays null, so getAmount
                    // reports 0; key and name have already been set.
                    setAmount(jsonData.getDouble("amount"));
                } catch (JSONException e) {
                }
                break;
            }
        }
    }

    /**
     * 批量加载优惠券信息
     */
    public static ArrayList<CouponItem> parseList(JsonArray jsonArray, int parseMode) {
        return parseList(jsonArray, parseMode, null);
    }

    /**
     * 批量加载优惠券信息，跳过key为空的项
     */
    public static ArrayList<CouponItem> parseList(JsonArray jsonArray, int parseMode,Object[] params) {
        ArrayList<CouponItem> list = new ArrayList<CouponItem>();
        if(jsonArray == null) {
            return list;
        }
        // A JSONException from the array stops the loop and returns the coupons read so far.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                CouponItem item = new CouponItem(jsonArray.getJsonData(i), parseMode,params);
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
