/*
 * Enumerates configuration categories, each paired with an int code that differs from its
 * position, so the codes run out of order and with gaps such as 992 or 2010. The instance toString
 * yields that code as text, while the static toString(int) maps a code back to the constant's name
 * by scanning all constants.
 */
package com.jd.purchase.common.dict;

public enum ConfigTypeEnum {
		未知(0),
		配送中心设置(1),
		抢购限制用户(2),
		抢购限制地址(3),
		受限优惠券批次(4),
		礼品卡部门限制(5),
	订单转移间隔时间(6),
		下单系统主配置(7),
	偏远地区运费配置(2010),
	   DIY自提点装机服务支持的自提点(8),
	 第三方货到付款设置(9),
	 京配货到付款大家电限制(10),
	 第三方货到付款省市区ID配置(11),
	  大家电相关配置(12),
	  食品相关配置(13),
	 货到付款的上门付款方式设置(14),
	 货到付款的选择收货时间设置(15),
	 自提的选择提货时间设置(16),
	 送货前是否电话通知设置(17),
	 以旧换新相关设置(18),
	订单转移程序主配置(19),
	配送日期设置(20),
	商品用户级别限购(21),
	配送211区域设置(22),
	发票相关设置(23),
	暂停订单处理程序配置(24),
	大家电COD区域设置(25),
	促销系统主配置(26),
	分期付款主配置(27),
订单管道配置(28),
	夜间配送支持区域(29),
	大件商品销售设置(30),
	Product项目模板(31),
	汇率设置(32),
	特殊商品库存限制设置(33),
	前端用的省份对应的库存显示区域设置(34),
 	 配送中心设置转移系统(35),
 	  支付配送特殊限制设置(36),
	  对于购物系统的一些特殊设置(38),
	  验证码设置(37),
	  礼品卡下单流程设置(39),
	  海外购物设置(41),
	  轻松购相关设置(42),
	  有货先发设置(45),
	  分期订单流程配置(46),
	  大家电售后上门取件配置(47),
	  受限优惠券品类(48),
	  订单中间件配置(49),
	  抢购系统配置(50),
	  图书限品类优惠券批次(51),
	  不支持增值税发票设置(52),
	  新旧版购物车开关(53),
	  大件商品配送预期设置(54),
	  奢侈品下单规则(56),
	  促销锁设置(57),
	  大家电211区域设置(58),
	  ERP报警配置(59),
	  特殊液体销售区域(60),
	  开关配置(992),

	  
	  
	  订单提交间隔配置(72),
	  
	  夜间配送设置(75),
	  
	  自提柜配置(76),
	  贵重高值物品(92),
	  订单备注(77),
	  周期订单(81),
	  大家电安装(85),
	  下单锁限制开关(89),
	  预约配送(82),
	  大家电晚间配送(2501),
	  分期付款加入主流程配置(95),
	  分期付款信息(90),
	  礼品卡限制(87),
	  大家电送货时间(96),
	  厂商直送规则(2005),
	  新版预约配送(2222),
	  Promise311校验开关配置(2502);

	/**
	 * Not final and can be changed through setValue; a change alters what both toString methods
	 * report for that constant.
	 */
	private int value;

	private ConfigTypeEnum(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Returns the code, not the name: 订单备注 prints as "77", so call name() to get the label.
	 */
	public String toString() {
		return String.valueOf(this.getValue());
	}
	
	
	/**
	 * Scans in declaration order and returns the first constant whose code matches; a code with no
	 * constant, such as 40, yields null.
	 */
	public static String toString(int configType) {
		for(ConfigTypeEnum c : ConfigTypeEnum.values()) {
			if(c.getValue() == configType) {
				return c.name(); 
			} 
		}
		return null;
	}
	/**
	 * Prints 订单备注, the constant whose code is 77.
	 */
	public static void main(String[] args) {
		System.out.println(toString(77));
	} 
}
