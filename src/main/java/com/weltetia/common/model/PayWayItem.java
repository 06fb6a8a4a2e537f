/*
 * Reads label and functionId for each element of the payWays array in a JsonData record.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

public class PayWayItem implements Serializable {

    private static final long serialVersionUID = 8603134547322797269L;
    
    private String label;
    private String functionId;
    
    public PayWayItem(JsonData jsonData) {
        setLabel(jsonData.getStringValue("label"));
        setFunctionId(jsonData.getStringValue("functionId"));
    }
    
    /**
     * Returns null only for a null record; a missing payWays array gives an empty list, unlike
     * FeeRule.parseList, which gives null.
     */
    public static ArrayList<PayWayItem> parseList(JsonData jsonData) {
        if ( jsonData == null ) {
            
            return null;
        }
        
        ArrayList<PayWayItem> payWayList = new ArrayList<PayWayItem>();
        // A JSONException from the array ends the loop and keeps the entries read so far.
        try {
            JsonArray payWayArray = jsonData.getJsonArrayValue("payWays");
            if ( payWayArray != null ) {

                for (int index = 0; index < payWayArray.length(); index++) {

                    PayWayItem curItem = new PayWayItem(payWayArray.getJsonData(index));
                    payWayList.add(curItem);
                }
            } 
        } catch (JSONException e) {
        }
        
        return payWayList;
    }
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getFunctionId() {
        return functionId;
    }
    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

}
