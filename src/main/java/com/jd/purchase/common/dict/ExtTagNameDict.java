/*
 * String names for extension tags, grouped by feature such as gifts, coupons, payment passwords,
 * pickup kinds and subsidies. Java string comparison is case-sensitive, so callers depend on each
 * value exactly as spelled here, not on the constant's name.
 */
package com.jd.purchase.common.dict;

public class ExtTagNameDict {
    public static final String GIFT_REF = "GiftRef";

    public static final String PROMO_UUID = "PromoUuid";

    public static final String PROMOTION_COUPON_KEY = "PromotionCouponKey";
    public static final String PROMOTION_COUPON_CATEGORY = "PromotionCouponCategory";
    public static final String UNION_EX = "UnionEx";

    public static final String GREETINGCARDCONTENT = "GreetingCardContent";
    /**
     * The value spells cartorpackage, unlike the constant name, so matches must use the value.
     */
    public static final String CARDORPACKAGE = "cartorpackage";

    public static final String SUB_WAY_PICK_KEY = "SubWayPickKey";

    public static final String USER_PAY_PASSWORD_TXT = "User_PayPassword_Txt";

    public static final String USER_PAY_PASSWORD_TOKEN = "User_PayPassword_Token";

    public static final String MALICE_TRACK_ID = "Malice_TrackID";
    
    public static final String MALICE_ORDER_FROM = "Malice_OrderFrom";
    
    /**
     * The value is verticalSubmitIgnore, without the List suffix that the name carries.
     */
    public static final String VERTICALSUBMITIGNORELIST = "verticalSubmitIgnore";
    
    /**
     * The value starts lowercase and reads isShowCargoReceiptPrice.
     */
    public static final String ISSHOWCARORECEIPTPRICE = "isShowCargoReceiptPrice";
    public static final String VAT_INV="VatInv";
    
    public static final String SUBSIDY_MONEY = "SubsidyMoney";
    
    public static final String ELE_POW_LEVEL = "ElePowLevel";
    
    public static final String ENERGY_SUBSIDY = "EnergySubsidy";
    
    public static final String SEND_PAY_DICT = "SendPayDict";
    
    public static final String IS_COMMUNITY_PICK = "IsCommunityPick";
    
    public static final String IS_HI_PICK = "IsHiPick";
    
    /**
     * The value keeps this exact spelling, IsShcoolPick.
     */
    public static final String IS_SHCOOL_PICK = "IsShcoolPick";
    
    public static final String IS_CABINET_PICK = "IsCabinetPick";

    public static final String PRODUCT_SERIALIZE_CODE = "ProductSerializeCode";

    public static final String SKU_LIMIT_NUM = "SkuLimitNum";

    public static final String STORE_ID = "StoreId";

    public static final String TODAY_NUM = "TodayNum";

    public static final String USER_AGENT="UserAgent";
    
    /**
     * These values are lowercase with underscores, unlike most of the PascalCase values above.
     */
    public static final String  UNICON_MX_SUBSITE= "mt_subsite";
    public static final String  UNICON_MX_XID= "mt_xid";
    
    public static final String  SN_LENGTH= "SnLength";
    
    public static final String SDK_SERVER_NAME = "sdkServerName";

}
