/*
 * Reads the label, value and operator strings for each element of the yunfeeList array in a
 * JsonData record.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

public class FeeRule implements Serializable {

    private static final long serialVersionUID = -1929867968298871218L;
    
    private String label;
    private String value;
    private String operator;
    
    /**
     * Values are stored as read, with no default for missing keys, and the getters return them
     * unchanged.
     */
    public FeeRule(JsonData jsonData) {
        setLabel(jsonData.getStringValue("label"));
        setValue(jsonData.getStringValue("value"));
        setOperator(jsonData.getStringValue("operator"));
    }
    
    /**
     * Returns null when the record is null or has no yunfeeList array, and a list, possibly empty,
     * otherwise, so callers must treat null as meaning no rules.
     */
    public static ArrayList<FeeRule> parseList(JsonData jsonData) {
        if ( jsonData == null ) {
            
            return null;
        }
        
        ArrayList<FeeRule> feeRuleList = null;
        // A JSONException from the array stops the loop, and the list built so far is returned.
        try {
            JsonArray feeRuleArray = jsonData.getJsonArrayValue("yunfeeList");
            if ( feeRuleArray != null ) {
                feeRuleList = new ArrayList<FeeRule>();
                for (int index = 0; index < feeRuleArray.length(); index++) {

                    FeeRule curItem = new FeeRule(feeRuleArray.getJsonData(index));
                    feeRuleList.add(curItem);
                }
            } 
        } catch (JSONException e) {
        }
        
        return feeRuleList;
    }
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getOperator() {
        return operator;
    }
    public void setOperator(String operator) {
        this.operator = operator;
    }

}
