/*
 * Fetches a category map and a product list from a gateway, then shows one tab per category in a
 * ViewPager whose pages are SpecialChildFragment instances holding that category's products.
 * onCreate binds the views and calls loadCategories. handleCategoriesResponse fills categories and
 * skuItems and reports the outcome as messages on handler. requestWareMessage posts every loaded
 * product id with stored area ids, and applyStoreNames writes the returned store names back into
 * the same skuItems objects.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.NamedItem;
import com.jd.vehicelmanager.bean.ShippingAddress;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.cview.PagerSlidingTabStrip;
import com.jd.vehicelmanager.cview.SpecialChildFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.StringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

public class SpecialSellingActivity extends FragmentActivity {
	private static final int MSG_SKUS_LOADED = 1;
	/**
	 * Codes posted to handler; MSG_TWO is sent on the failure path of handleCategoriesResponse,
	 * after the failure layout is shown.
	 */
	static final int MSG_TWO = 2;
	private static final int MSG_EMPTY_RESULT = 3;
	private static final int MSG_ERROR_MESSAGE = 4;
	static final int MSG_STORE_NAMES_LOADED = 5;

	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	MyPagerAdapter pagerAdapter;
	LoadingView loadingView;
	LinearLayout loadingFailureLayout;

	/**
	 * Keyed by page position as a string and never cleared, so a page keeps the product list it
	 * was given when first built.
	 */
	private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

	private List<NamedItem> categories = new ArrayList<NamedItem>();
	/**
	 * Each product is held in a ShippingAddress: timestamp holds the skuid, province the price,
	 * city price_pc, district master_img, street the name, zip the category id, contactName the
	 * scaled discount and phone the store name.
	 */
	List<ShippingAddress> skuItems = new ArrayList<ShippingAddress>();

	private boolean loaded = false;
	private View.OnClickListener clickListener = new SpecialSellingClickListener(this);
	Handler handler = new SpecialSellingHandler(this);

	private String defaultCity = "北京";
	private String defaultDistrict = "朝阳区";
	private String defaultRing = "三环以内";
	private int regionId;

	private String defaultSuffix = "";
	/**
	 * Fallbacks only; requestWareMessage overwrites these three from preferences, using the same
	 * numbers as defaults.
	 */
	private int provinceId = 1;
	private int cityId = 72;
	private int areaId = 2799;

	private LinearLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_new);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		searchLayout=(LinearLayout) findViewById(R.id.searchlayout);
		searchLayout.setOnClickListener(clickListener);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		loadingFailureLayout.setOnClickListener(clickListener);
		
		loadCategories();
		

	}

	/**
	 * Code "-1" returns skuItems itself rather than a copy, so that page shares the live list; any
	 * other code builds a new list of the items whose zip equals it, e.g. "7" keeps only items
	 * whose jd_catid was "7".
	 */
	private List<ShippingAddress> filterSkusByCategory(String code) {
		List<ShippingAddress> result = skuItems;
		if (!"-1".equals(code)) {
			result = new ArrayList<ShippingAddress>();
			for (ShippingAddress address : skuItems) {
				if (code.equals(address.getZip())) {
					result.add(address);
				}
			}
		}
		return result;
	}

	/**
	 * Starts from the common request parameters and sends body {"queryType":"70"} under functionId
	 * newServiceDetail, with SpecialSellingDataHandler handling the response.
	 */
	final void loadCategories() {
		RequestParams ajaxParams = DeviceUtil.buildCommonParams(this);
		JSONObject bodyObject = new JSONObject();
		try {
			bodyObject.put("queryType", "70");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ajaxParams.put("functionId", "newServiceDetail");
		ajaxParams.put("body", bodyObject.toString());
		RequestHelper.postTimestamped(this, "http://gw.car.example/client", ajaxParams, new SpecialSellingDataHandler(this));
	}

	/**
	 * Categories are appended, never cleared, so a second successful response would duplicate
	 * every tab. On any exception, such as a missing field or an unparsable discount, the partial
	 * categories and SKUs are cleared and the failure layout is shown, as for a failed request.
	 */
	void handleCategoriesResponse(JSONObject json) {
		try {
			int code = json.getInt("code");
			if (0 == code) {
				JSONObject data = json.getJSONObject("data");
				if (null != data) {
					JSONObject cats = data.getJSONObject("cats");
					// Each key of "cats" becomes a category code, and its value becomes the tab
					// title.
					Iterator<?> iterator = cats.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						String name = cats.getString(key);
						NamedItem item = new NamedItem();
						item.setCode(key);
						item.setName(name);
						categories.add(item);
					}
					// Tab order comes from NamedItem's natural ordering, not from the JSON key
					// order.
					Collections.sort(categories);

					JSONArray skuList = data.getJSONArray("skuList");
					if (null != skuList && skuList.length() > 0) {
						for (int i = 0; i < skuList.length(); i++) {
							JSONObject jsonObject = skuList.getJSONObject(i);
							ShippingAddress address = new ShippingAddress();
							// 用 SKUID 来作为商品 ID。
							address.setTimestamp(jsonObject.getLong("skuid"));
							address.setProvince(jsonObject.getString("price"));
							address.setCity(jsonObject.getString("price_pc"));
							address.setDistrict(jsonObject.getString("master_img"));
							address.setStreet(jsonObject.getString("name"));
							address.setZip(jsonObject.getString("jd_catid"));
							Logger.debug("info", "discountString:   " + jsonObject.getString("discount"));
							// The discount is scaled by ten and rounded to one decimal, e.g.
							// "0.85" gives 8.5 and is stored as "8.5".
							String discountString = String.format("%.1f",
									Float.parseFloat(jsonObject.getString("discount")) * 10);
							address.setContactName(discountString);
							Logger.debug("info", "discount:   " + address.getContactName());
							skuItems.add(address);
						}
						// The shared skuItems list itself travels as the message object.
						handler.obtainMessage(MSG_SKUS_LOADED, skuItems).sendToTarget();
					} else {
						handler.obtainMessage(MSG_EMPTY_RESULT).sendToTarget();
					}
				}
			} else {
				// A non-zero code forwards the server's "message", or an empty string when it is
				// absent or null.
				String message = "";
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				handler.obtainMessage(MSG_ERROR_MESSAGE, message).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			categories.clear();
			skuItems.clear();
			loadingView.setVisibility(View.GONE);
			loadingFailureLayout.setVisibility(View.VISIBLE);
			handler.obtainMessage(MSG_TWO).sendToTarget();
		}
	}

	/**
	 * The area ids are read from the "threeaddress" preferences first, so they are refreshed even
	 * when the early return below skips the request.
	 */
	final void requestWareMessage() {
		PreferencesHelper location = new PreferencesHelper(getApplicationContext(),
				"threeaddress");
		cityId = location.getInt("City_id", 72);
		areaId = location.getInt("area_id", 2799);
		provinceId = location.getInt("province_id", 1);

		// Unlike loadCategories, these parameters start empty rather than from the common set.
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.put("functionId", "wareMessage");
		JSONObject bodyObject = new JSONObject();
		try {
			bodyObject.put("queryType", "44");
			// wareIds:商品编号(多个用","分隔)
			if (null == skuItems || skuItems.size() == 0) {
				return;
			}
			String wareIds = "";
			// Joins the skuids in list order with commas and no trailing one, e.g. 11, 22, 33
			// become "11,22,33".
			for (int i = 0; i < skuItems.size(); i++) {
				wareIds += skuItems.get(i).getTimestamp();
				// 若不是最後一个skuId,补一个逗号
				if (i < (skuItems.size() - 1)) {
					wareIds += ",";
				}
			}
			bodyObject.put("wareIds", wareIds);
			bodyObject.put("lbs", "");
			bodyObject.put("area1", provinceId);
			bodyObject.put("area2", cityId);
			bodyObject.put("area3", areaId);
			bodyObject.put("area4", regionId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		ajaxParams.put("body", bodyObject.toString());
		Logger.info("info", "========检索条件=====" + ajaxParams.toString());
		RequestHelper.postWithUserAgent(this, "http://gw.car.example/client", ajaxParams, new SpecialSellingPageHandler(
				this));

	}

	/**
	 * Matches each item to the data entry keyed by its skuid as a string; an item with an entry
	 * gets its storeName, or the fixed fallback text when storeName is null, while items without
	 * an entry keep their previous phone value.
	 */
	final void applyStoreNames(JSONObject response) {
		try {
			String code = response.getString("code");
			JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
			if ("0".equals(code) && null != data) {
				if (null != skuItems && skuItems.size() > 0) {
					for (int i = 0; i < skuItems.size(); i++) {
						ShippingAddress skuItem = skuItems.get(i);

						String skuid = String.valueOf(skuItem.getTimestamp());
						JSONObject json = data.isNull(skuid) ? null : data.getJSONObject(skuid);
						if (null != json) {
							skuItem.setPhone((json.isNull("storeName")) ? "无货" : json.getString("storeName"));
						}
					}
				}
			}
			// Sent on every path, including a non-zero code or a parse failure, so the receiver
			// always learns that this step ended.
			handler.obtainMessage(MSG_STORE_NAMES_LOADED).sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(MSG_STORE_NAMES_LOADED).sendToTarget();
		}
	}

	/**
	 * Returns null for a null or empty map, otherwise a new TreeMap ordered by StringComparator;
	 * the input map is left unchanged.
	 */
	public static Map<String, String> sortParams(Map<String, String> Params) {
		Map<String, String> tree = null;
		if (null != Params && !Params.isEmpty()) {
			tree = new TreeMap<String, String>(new StringComparator());
			tree.putAll(Params);

		}
		return tree;
	}

	/**
	 * The page count and titles read categories directly, so the adapter reflects whatever that
	 * list holds when the pager asks.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fm;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			NamedItem item = categories.get(position);
			// A null entry yields an empty title; a position outside the list throws.
			if (null != item)
				return item.getName();
			else
				return "";

		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Builds each page once per position and then reuses it from fragmentCache, so the
			// product list is filtered only on first request.
			String key = String.valueOf(position);
			Fragment fragment = null;
			if (fragmentCache.containsKey(key)) {
				fragment = fragmentCache.get(key);
			} else {
				fragment = new SpecialChildFragment();
				NamedItem item = categories.get(position);
				((SpecialChildFragment) fragment).setActivity(SpecialSellingActivity.this);
				((SpecialChildFragment) fragment).setSkuList(filterSkusByCategory(item.getCode()));
				fragmentCache.put(key, fragment);
			}
			return fragment;
		}

	}

}
