package com.jd.vehicelmanager.util;

import java.util.List;

/**
 * 封装item类型的holder
 */
public class ItemHolder {
	/** 分组的名称 */
	public String name;
	
	/** 是否已选中该group */
	public boolean checked =false;
	
	/** view的类型 */
	public int type = 0;

	/** group view下包含的item */
	public List<AlbumImage> items;
	
}
