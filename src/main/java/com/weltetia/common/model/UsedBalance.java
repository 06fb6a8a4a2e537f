/*
 * Holds a balance amount and messages read from a nested "usedBalanceMap" object inside the given
 * JSON. The JSON constructor reads only for TYPE_DEFAULT and only when both the outer object and
 * that nested object exist; otherwise every field stays null. getBalance turns a missing balance
 * into 0.0, and hasMessage1 reports whether the first message has any text.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import com.weltetia.common.utils.JsonData;

import java.io.Serializable;

public class UsedBalance implements Serializable {

    private static final long serialVersionUID = 572502601955860950L;

    public static final int TYPE_DEFAULT = 0;

    private Double balance;

    private String message1;

    @Deprecated
    private String message2;

    public UsedBalance() {
    }

    public UsedBalance(Double balance, String message1, String message2, Boolean si,
                       String jdPrice, String jdPriceRounded) {
        this.balance = balance;
        this.message1 = message1;
        this.message2 = message2;
    }

    public UsedBalance(JsonData jdata, int type) {
        if (null != jdata) {
            switch (type) {
                case TYPE_DEFAULT:
                    JsonData jdata_sub = jdata.getJsonDataOrNull("usedBalanceMap");
                    if (null != jdata_sub) {
                        // Keys here start with capital letters, unlike the lower-case keys read by
                        // the other models, so the nested object must use that exact spelling or
                        // the fields stay null.
                        setBalance(jdata_sub.getDoubleOrNull("Balance"));
                        setMessage1(jdata_sub.getStringOrNull("Message1"));
                        setMessage2(jdata_sub.getStringOrNull("Message2"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public Double getBalance() {
        return null == balance ? Double.valueOf(0.0) : balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public boolean hasMessage1() {
        return !TextUtils.isEmpty(message1);
    }

}
