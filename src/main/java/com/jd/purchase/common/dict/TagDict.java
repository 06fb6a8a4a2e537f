/*
 * Holds business tag codes as public int constants with no other state or behaviour, so callers
 * compare tag numbers against these names. Some codes are reused: DaJiaDian and BIGITEM are both
 * 2, and FromJavaSdk and CountOrder are both 1014, so a tag value alone cannot tell those pairs
 * apart.
 */
package com.jd.purchase.common.dict;

/**
 * 业务标签
 */
public class TagDict {

	/**
	 * 1013 sits beside the other source codes 1005, 1009, 1010 and 1014, but the 1001 to 1008
	 * range also holds cart-state and easy-buy codes, so the thousands range alone does not
	 * classify a tag.
	 */
	public static final int FromWebApp = 1013;

	public static final int PromotionScaleBuy_UnitTag = 300;

	public static final int DAJIADIAN_POP_KA = 201;

	/**
	 * Paired with 300 above; the two differ by one and share the scale-buy prefix, as does 3001
	 * further down.
	 */
	public static final int PromotionScaleBuy_LargessTag = 301;

	// 秒杀
	public static final int PromotionSecondKill_Success = 3002;

	// 首次支付
	public static final int FIRST_PAY = 900001;

	public static final int LotteryOrder = 2007;

	public static final int LotterySku = 2004;

	// 垂直事业部
	public static final int VerticalSite_Qianxun = 1010001;

	// 垂直事业部
	public static final int VerticalSite_TopLife = 1010002;
	// 企业购
	public static final int VerticalSite_BIZ = 1010003;
	public static final int VerticalSite_EHaoYao = 1010004;
	public static final int VerticalSite_MINITIAO = 1010005;
	/**
	 * 1010000 is the base of the vertical-site series; the site codes above run 1010001 to
	 * 1010005.
	 */
	public static final int VerticalSite_360buy = 1010000;

	public static final int CHECK_MACHINE = 2008;

	public static final int SpecialWetSku = 2005;

	public static final int TreatyPlanVirtualSkuTag = 2006;

	// 图书
	public static final int Book = 3;
	// 食品
	public static final int Food = 4;
	// 大家电
	public static final int DaJiaDian = 2;
	// 大家电附件
	public static final int DajiadianFuJian = 9;
	// 工厂直送
	public static final int FactoryShip = 5;

	public static final int EasyBuy_CanBuyTest = 1006;

	public static final int FromMobileClient = 1005;

	public static final int EasyBuy_Submit = 1007;

	public static final int MoblieSop = 1008;

	public static final int NewServer_Sdk = 1010;

	public static final int FromSoa = 1009;

	// 超大件支持标签
	public static final int BIGITEM = 2;
	// 团购
	public static final int Tuan = 7;
	// 团购
	public static final int Tuan_Sop = 701;
	// 团购
	public static final int Tuan_General = 702;
	// 通用
	public static final int General = 1;
	// 附件
	public static final int FuJian = 6;

	// 首批入库量支持标签
	public static final int FirstInstockShip = 8;

	public static final int MobileBookUserRegister = 2001;

	public static final int AfterService = 2002;

	// 闪购
	public static final int FlashBuying = 10;

	// 团购
	public static final int GroupBuying = 11;

	// 获取实时库存
	public static final int RealStock_Call = 3011;

	/**
	 * Adding and deleting a free gift use the adjacent codes 100 and 101; the promotion codes
	 * continue through 105.
	 */
	public static final int Promotion_FreeGift_Add = 100;

	public static final int Promotion_FreeGift_Del = 101;

	public static final int InsideOrder_Prom = 2003;

	public static final int Promotion_MulGift = 102;

	// 标记促销备注
	public static final int Promotion_Note = 103;

	// 满减
	public static final int Promotion_ManJian = 104;

	// 满赠
	public static final int Promotion_ManSong = 105;

	public static final int PromotionScaleBuy_Success = 3001;

	public static final int FromJavaSdk = 1014;

	/**
	 * Same value as FromJavaSdk, so a check for 1014 matches both names.
	 */
	public static final int CountOrder = 1014;

	// 商品不服务区域需要重新选择支付方式
	public static final int NeedReChangePaymentTypeOnConsigneeChange = 1001;

	// 选择了新的区域 需要提醒用户重新可用支付方式
	public static final int NeedReShowPaymentTypeOnConsigneeChange = 1002;

	public static final int SkuChangedOnOrderInfo = 1003;

	public static final int NoFoundSkuOnBigTicketItemResetCart = 1004;

	// 下单标示
	public static final int NEW_ORDER_SUBMIT = 2012;

	// sop下单标示
	public static final int SOP_ORDER_SUBMIT = 2013;
	
	
    public static final int DIY_OK =114066;
    
    // 全平台标签
    public static final int ALL = 123456;
    
	public static void main(String[] args) {
		System.out.println(33);
	}

}
