/*
 * Holds the string names of analytics events and share-source tags for user actions such as menu
 * clicks, sharing, flash-sale browsing and home-page taps. Every field is a public static final
 * String, so the compiler inlines each value into the code that uses it, and a changed value
 * reaches a caller only when that caller is recompiled. The values follow several naming styles,
 * so code that compares them must use the exact string.
 */
package com.weltetia.common.util;

/**
 * 统计事件初始化
 */
public class TrackingEvents {

    /**
     * This value differs from HOME_USER_FLOOR's value only by the ABT suffix, so the two must stay
     * distinct strings.
     */
    public final static String JD_HOME_PAGE_USER_FLOOR_ABT	 = "JD_HomePage_UserFloorABT"; 				//ABT组展现数	

	/**
	 * 我的京东滚动入口点击
	 */
	public final static String JD_ENTRY_CLICK = "Jd_entry_click";
	
	/**
	 * MyJD统计
	 */
    public final static String MY_JD_TOP_MENU = "JD_MyJD_TopMenu"; 		//我的京东顶部菜单		
    /**
     * Each value in this MyJD group starts with JD_MyJD_ and then names the area that was tapped.
     */
    public final static String MY_JD_SECOND_MENU = "JD_MyJD_SecondMenu"; 				//我的京东二级菜单
    public final static String MY_JD_CARD = "JD_MyJD_MyJDCard"; 				//我的京东卡片
    public final static String MY_JD_JINGDOU = "JD_MyJD_JingDou"; 				//我的京豆
    public final static String MY_JD_BALANCE = "JD_MyJD_Balance"; 				//我的余额
    public final static String MY_JD_MORE_MENU = "JD_MyJD_MoreMenu"; 				//点击更多按钮
    
    /**
     * more目录下的滚动入口
     */
    public final static String MORE_ENTRY_CLICK = "more_entry_click";
	
    /**
	 * IM按钮点击事件
	 */
	public final static String IM_CLICK_BUTTON_OLD = "JD_Im_Click_Button_Old";
	/**
	 * Separate values for the old and new IM buttons let their clicks be counted apart.
	 */
	public final static String IM_CLICK_BUTTON_NEW = "JD_Im_Click_Button_New";
	
	/**
	 * 商品详情预约按钮点击
	 */
	public final static String PRODUCT_DETAIL_RESERVE_BTN = "JD_ProductDetail_ReserverBtn";
	
	/**
	 * This is only the event name; the string does not say which scheme was used.
	 */
	public final static String LOGIN_HTTP_OR_HTTPS = "Login_http_or_https";
	
    /**
     * 分享渠道点击事件集合
     */
    public final static String SHARE_CLICK_ALL = "Share_click_all";

    /**
     * These three values name share channels rather than events, and use lower camel case unlike
     * the prefixed event names.
     */
    public final static String SHARE_WX_FRIEND = "wxFriend";
    public final static String SHARE_WX_FRIEND_CIRCLE = "wxFriendCircle";
    public final static String SHARE_MORE = "shareMore";

    //自己产生的分享
    //分享应用
    public final static String SHARE_FROM_ABOUT = "shareFromAbout";
    //商品详情页
    public final static String SHARE_FROM_PRODUCT_DETAIL = "shareFromProductDetail";
    //京东页面
    public final static String SHARE_FROM_ACTIVITY = "shareFromActivity";
    //摇一摇主页
    public final static String SHARE_FROM_SHAKE_HOME = "shareFromShakeHome";
    //摇一摇领券
    public final static String SHARE_FROM_SHAKE_COUPON ="shareFromShakeCoupon";
    //摇一摇领豆
    public final static String SHARE_FROM_SHAKE_BEAN = "shareFromShakeBean";
    //摇一摇标签
    public final static String SHARE_FROM_SHAKE_OTHER = "shareFromShakeOther";
    //摇一摇联合签名
    public final static String SHARE_FROM_SHAKE_TOGETHER = "shareFromShakeTogether";
    //京东页面自己分享的店铺
    public final static String SHARE_FROM_SHOP="shareFromShop";
    //商品左下角促销
    public final static String COMMODITY_PROMOTION_VIEW_CLICK="Click_CommondityPromotionView";

    //领红包
    public final static String SHARE_FROM_HB="shareFromHb";
    //秒杀
    public final static String MIAOSHA_DETAIL_CLICK="Click_MiaoShaDetail";
    /**
     * The flash-sale detail and list clicks use the Click_ prefix of other click events here, not
     * the JD_SecBuyList_ prefix of the flash-sale list events below.
     */
    public final static String MIAOSHA_LIST_CLICK="Click_MiaoShaList";

    /*
     * 秒杀
     */
    //秒杀首页广告位点击
    public final static String HOME_SECOND_BUY="JD_HomePage_SecondBuy";
    //查看更多品类
    public final static String SEC_BUY_LIST_MORE_CATE_PRODUCT="JD_SecBuyList_MoreCateProduct";
    //商品
    public final static String SEC_BUY_LIST_PRODUCT="JD_SecBuyList_Product";
    //获取抢购时间段列表
    public final static String SEC_BUY_LIST_TIME_SESSION="JD_SecBuyList_TimeSession";
    //商品列表点击通知我的按钮
    public final static String SEC_BUY_LIST_NOTICE_CLOCK="JD_SecBuyList_NoticeClock";

    /*
     * 联网版首页统计
     */
    //点击楼层
    public final static String HOME_NEW_FLOOR_CLICK="Click_HomeNewFloor";
    //点击ICON
    public final static String HOME_ICON_CLICK="Click_HomeIcon";
    //点击搜索
    public final static String HOME_SEARCH_CLICK="Click_HomeSearch";

    /*
     * 联网版我的(可添加统计的各项功能)
     */
    //插件中心
    public final static String PLUG_CENTER="plugCenter";
    /**
     * Unlike most event names, the values in this group carry no JD_ or Click_ prefix.
     */
    public final static String JD_GAME="JdGame";//京东游戏
    //消息盒子
    public final static String MY_MESSAGE="myMessage";
    //我的预约
    public final static String MY_APPOINT="myAppoint";
    //除个人信息中心外，我的订单界面下方按钮组
    public final static String MY_ORDER_BUTTON_CLICK="Click_Product_MyOrder_Button";
    /*
     * 联网版订单详情页
     */
    //订单详情页按钮组
    public final static String ORDER_BUTTON_CLICK="Click_Product_Order_Button";

    //点击消息详情页的商品区域，可以跳转到商品详情
    public final static String ORDER_MESSAGE_TO_PRODUCT_DETAIL_CLICK="Click_OrderMessage_To_ProductDetail";

    //我的界面中跳转到登录页的按钮统计
    public final static String ACCOUNT_CENTER="accountCenter";//个人信息中心
    /**
     * Values here mix styles: scan_order and msg_notification use underscores while the others are
     * camel case.
     */
    public final static String PHONE_APPOINT="phoneAppoint";//手机预约
    public final static String AFTER_SALE_SERVICE="afterSaleService";//售后服务
    public final static String ALL_ORDER="AllOrder";//我的全部订单
    public final static String SCAN_ORDER="scan_order";//二维码扫描
    public final static String MSG_NOTIFICATION="msg_notification";//消息通知
    /**
     * The value morePage is distinct from MORE_ENTRY_CLICK's more_entry_click.
     */
    public final static String MORE_PAGE="morePage";//MORE页

    //我的京东用户楼层
    public final static String HOME_USER_FLOOR="JD_HomePage_UserFloor";//楼层数据
}
