/*
 * Payment-type codes as int constants, with a label lookup, a reflection-based check that a code
 * is defined, and a list of the pickup codes. getName tests codes one by one in a fixed order,
 * while exits scans every public int field. A new int constant therefore counts as valid in exits
 * at once, but still needs its own getName branch to get a label.
 */
package com.jd.purchase.common.dict;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentTypeDict {

	public static final int COD = 1;
	public static final int Postage = 2;
	public static final int PICK = 3;
	public static final int OnlinePay = 4;
	public static final int CompanyTransfer = 5;
	public static final int BankTransfer = 6;
	public static final int Instalment = 8;
	public static final int BalanceByMonth = 12;
	public static final int CompositePayment = 99;
	public static final int PayPal = 14;
	public static final int SubWayPICK = 15;
	public static final int SchoolPick = 16;
	public static final int HiPick = 17;
	public static final int CommunityPick = 18;
	public static final int CabinetPick = 19;
	/**
	 * Shares 19 with CabinetPick, so getName returns the TakeBySelf label for 19 and exits cannot
	 * tell the two apart.
	 */
	public static final int TakeBySelf = 19;
	
	public static final int UnionPayMobile =165;
	public static final Map<Integer, String> paymentRemark = new HashMap<Integer, String>();
	/**
	 * final fixes only the reference, so the list itself can still be changed; the static block
	 * fills it with six codes: 3, 16, 15, 17, 18 and 19.
	 */
	public static final List<Integer> allPickPaymentType = new ArrayList<Integer>();
	static{
		allPickPaymentType.add(PaymentTypeDict.PICK);
		allPickPaymentType.add(PaymentTypeDict.SchoolPick);
		allPickPaymentType.add(PaymentTypeDict.SubWayPICK);
		allPickPaymentType.add(PaymentTypeDict.HiPick);
		allPickPaymentType.add(PaymentTypeDict.CommunityPick);
		allPickPaymentType.add(PaymentTypeDict.CabinetPick);
	}
	
	/**
	 * Codes without a branch fall through to N/A; for example SubWayPICK 15 and CompositePayment
	 * 99 both return N/A.
	 */
	public static String getName(int paymentId){
		if(paymentId == PICK)
			return "上门自提";
		else if(paymentId == COD)
			return "货到付款";
		else if(paymentId == Postage)
			return "邮局汇款";
		else if(paymentId == OnlinePay)
			return "在线支付";
		else if(paymentId == CompanyTransfer)
			return "公司转账";
		else if(paymentId == BankTransfer)
			return "银行转帐";
		else if(paymentId == Instalment)
			return "分期付款";
		else if(paymentId == BalanceByMonth)
			return "月结";
		else if(paymentId == PayPal)
			return "PayPal";
		else if(paymentId == UnionPayMobile)
			return "银联手机支付";
		else if(paymentId == TakeBySelf)
			return "自助式自提";
		else if(paymentId == SchoolPick)
			return "校园营业厅自提";
		else if(paymentId == HiPick)
			return "好邻居便利自提";
		else if(paymentId == CommunityPick)
			return "社区合作自提";
		else
			return "N/A";
	}
	
	/**
	 * Reads every public int field of this class and compares its value with paymentId. The argument
	 * to getInt is ignored because the fields are static.
	 */
	public static boolean exits(Integer paymentId) {
    	boolean exits = false;
    	// The type check below skips the Map and List fields, so only public int fields count:
    	// exits(165) is true and exits(7) is false.
    	for(Field field : PaymentTypeDict.class.getFields()) {
    		if(field.getType() != int.class)
    			continue;
    		try {
				// Comparing an int with an Integer unboxes paymentId, so a null argument throws
				// inside the try and leaves through the catch below.
				if(field.getInt(field) == paymentId) {
					exits = true;
					break;
				}
			} catch (Exception e) {
				// An int field that cannot be read ends the scan with this exception
				// instead of returning false.
				throw new RuntimeException("PaymentTypeDict field is not int", e);
			}
    	}
        return exits;
    }
}
