/*
 * Builds action entries from JsonData records by copying six string fields through setters, and
 * reads them back through getters that turn null or empty values into "". parseList walks a
 * JsonArray, builds one item per element and keeps only items whose name is non-empty, so getName
 * also acts as the filter. Fields are filled only when the constructor gets PARSE_MODE_DEFAULT.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 共用action对象
 */
public class ActionItem implements Serializable {

    /**
     * The one parse mode the constructor handles; any other value leaves every field null.
     */
    public static final int PARSE_MODE_DEFAULT = 0;

    private static final long serialVersionUID = -2561495656353479447L;
    /**
     * "id"-->id
     */
    private String id;
    /**
     * "flag"-->flag
     */
    private String flag;
    /**
     * "name"-->name
     */
    private String name;
    /**
     * "action"-->action
     */
    private String action;

    /**
     * "skuId"-->skuId
     */
    private String skuId;
    /**
     * "functionId"-->functionId
     */
    private String functionId;

    /**
     * Setters store the raw strings, and the getters turn them into "" on read, so a null read
     * from the record stays null inside the object.
     */
    public ActionItem(JsonData jsonData, int parseMode, Object[] params) {
        switch (parseMode) {
            case PARSE_MODE_DEFAULT: {
                setId(jsonData.getStringValue("id"));
                setFlag(jsonData.getStringValue("flag"));
                setName(jsonData.getStringValue("name"));
                setAction(jsonData.getStringValue("action"));
                setSkuId(jsonData.getStringValue("skuId"));
                setFunctionId(jsonData.getStringValue("functionId"));
                break;
            }
        }
    }

    /**
     * 批量加载action对象
     */
    public static ArrayList<ActionItem> parseList(JsonArray jsonArray, int parseMode) {
        // Delegates with null params.
        return parseList(jsonArray, parseMode, null);
    }

    /**
     * 批量加载action对象，跳过name为空的项
     */
    public static ArrayList<ActionItem> parseList(JsonArray jsonArray, int parseMode,Object[] params) {
        // The list is created before the null check, so a null array gives an empty list rather
        // than null.
        ArrayList<ActionItem> list = new ArrayList<ActionItem>();
        if(jsonArray == null) {
            return list;
        }
        // The try wraps the whole loop, so a JSONException stops parsing at the failing element
        // and returns the items collected before it; for example, a failure at index 3 of 5
        // returns at most 3 items.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ActionItem item = new ActionItem(jsonArray.getJsonData(i), parseMode,params);
                // getName maps null and "" to "", so a record without a name, or one parsed under
                // an unhandled mode, is dropped here.
                if (TextUtils.isEmpty(item.getName())) {
                    continue;
                }
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return the id
     */
    public String getId() {
        // TextUtils.isEmpty covers both null and "", so this getter and the ones below never
        // return null.
        return TextUtils.isEmpty(id)?"":id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the flag
     */
    public String getFlag() {
        return TextUtils.isEmpty(flag)?"":flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @return the name
     */
    public String getName() {
        return TextUtils.isEmpty(name)?"":name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return TextUtils.isEmpty(action)?"":action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the skuId
     */
    public String getSkuId() {
        return TextUtils.isEmpty(skuId) ? "" : skuId;
    }

    /**
     * @param skuId
     *            the skuId to set
     */
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getFunctionId() {
        return TextUtils.isEmpty(functionId) ? "" : functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }
}
