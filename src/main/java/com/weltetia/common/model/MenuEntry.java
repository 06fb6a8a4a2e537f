/*
 * Builds menu entries (icon, function ID, count, URL, name) from JSON. parseList walks a JsonArray
 * and passes each element to the JsonData constructor, which reads every field as a string.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import org.json.JSONException;

/**
 * Menu entry parsed from JSON.
 */
public class MenuEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Entry icon.
     */
    private String icon;

    /**
     * Function ID of the entry.
     */
    private String functionId;

    /**
     * Entry count.
     */
    private String count;

    /**
     * The href url.
     */
    private String url;

    /**
     * Entry name.
     */
    private String name;

    public MenuEntry() {
    }

    /**
     * Fields are read in the order icon, functionId, count, url, name; if a read throws, the stack
     * trace is printed and the remaining fields stay null, so a partly filled entry is still
     * created.
     */
    public MenuEntry(JsonData jsonData) {
        try {
            setIcon(jsonData.getString("icon"));
            setFunctionId(jsonData.getString("functionId"));
            setCount(jsonData.getString("count"));
            setUrl(jsonData.getString("url"));
            setName(jsonData.getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null for a null array; otherwise a list holding one entry per element in array
     * order, and an empty array gives an empty list. If getJsonData throws JSONException partway,
     * the exception is dropped silently and the entries built so far are returned.
     */
    public static ArrayList<MenuEntry> parseList(JsonArray jsonArray) {
        ArrayList<MenuEntry> menuEntries = null;
        if (jsonArray == null) {
            return null;
        }
        try {
            menuEntries = new ArrayList<MenuEntry>();
            for (int i = 0; i < jsonArray.length(); i++) {
                menuEntries.add(new MenuEntry(jsonArray.getJsonData(i)));
            }
        } catch (JSONException e) {
        }
        return menuEntries;
    }

}
