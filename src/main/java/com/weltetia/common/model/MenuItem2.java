/*
 * Builds menu entries from a JSON array, each with a name, url, icon, description, group and
 * function id. parseList creates one entry per element through the JsonData constructor and keeps
 * only those that pass isValid, so a list from parseList holds only entries that have both a url
 * and a functionId. Getters return the stored values unchanged, so they can be null.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 菜单数据域
 */
public class MenuItem2 {

    private String name;
    private String url;
    private String icon;
    private String description;
    private Integer group;
    private String functionId;

    public MenuItem2(JsonData jsonData) {
        this.setName(jsonData.getStringValue("name"));
        this.setUrl(jsonData.getStringValue("url"));
        this.setIcon(jsonData.getStringValue("icon"));
        this.setDescription(jsonData.getStringValue("description"));
        this.setGroup(jsonData.getIntegerValue("group"));
        this.setFunctionId(jsonData.getStringValue("functionId"));
    }

    public static ArrayList<MenuItem2> parseList(JsonArray jsonArray) {
        ArrayList<MenuItem2> objInstList = null;
        // A null or empty array yields null, but an array whose entries all fail validation yields
        // an empty list.
        if (jsonArray == null || jsonArray.length() < 1) {
            return objInstList;
        } else {
            objInstList = new ArrayList<MenuItem2>();
        }

        // A JSONException ends the loop early; entries added before it are still returned.
        try {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                MenuItem2 menuItem = new MenuItem2(jsonArray.getJsonData(i));
                if (isValid(menuItem)) {
                    objInstList.add(menuItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objInstList;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so an entry whose url is "" is
     * dropped just like one with no url.
     */
    private static boolean isValid(MenuItem2 menuItem) {
        return !TextUtils.isEmpty(menuItem.getUrl()) && !TextUtils.isEmpty(menuItem.getFunctionId());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

}
