/*
 * Holds one named price with a display flag, filled from JSON only when the type is 3, and formats
 * the stored price string for display.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import com.weltetia.common.utils.JsonData;

/**
 * 价格信息
 */
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 3249628065815452856L;
    private static final String TAG = PriceInfo.class.getSimpleName();

    private String name;/**货品价格名*/
    private String value;/**货品价格*/
    private Boolean display;/**是否显示*/

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Parses the stored string as a Float and formats positive values with two decimals, so "12.5"
     * becomes "12.50" and "3.456" becomes "3.46". A null, zero, negative or unparsable value keeps
     * the placeholder text, because parse errors are caught and ignored.
     */
    public String getFormattedPrice() {
        String text = "暂无报价";
        try{
            if(null != this.value){
                Float value = Float.valueOf(this.value);
                if(value == null || value <= 0){
                    text = text;
                }else{
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    text = decimalFormat.format(value);
                }
            }
        }catch(Exception e){
        }
        return text;
    }
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * A null flag is reported as false.
     */
    public Boolean getDisplay() {
        return null == display?false:display;
    }
    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public PriceInfo() {

    }

    public PriceInfo(JsonData json, int type) {
        switch (type) {
            case 3:
                setName(json.getStringValue("name"));
                setValue(json.getStringValue("value"));
                setDisplay(json.getBooleanValue("display"));
                break;
            default:
                break;
        }
    }

}
