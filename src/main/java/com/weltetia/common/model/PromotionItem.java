/*
 * Builds promotion flags, a ware id and a size from JSON records, either one record at a time
 * through the constructor or a whole array through parseList, which calls the constructor for each
 * element with the same type code. Only TYPE_DEFAULT reads any keys; any other type leaves every
 * field null. Getters turn missing flags into false and a missing size into an empty string, while
 * the ware id stays nullable.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import org.json.JSONException;

public class PromotionItem implements Serializable {

    private static final long serialVersionUID = -2367217923502645109L;

    public static final int TYPE_DEFAULT = 0;

    private Boolean directShow;

    private Boolean promotion;

    private Long wareId;

    private String size;

    /**
     * Each key is read with an OrNull accessor, so an absent key leaves its field null rather than
     * failing; jdata itself must not be null when type is TYPE_DEFAULT.
     */
    public PromotionItem(JsonData jdata, int type) {
        switch (type) {
            case TYPE_DEFAULT:
                setDirectShow(jdata.getBooleanOrNull("directShow"));
                setPromotion(jdata.getBooleanOrNull("promotion"));
                setSize(jdata.getStringOrNull("size"));
                setWareId(jdata.getLongOrNull("wareId"));
                break;
            default:
                break;
        }
    }

    /**
     * Returns null, not an empty list, when array is null or has no elements, because the list is
     * created only on the first pass of the loop. If a JSONException stops the loop, the items
     * parsed before it are returned.
     */
    public static ArrayList<PromotionItem> parseList(JsonArray array, int type) {
        ArrayList<PromotionItem> list = null;
        if (null != array) {
            try {
                for(int i = 0; i < array.length(); i++){
                    if (null == list) {
                        list = new ArrayList<PromotionItem>();
                    }
                    list.add(new PromotionItem(array.getJsonData(i), type));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    public Boolean getDirectShow() {
        return null == directShow ? false : directShow.booleanValue();
    }

    public void setDirectShow(Boolean directShow) {
        this.directShow = directShow;
    }

    public Boolean getPromotion() {
        return null == promotion ? false : promotion.booleanValue();
    }

    public void setPromotion(Boolean promotion) {
        this.promotion = promotion;
    }

    public Long getWareId() {
        return wareId;
    }

    public void setWareId(Long wareId) {
        this.wareId = wareId;
    }

    public String getSize() {
        return null == size ? "" : size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
