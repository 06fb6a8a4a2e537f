/*
 * Plain holder for pack data with public fields. The six-argument constructor leaves id and
 * expireTime at 0, as the empty one leaves every field at its default.
 */
package com.weltetia.common.model;

public class PackInfo {

	public long id;
	public String name;
	public long packId;
	public int type;
	public int count;
	public String content;
	public long expireTime;
	public String extra;

	public PackInfo(long packId,String name,int count,int type,String content,String extra){
		this.type = type;
		this.name = name;
		this.count = count;
		this.packId = packId;
		this.content = content;
		this.extra = extra;
	}
	public PackInfo(){

	}
}
