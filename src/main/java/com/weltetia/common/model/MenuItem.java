/*
 * Holds one menu entry read from a JsonData object. Its string getters return "" in place of null
 * or empty values. parseMenuItems turns a JSON array of groups into one flat list. In that list
 * each group's MenuItem objects are sorted by sort with MenuItemComparator, and a "title" string
 * marks the boundary between groups. Entries whose functionId equals tiexinServiceKey are kept
 * only while AppUtils.isCareServiceEnabled() returns true.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import com.weltetia.common.utils.AppUtils;
import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MenuItem{
	public static final String orderQueryKey = "dingdanchaxun";	//订单查询
	public static final String myMessageKey = "wodexiaoxi";	//我的消息
	public static final String myFollowKey = "wodeguanzhu";	//我的关注
	public static final String blankKeyA = "";	//空数据
	public static final String browseHistoryKey = "liulanjilu";	//浏览记录
	public static final String reviewShowOffKey = "pingjiashaidan";	//评价晒单
	public static final String accountManageKey = "zhanghuguanli";	//账户管理
	public static final String serviceButlerKey = "fuwuguanjia";	//服务管家
	public static final String tiexinServiceKey = "tiexinfuwu"; //贴心服务
	public static final String couponKey = "youhuiquan";	//优惠券
	public static final String settingsKey = "shezhi";	//设置
	public static final String cbtModeKey = "CBTMODE";	//封测模式
	public static final String blankKeyB = "";	//空数据
	public static final String blankKeyC = "";	//空数据
	public static final String blankKeyD = "";	//空数据
	public static final String feedbackKey = "yijianfankui";	//意见反馈
	public static final String checkUpdateKey = "jiancegengxin";	//检测更新
	public static final String aboutKey = "guanyu";	//关于
	public static final String inviteBenefitKey = "yaoqingyouli";	//邀请有礼

	/**
	 * Values for the tag field, per its comment: point is a red dot, n a number, new a new icon.
	 */
	public static final String newTag = "new";	//新icon
	public static final String pointTag = "point";	//红点
	public static final String nTag = "n";	//数字

	//label的名称
	private String labelName;
	//label的图片
	private String	labelImage;
	//label icon上需要显示的数字
	private Integer newIconNum;
	//内层链接
	private String	next;
	//资源标志
	private String functionId;
	//标识：point 红点；n 数字；new new-icon
	private String	tag;
	//跳转链接
	private String url;
	//跳转动作
	private String action;
	//平台列表
	private String platList;

	/**
	 * Shared, stateless comparator. It is typed for Object because parseMenuItems sorts lists of
	 * Object, and the flat result also holds strings.
	 */
	static Comparator<Object> sortComparator = new MenuItemComparator();

	private int sort;//排序
	private String childItems;//子选项
	private String type;//点击类型
	private String apkUrl;
	private String title;
	private String content;
	private String iconStyle;

	/**
	 * Reads the JSON keys exactly as spelled here ("lableName", "lableImage", "mUrl",
	 * "chindItem"), so the server's field names must match. tag is never read here, so getTag
	 * returns "" until setTag is called.
	 */
	public MenuItem(JsonData json){
		setLabelName(json.getString("lableName"));
		setLabelImage(json.getString("lableImage"));
		setFunctionId(json.getString("functionId"));
		setNext(json.getString("next"));
		setAction(json.getString("action"));
		setUrl(json.getString("mUrl"));
		setPlatList(json.getString("platList"));
		setNewIconNum(json.getInteger("newIconNum"));
		setIconStyle(json.getString("iconStyle"));
		
		//排序
		setSort(json.getInteger("sort"));
		
		//子选项
		JsonArray jsonArray = json.getJsonArray("chindItem");
		
		// Child items are kept as raw JSON text rather than parsed items; an absent array is
		// stored as "".
		setChildItems(jsonArray==null?"":jsonArray.toString());
		
		setType(json.getString("type"));
		setApkUrl(json.getString("apkUrl"));
		setTitle(json.getString("title"));
		setContent(json.getString("content"));
	}
	
	public MenuItem() {
		super();
	}

	public String getLabelName() {
		return TextUtils.isEmpty(labelName)?"":labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelImage() {
		return TextUtils.isEmpty(labelImage)?"":labelImage;
	}

	public void setLabelImage(String labelImage) {
		this.labelImage = labelImage;
	}

	public Integer getNewIconNum() {
		// An absent count reads as 0, so callers can compare it without a null check.
		return newIconNum==null?0:newIconNum;
	}

	public void setNewIconNum(Integer newIconNum) {
		this.newIconNum = newIconNum;
	}

	/**
	 * Unlike most getters, this one returns the raw value, which can be null; getChildItems and
	 * getIconStyle do the same.
	 */
	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getFunctionId() {
		return TextUtils.isEmpty(functionId)?"":functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getTag() {
		return TextUtils.isEmpty(tag)?"":tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return TextUtils.isEmpty(url)?"":url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return TextUtils.isEmpty(action)?"":action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPlatList() {
		return TextUtils.isEmpty(platList)?"":platList;
	}

	public void setPlatList(String platList) {
		this.platList = platList;
	}

	/**
	 * Returns null for a null or empty array, but a list that may be empty otherwise. Example:
	 * groups [[a sort 2, b sort 1], [], [c]] give [b, a, "title", c].
	 */
	public static ArrayList<Object> parseMenuItems(JsonArray jsonArray) {
		
		ArrayList<Object> array = new ArrayList<Object>();
		
		if(jsonArray == null || 0 == jsonArray.length())
			return null;
		
		JsonArray ja = null;
		JsonData jd;
		for (int k = 0; k < jsonArray.length(); k++) {
			ja = jsonArray.getJsonArray(k);

			// Missing or empty groups are skipped entirely, so they never add a separator.
			if(ja == null || 0 == ja.length())
				continue;
			
			ArrayList<Object> list = new ArrayList<Object>();
			
			for (int i = 0; i < ja.length(); i++) {
				jd = ja.readJsonData(i);
				if(jd == null)
					continue;
				
				MenuItem item = new MenuItem(jd);
				// Every item except the tiexin entry is added; that entry is added only while the
				// care service is enabled.
				if(!item.getFunctionId().equals(MenuItem.tiexinServiceKey) || AppUtils.isCareServiceEnabled()){
					list.add(item);
				}
				 
			}
			// Collections.sort is stable, so items with equal sort values keep their JSON order.
			Collections.sort(list, MenuItem.sortComparator);
			
			//每组之后插入一个分组标题
			if(list.size()>0){
				array.addAll(list);
				// A separator follows each non-empty group, including the last one.
				array.add("title");
			}
			list.clear();
		}
		
		if(array.size()>0)
			array.remove(array.size()-1);
		// The separator after the last group was removed just above, so markers appear only
		// between groups. If every item was filtered out, the list is empty.
		return array;
		
	}

	/**
	 * @return the sort
	 */
	public int getSort() {
		return sort;
	}

	/**
	 * @param sort the sort to set
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * @return the childItems
	 */
	public String getChildItems() {
		return childItems;
	}

	/**
	 * @param childItems the childItems to set
	 */
	public void setChildItems(String childItems) {
		this.childItems = childItems;
	}

	public String getIconStyle() {
		return iconStyle;
	}

	public void setIconStyle(String iconStyle) {
		this.iconStyle = iconStyle;
	}

	public String getType() {
		return TextUtils.isEmpty(type)?"":type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApkUrl() {
		return TextUtils.isEmpty(apkUrl)?"":apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getTitle() {
		return TextUtils.isEmpty(title)?"":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return TextUtils.isEmpty(content)?"":content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
