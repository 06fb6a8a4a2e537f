/*
 * Single-character flag values '0' to '2', typed char, so compare them with == rather than equals.
 */
package com.jd.purchase.common.dict;

public class SendPayValueDict {
	public static final char CheckMachine_True = '1';
    public static final  char NewServer_Sdk_True ='2';
    public static final char AfterService_None = '0';
    public static final char AfterService_As ='1';
    public static final char AfterService_Renewal = '2';
}
