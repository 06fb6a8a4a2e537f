/*
 * Turns a check-type code into a Chinese display label: 3 and 2 each have their own label, and any
 * other int, including 0, gets 未知.
 */
package com.jd.purchase.common.dict;

public class CheckTypeDict {

    public static final int TakeByJd = 2;
    public static final int SendToSite = 3;

    public static String getName(int checkType){
        if(checkType == SendToSite)
            return "自送支票";
         else if(checkType == TakeByJd)
            return "示例商城上门取支票";
        else
            return "未知";
    }
    
    
}
