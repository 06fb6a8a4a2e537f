/*
 * Represents a search suggestion whose name and result count come from the "wname" and "tipNumber"
 * JSON keys. The parse type sets the mode, and detail mode wraps the name in a format string when
 * displayed; parseList builds one item per array element using the same type.
 */
package com.weltetia.common.model;

import java.util.ArrayList;

import com.weltetia.common.n.PromptStrings;
import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import org.json.JSONException;

/**
 * Tip item, normally the search suggestion wname.
 * 
 */
public class TipItem {

    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_DETAIL = 1;

    /**
     * Holds FLAG_OFF or FLAG_ON; TYPE_SIMPLE maps to FLAG_OFF and TYPE_DETAIL to FLAG_ON.
     */
    private int mode;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /**
     * Search suggestions' display names.
     */
    private String name;

    /**
     * Search suggestions' search results count.
     */
    private Integer tipNumber;

    public TipItem() {
    }

    /**
     * jsonData must be non-null for the two known types; any other type leaves name and tipNumber
     * null and mode at 0, which equals FLAG_OFF.
     */
    public TipItem(JsonData jsonData, int type) {
        switch (type) {
            case TYPE_SIMPLE:
                this.name = jsonData.readString("wname");
                this.tipNumber = jsonData.readInteger("tipNumber");
                this.mode = FLAG_OFF;
                break;
            case TYPE_DETAIL:
                this.name = jsonData.readString("wname");
                this.tipNumber = jsonData.readInteger("tipNumber");
                this.mode = FLAG_ON;
                break;
            default:
                break;
        }
    }

    /**
     * A null array gives null. A JSONException partway is printed, and the items built so far are
     * returned.
     */
    public static ArrayList<TipItem> parseList(JsonArray jsonArray, int type) {
        ArrayList<TipItem> tipItems = null;
        if (jsonArray == null) {
            return null;
        }
        try {
            tipItems = new ArrayList<TipItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                tipItems.add(new TipItem(jsonArray.getJsonData(i), type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tipItems;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // In detail mode the name is the single argument to PromptStrings.tipDetailFormat;
        // otherwise the raw name is returned, possibly null.
        return isDetailMode() ? String.format(PromptStrings.tipDetailFormat, name) : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTipNumber() {
        // A missing count reads as 0 here, while getTipText returns null for it.
        return tipNumber == null ? Integer.valueOf(0) : tipNumber;
    }

    public void setTipNumber(Integer tipNumber) {
        this.tipNumber = tipNumber;
    }

    public boolean isDetailMode() {
        // True only when mode equals FLAG_ON; any other value, including one passed to setMode,
        // counts as simple.
        return (mode - FLAG_ON == 0);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTipText() {
        // For example, a tipNumber of 25 gives "约25条结果".
        return (tipNumber == null) ? null : "约" + tipNumber + "条结果";
    }

}
