/*
 * Plain holder for one item of a pack, with public fields and constants naming a database table
 * and its columns. Three constructors set the fields, and any field a constructor skips keeps its
 * Java default.
 */
package com.weltetia.common.model;

public class PackItem {

	public static final String tableName = "PackItemTable";
	public static final String packIdColumn = "packId";
	public static final String nameColumn = "name";
	public static final String productCodeColumn = "productCode";
	public static final String buyCountColumn = "buyCount";
	public static final String extendProtColumn = "extendProt";
	public static final String userNameColumn = "userName";

	public long packId;
	public String name;
	public int buyCount;
	public long extendValue;

	/**
	 * extendValue stays 0 with this constructor.
	 */
	public PackItem(String name,long packId,int buyCount){
		this.packId = packId;
		this.name = name;
		this.buyCount = buyCount;
	}
	public PackItem(String name,long packId,int buyCount,long extendValue){
		this.packId = packId;
		this.name = name;
		this.buyCount = buyCount;
		this.extendValue = extendValue;
	}
	/**
	 * Every field stays at its default: null for name, 0 for the numbers.
	 */
	public PackItem(){

	}
}
