package com.weltetia.common.model;

/**
 * JSON key.
 */
public class ScanKeys {
	/** 扫码任务code */
	public static final String KEY_CODE = "code";

	/** 商品名称 */
	public static final String KEY_PRODUCT_NAME = "product_name";

	/** 任务时间 */
	public static final String KEY_CREATE_TIME = "create_time";

	/** 二维码描述 */
	public static final String KEY_SCAN_CODE = "scan_code";

}
