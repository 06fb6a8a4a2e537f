/*
 * Shows the shopping cart and keeps it in step with the cart gateway. onResume checks the login
 * session, and loadCart posts operate "1". parseCart turns the reply into shopGroups (CartGroup →
 * CartOrder → CartItem), fills checkedItems and lowers allChecked to 0 for any unchecked entry,
 * then posts an MSG_* code to resultHandler. Item edits such as count change, removal, batch
 * removal and check toggles each build a JSON "skus" body and send it through postCartRequest.
 * Settling a group opens the real-order page for type 0 and the virtual-order page otherwise. Edit
 * mode lives in a static flag that onPause resets together with the check-all box and
 * checkedItems.
 */
package com.jd.vehicelmanager.carttemp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.jd.vehicelmanager.act.VirtualOrderDetailActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout checkAllLayout;
	TextView editButton;
	private TextView deleteButton;
	CheckBox checkAllBox;
	private ImageView backButton;
	ListView cartListView;
	LoadingView loadingView;
	LinearLayout loadFailureLayout;
	RelativeLayout noDataLayout;

	/**
	 * 购物车是否处于编辑状态
	 */
	public static boolean editMode = false;

	public static boolean pendingRefresh = false;

	CartGroupAdapter2 cartAdapter;

	/**
	 * Codes posted to resultHandler: 3 after a parse that produced groups, 4 when parsing throws,
	 * 5 when the cart has neither "loc" nor "notloc" or no group survives, and 6 after
	 * applyStoreNames has written stock status.
	 */
	private static final int MSG_LOAD_SUCCESS = 3, MSG_LOAD_FAILURE = 4,
			MSG_CART_EMPTY = 5, MSG_STORE_NAMES_UPDATED = 6;
	/**
	 * 图片加载器
	 */
	ImageLoader imageLoader;
	/**
	 * 图片参数
	 */
	DisplayImageOptions imageOptions;
	/**
	 * 是否可以结算，否则跳转登录
	 */
	boolean canSubmit;

	/**
	 * 1 while every parsed entry has checkType 1; the parsers set it to 0 at the first entry with
	 * checkType 0. parseCart resets it to 1 after the location groups are parsed, so only the
	 * "notloc" entries decide the final value. The edit button copies it into the check-all box.
	 */
	private int allChecked = 1;

	/**
	 * Incremented once for each CartItem built by the two counting parsers; it is only written to
	 * the log.
	 */
	int itemCount = 0;

	/**
	 * 店铺列表
	 */
	List<CartGroup> shopGroups = new ArrayList<CartGroup>();
	/**
	 * Gains every item parsed with checkType 1, and setGroupChecked keeps it in step when the user
	 * toggles. confirmDelete refuses to ask for deletion while it is empty, and onPause clears it.
	 */
	List<CartItem> checkedItems = new ArrayList<CartItem>();
	/**
	 * Refilled by openRealOrder with the checked items of the group being settled.
	 */
	List<CartItem> selectedItems = new ArrayList<CartItem>();
	Handler loadHandler = new CartMessageHandler(this);
	/**
	 * Default delivery address; requestWareMessage overwrites the three ids from preferences,
	 * falling back to these same 1, 72 and 2799.
	 */
	private String cityName = "北京";
	private String districtName = "朝阳区";
	private String rangeName = "三环以内";
	private String addressDetail = "";
	private int provinceId = 1;
	private int cityId = 72;
	private int areaId = 2799;
	/**
	 * Keeps the int default 0 unless assigned, and is sent as "area4" in the ware query.
	 */
	private int area4Id;

	/**
	 * 到位集合
	 * */
	List<CartOrder> venderList = new ArrayList<CartOrder>();

	/**
	 * Receives the MSG_* codes from parseCart and applyStoreNames.
	 */
	Handler resultHandler = new CartUiHandler(this);
	/**
	 * 虚拟商品信息提交到虚拟订单详情页面
	 */
	private VirtualServiceDetail serviceEntity = new VirtualServiceDetail();
	/**
	 * From the "needBack" extra, default false; when true, initViews shows the back button.
	 */
	private boolean needBack;
	/**
	 * Created lazily in the first onResume and reused on later resumes of the same instance.
	 */
	private jd.wjlogin_sdk.login.SessionManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// needBack has to be read before initViews, which uses it. bindListeners runs last because
		// it attaches to views that initViews looks up.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shopping_cart);

		needBack = getIntent().getBooleanExtra("needBack", false);
		initImageOptions();
		initViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		// Leaves the screen in non-edit mode, with nothing checked locally and the check-all box
		// cleared, so a return starts from that state.
		super.onPause();

		checkedItems.clear();
		checkAllBox.setChecked(false);
		editButton.setText(R.string.edit);
		editMode = false;
		checkAllLayout.setVisibility(View.GONE);
		
	}

	private void initViews() {
		// Created here, before any setGroupChecked call writes item ids into it.
		checkedStates = new HashMap<String, Boolean>();
		editButton = (TextView) findViewById(R.id.edit);
		checkAllBox = (CheckBox) findViewById(R.id.check_all);
		deleteButton = (TextView) findViewById(R.id.delete);
		backButton = (ImageView) findViewById(R.id.back);
		if (needBack) {
			backButton.setVisibility(View.VISIBLE);
		}

		cartListView = (ListView) findViewById(R.id.listview);
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadFailureLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		// Tapping the failure layout retries the load through onClick, which calls loadCart.
		loadFailureLayout.setOnClickListener(this);
		checkAllLayout = (RelativeLayout) findViewById(R.id.checkall);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_subservice_nodata);

	}

	private void bindListeners() {
		// All four views dispatch to the single onClick, which switches on the view id.
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkAllBox.setOnClickListener(this);
	}

	/**
	 * 服务示是否被选为选中状态
	 */
	HashMap<String, Boolean> checkedStates;

	/**
	 * 服务是否全选被勾选
	 */
	final boolean isAllChecked() {
		// A null map gives false, while an empty map gives true because the loop never runs.
		// Example: {"11"=true, "12"=false} returns false at "12".
		if (checkedStates != null) {
			Iterator<Map.Entry<String, Boolean>> iter = checkedStates.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				boolean val = (Boolean) entry.getValue();
				if (!val) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据购物车内的商品id查询各商品的storeName
	 */
	final void requestWareMessage() {
		// Collects the ids of every item in every group and asks the "wareMessage" function for
		// their store data. CartJsonHandler2 receives the reply for this activity.
		PreferencesHelper preferencesHelper = new PreferencesHelper(
				getApplicationContext(), "threeaddress");
		// The fallback values equal the field defaults, so a missing preference keeps the default
		// address.
		cityId = preferencesHelper.getInt("City_id", 72);
		areaId = preferencesHelper.getInt("area_id", 2799);
		provinceId = preferencesHelper.getInt("province_id", 1);
		RequestParams params = new RequestParams();
		params.put("functionId", "wareMessage");
		JSONObject contentObject = new JSONObject();
		try {
			contentObject.put("queryType", "44");
			String ids = "";
			// With no groups, nothing is sent.
			if (shopGroups == null || shopGroups.size() == 0) {
				return;
			}
			for (int i = 0; i < shopGroups.size(); i++) {
				List<CartOrder> orders = shopGroups.get(i).getOrders();
				for (int j = 0; j < orders.size(); j++) {
					CartOrder order = orders.get(j);
					if (order != null) {
						List<CartItem> items = order.getItems();
						// An order with a null or empty item list ends the method, and no request
						// is sent at all.
						if (items == null || items.size() == 0) {
							return;
						}
						for (int k = 0; k < items.size(); k++) {
							ids += items.get(k).getId();
							// A comma goes only between items of the same order. Example: ids 11,
							// 12 and 13 in one order give "11,12,13".
							if (k < items.size() - 1) {
								ids += ",";
							}
						}
					}
				}
			}
			contentObject.put("wareIds", ids);
			contentObject.put("lbs", "");
			contentObject.put("area1", provinceId);
			contentObject.put("area2", cityId);
			contentObject.put("area3", areaId);
			contentObject.put("area4", area4Id);
		} catch (Exception e) {
		}
		// If a put above throws, the empty catch ignores it, and whatever was already put is still
		// sent.
		params.put("body", contentObject.toString());
		Logger.info("info", "========检索条件=====" + params.toString());
		RequestHelper.postWithUserAgentCallback(this, "http://gateway.example/client",
				params, new CartJsonHandler2(this));
	}

	/**
	 * Expects "code" = "0" and a "data" object keyed by item id as a string; item 1001 is looked
	 * up under "1001". When that entry's "storeName" is null, the stock status becomes "无货";
	 * otherwise it is the store name. Any exception is swallowed and no message is posted.
	 */
	void applyStoreNames(JSONObject jsonResult) {
		try {
			String code = jsonResult.getString("code");
			JSONObject jsonData = null;
			if (!jsonResult.isNull("data"))
				jsonData = jsonResult
						.getJSONObject("data");
			if ("0".equals(code) && jsonData != null && shopGroups != null
					&& shopGroups.size() != 0) {
				for (int i = 0; i < shopGroups.size(); i++) {
					List<CartOrder> orders = shopGroups.get(i).getOrders();
					for (int j = 0; j < orders.size(); j++) {
						CartOrder order = orders.get(j);
						if (order != null) {
							List<CartItem> items = order.getItems();
							if (items == null || items.size() == 0) {
								// An empty order stops the walk, so items after it keep their old
								// status and MSG_STORE_NAMES_UPDATED is not posted.
								return;
							}
							for (int k = 0; k < items.size(); k++) {
								CartItem item = items.get(k);
								if (item != null) {
									String id = String.valueOf(item.getId());
									JSONObject jsonResultObject = null;
									if (!jsonData.isNull(id))
										jsonResultObject = jsonData
												.getJSONObject(id);
									if (jsonResultObject != null) {
										item.setStockStatus(jsonResultObject.isNull("storeName")?"无货":jsonResultObject.getString("storeName"));
									}
								}
							}
						}
					}
				}
				// Posted once, after all groups have been walked, and only on the "0" path.
				resultHandler.obtainMessage(MSG_STORE_NAMES_UPDATED)
						.sendToTarget();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.layout_vadd_loading_failure:
			loadCart();
			break;
		case R.id.edit:
			// The button's current label is the edit-mode state. "Done" leaves edit mode and
			// "Edit" enters it, and the adapter is told either way. Any other label changes
			// nothing here.
			if (getResources().getString(R.string.done)
					.equals(editButton.getText().toString())) {
				editButton.setText(R.string.edit);
				editMode = false;
				checkAllLayout.setVisibility(View.GONE);
				cartAdapter.setEditMode(false);
			} else if (getResources().getString(R.string.edit)
					.equals(editButton.getText().toString())) {
				editButton.setText(R.string.done);
				editMode = true;
				checkAllLayout.setVisibility(View.VISIBLE);
				cartAdapter.setEditMode(true);
			}

			// Runs on both branches, so entering or leaving edit mode resets the check-all box
			// from the last parse result.
			if (allChecked == 1) {
				checkAllBox.setChecked(true);
			} else {
				checkAllBox.setChecked(false);
			}
			break;
		case R.id.check_all:
			Log.d("isAll", "shopping_cart");
			// By the time onClick runs, isChecked already holds the state the click produced.
			setAllChecked(checkAllBox.isChecked());
			break;
		case R.id.delete:
			confirmDelete();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除购物车确认弹框
	 */
	private void confirmDelete() {
		// Nothing is deleted until the positive button, whose listener gets this activity.
		if (checkedItems.size() < 1) {
			ToastUtil.showToast(this,"您没有勾选商品");
		} else {
			AlertDialog.Builder builders = new AlertDialog.Builder(this);
			builders.setCancelable(false);
			builders.setTitle("提示");
			builders.setMessage("确定删除所选商品吗？");
			builders.setPositiveButton("确定", new ClearCartConfirmListener(this));
			builders.setNegativeButton("取消", null);

			builders.create();
			builders.show();
		}
	}

	/**
	 * 对所选商品批量提交购物车操作（operate 4）
	 * 
	 * @param items
	 *            所选商品
	 */
	void updateCartItems(List<CartItem> items) {
		// Despite the javadoc, this sends operate "3", with one sku per item carrying id as a
		// string, num and itemType. An empty list only shows a toast.
		if (items.size() < 1) {
			ToastUtil.showToast(this,"您没有勾选商品");
		} else {

			RequestParams params = new RequestParams();
			JSONObject contentObject = new JSONObject();
			try {
				JSONArray skus = new JSONArray();
				contentObject.put("operate", "3");
				for (CartItem item : items) {
					JSONObject skuJSONObject = new JSONObject();
					skuJSONObject.put("id", item.getId()+"");
					skuJSONObject.put("num", item.getNum());
					// Type 1 marks a single item; every other type also sends its promotion id as
					// targetId.
					if (item.getItemType() != 1) // item不是单品类型
					{	
						skuJSONObject
								.put("targetId",item.getTargetId());
					}
					skuJSONObject.put("itemType",item.getItemType());
					skus.put(skuJSONObject);
				}
				contentObject.put("skus", skus);
				params.put("body", contentObject.toString());
				params.put("functionId", "cartOperate");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The JSON string is passed both inside params as "body" and as the separate second
			// argument.
			postCartRequest(params, contentObject.toString());
		}

	}


	// 系统back键,消费容器对象的editMode
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This clears CartContainer's static flag, not this class's editMode; default handling
		// then proceeds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CartContainer.editMode = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each resume hides the empty-cart layout and shows the edit button again.
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}
		if (loginManager == null) {
			loginManager = new jd.wjlogin_sdk.login.SessionManager(this, VMApplication.getClientInfo());
			loginManager.setSandbox(false);
			loginManager.initDeviceGuid();
		}
		// With a network, a missing token or a missing user id leads to login; otherwise the
		// session is validated and LoginStateListener gets the result. Without a network only a
		// toast is shown and no load starts here.
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The user is sent to login when not logged in, or when hasSessionToken() is false.
			if (loginManager == null || !loginManager.hasSessionToken()) {
				gotoLogin();
			} else {
				if (loginManager.hasUserId()) {
					loginManager.validateSession(new LoginStateListener(this));
				} else {
					gotoLogin();
				}
			}
		} else {

			ToastUtil.showToast(this,"网络出错，请检查网络配置！");

		}
	}

	/**
	 * 加载网络购物车
	 */
	final void loadCart() {
		// operate "1" is the only field in the JSON body; functionId, ip and area go in as plain
		// parameters.
		RequestParams params = new RequestParams();
		JSONObject contentObject = new JSONObject();
		try {
			contentObject.put("operate","1");
			params.put("functionId", "cartOperate");
			params.put("ip", "172.0.0.1");
			params.put("area", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, contentObject.toString());
	}

	/**
	 * 解析购物车
	 * 
	 * @param jsonObject
	 */
	void parseCart(JSONObject jsonObject) {
		// Clearing first means a failed or empty reply leaves no stale groups. Location groups
		// from "loc" (type 1) are added before the single "notloc" group (type 0).
		shopGroups.clear();
		try {
			String code = jsonObject.getString("code");
			JSONObject dataObject = null;
			if (!jsonObject.isNull("data")) {
				dataObject = jsonObject.getJSONObject("data");
			}
			// When "data" is null, dataObject stays null, this call throws, and the catch posts
			// MSG_LOAD_FAILURE.
			JSONObject cartObject = dataObject.getJSONObject("cart");
			if (cartObject != null) {
				JSONObject noLocGoodsObject = null;
				if (!cartObject.isNull("notloc")) {
					noLocGoodsObject = cartObject.getJSONObject("notloc");
				}
				JSONObject locGoodsObject = null;
				if (!cartObject.isNull("loc")) {
					locGoodsObject = cartObject.getJSONObject("loc");
				}
				if (noLocGoodsObject == null && locGoodsObject == null) {
					resultHandler.obtainMessage(MSG_CART_EMPTY).sendToTarget();
					return;
				}
				addLocationItems(locGoodsObject);
				// Reset after the location groups, so their unchecked entries do not count toward
				// the check-all state.
				allChecked = 1;
				CartGroup shopGroup = parseShopGroup(noLocGoodsObject,
						0);
				if (shopGroup != null) {
					shopGroups.add(shopGroup);
				}
			}
			// Reached when "loc" matched no shop item and "notloc" had no vendors.
			if (shopGroups.size() < 1) {
				resultHandler.obtainMessage(MSG_CART_EMPTY).sendToTarget();
			} else {
				resultHandler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultHandler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
		}
	}

	/**
	 * parse 每个购物车店铺分组
	 * 
	 * @param jsonObject
	 * @param isLoc
	 */
	private CartGroup parseShopGroup(JSONObject jsonObject, int isLoc) throws Exception {
		// Returns null for null input or an empty "venderShopCartList"; otherwise it builds one
		// CartOrder per vendor from "popInfo" and that vendor's "sortedList".
		CartGroup shopGroup = null;
		if (jsonObject != null) {
			shopGroup = new CartGroup();
			JSONObject sortedArrObject = null;
			if (!jsonObject.isNull("sortedCartVO"))
				sortedArrObject = jsonObject.getJSONObject("sortedCartVO");
			// A missing "sortedCartVO" leaves the object null, and this throws up to parseCart's
			// catch.
			JSONArray jsonArr = sortedArrObject.getJSONArray("venderShopCartList");
			if (jsonArr != null && jsonArr.length() != 0) {
				JSONObject totalPrice = sortedArrObject.getJSONObject("totalPromotionPrice");// 总价
				String price = totalPrice.getString("cent"); // 单位分
				// The price arrives in cents as a string: "12345" becomes 123.45.
				shopGroup.setTotalPrice(Float.valueOf(price) / 100);
				shopGroup.setType(isLoc);

				List<CartOrder> orders = new ArrayList<CartOrder>();
				for (int i = 0; i < jsonArr.length(); i++) {
					CartOrder order = new CartOrder();
					JSONObject object = jsonArr.getJSONObject(i);
					JSONObject popObject = object.getJSONObject("popInfo");
					order.setVenderId(popObject.getInt("venderId"));
					order.setVenderName(popObject.getString("venderName"));
					order.setVenderType(popObject.getInt("venderType"));
					order.setGroupType(isLoc);
					JSONArray sortedArr = object.getJSONArray("sortedList");
					if (sortedArr != null && sortedArr.length() > 0) {
						for (int j = 0; j < sortedArr.length(); j++) {
							JSONObject goodsObj = sortedArr.getJSONObject(j);
							if (goodsObj != null) {
								List<CartItem> items = parseItems(goodsObj);
								order.addItems(items);
							}
						}
					}
					orders.add(order);
				}
				// allChecked now reflects the entries parsed in this call, so the group's check
				// state is 1 only when all of them were checked.
				shopGroup.setCheckState(allChecked);
				shopGroup.setOrders(orders);

			} else {
				shopGroup = null;
			}

		}
		return shopGroup;
	}

	/**
	 * 构造到位列表数据
	 */
	private void addLocationItems(JSONObject sortedListArrObject) throws Exception {
		// Each vendor entry becomes zero or more single-item groups through parseProductSets.
		if (sortedListArrObject != null) {
			JSONObject sortedArrObject = null;
			if (!sortedListArrObject.isNull("sortedCartVO"))
				sortedArrObject = sortedListArrObject.getJSONObject("sortedCartVO");
			JSONArray jsonArray = sortedArrObject.getJSONArray("venderShopCartList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject groupObject = jsonArray.getJSONObject(i);
				List<CartGroup> cartGroups = parseProductSets(groupObject);
				shopGroups.addAll(cartGroups);// 根据产品集合构建CartGroup
			}
		}
	}

	/**
	 * 根据到位的商品集合信息构造CartGroups
	 */
	private List<CartGroup> parseProductSets(JSONObject vendorObject) throws Exception {
		// Builds one type-1 group per parsed item whose id matches a ShopItem wareId in the
		// application's list; items without a match are dropped. The shop id and name come from
		// the ShopItem, and venderType from the vendor's "popInfo".
		List<CartGroup> groups = new ArrayList<CartGroup>();
		JSONArray sortedArrObject = vendorObject.getJSONArray("sortedList");
		if (sortedArrObject != null && sortedArrObject.length() > 0) {
			for (int j = 0; j < sortedArrObject.length(); j++) {
				JSONObject sortedObj = sortedArrObject.getJSONObject(j);
				if (sortedObj != null) {
					List<CartItem> items = parseItems(sortedObj);
					for (CartItem item : items) {
						// The list is fetched again for each item, and the search stops at the
						// first matching wareId.
						List<ShopItem> shopItems = VMApplication.getInstance().getShopItems();
						ShopItem shopItem = null;
						for (ShopItem sItem : shopItems) {
							if (sItem.getWareId() == item.getId()) {
								shopItem = sItem;
								break;
							}
						}
						if (shopItem != null) {
							CartGroup group = new CartGroup();
							group.setType(1);
							// Group total is unit price times count, e.g. 19.9 × 2, passed through
							// AppUtils.formatPrice and parsed back to a float.
							group.setTotalPrice(Float.valueOf(AppUtils.formatPrice(item
									.getPrice()
									* item.getNum())));
							CartOrder order = new CartOrder();
							JSONObject popObject = vendorObject.getJSONObject("popInfo");
							order.setVenderId(shopItem.getShopId());
							order.setVenderName(shopItem.getShopName());
							order.setVenderType(popObject.getInt("venderType"));
							order.setGroupType(1);
							List<CartItem> orderItems = new ArrayList<CartItem>();
							orderItems.add(item);
							order.addItems(orderItems);
							List<CartOrder> orders = new ArrayList<CartOrder>();
							orders.add(order);
							group.setOrders(orders);
							groups.add(group);
						}
					}
				}
			}
		}
		return groups;
	}

	/**
	 * Dispatches on itemType: 1 goes to the single-item parser, and 4, 9 and 12 go to the
	 * product-set parser. Any other type, or a JSON error before or during parsing, returns null.
	 * A set-level checkType of 0 also lowers allChecked.
	 */
	private List<CartItem> parseItems(JSONObject sortedObj) {
		List<CartItem> items = null;
		try {
			int itemType = sortedObj.getInt("itemType");
			int num = sortedObj.getInt("num");
			int checked = sortedObj.getInt("checkType");
			if (allChecked == 1 && checked == 0) {
				allChecked = 0;
			}
			switch (itemType) {
			case 1:
				items = parseSingleItems(sortedObj, num, checked);
				break;
			case 4:
				items = parseProductSetItems(sortedObj, num, checked);
				break;
			case 9:
				items = parseProductSetItems(sortedObj, num, checked);
				break;
			case 12:
				items = parseProductSetItems(sortedObj, num, checked);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Builds exactly one item from "mainSku". Its price is in cents ("2990" becomes 29.9), and its
	 * targetId is set only when a "promotion" is present.
	 */
	private List<CartItem> parseSingleItems(JSONObject sortedObj, int num, int checked) throws JSONException {
		List<CartItem> items = new ArrayList<CartItem>();
		JSONObject mainSkuObj = sortedObj.getJSONObject("mainSku");
		CartItem item = new CartItem();
		item.setId(mainSkuObj.getLong("id"));
		item.setName(mainSkuObj.getString("name"));
		JSONObject jsonPrice = mainSkuObj.getJSONObject("price");
		String price = jsonPrice.getString("cent"); // 分
		item.setPrice(Float.valueOf(price) / 100);
		JSONObject promobj = null;
		if (!sortedObj.isNull("promotion")) {
			promobj = sortedObj.getJSONObject("promotion");
		}
		if (promobj != null) {
			item.setTargetId(promobj.getLong("promoId"));
		}
		item.setNum(num);
		item.setImgUrl(mainSkuObj.getString("imgUrl"));
		item.setCheckType(checked);
		item.setItemType(sortedObj.getInt("itemType"));
		items.add(item);
		// Only checked items join checkedItems; it is not cleared here, so repeat parses add to
		// what is already there.
		if (checked == 1) {
			checkedItems.add(item);
		}
		itemCount++;
		Log.d("cartItem", "单品+1: " + itemCount);
		return items;
	}

	/**
	 * Builds one item per "productSets" entry, taking num and checkType from each entry rather
	 * than from the set-level values passed in. All entries share the set's promoId, which is 0
	 * without a "promotion". Returns null when "productSets" is empty.
	 */
	private List<CartItem> parseProductSetItems(JSONObject sortedObj, int num, int checked) throws JSONException {
		List<CartItem> items = null;
		JSONArray proArr = sortedObj.getJSONArray("productSets");
		JSONObject promobj = null;
		if (!sortedObj.isNull("promotion")) {
			promobj = sortedObj.getJSONObject("promotion");
		}
		long promoId = promobj != null ? promobj.getLong("promoId") : 0;
		if (proArr != null && proArr.length() > 0) {
			items = new ArrayList<CartItem>();
			for (int i = 0; i < proArr.length(); i++) {
				CartItem item = new CartItem();
				JSONObject proObject = proArr.getJSONObject(i);
				JSONObject mainSkuObj = proObject.getJSONObject("mainSku");
				item.setId(mainSkuObj.getLong("id"));
				item.setName(mainSkuObj.getString("name"));
				JSONObject jsonPrice = mainSkuObj.getJSONObject("price");
				String price = jsonPrice.getString("cent");
				item.setPrice(Float.valueOf(price) / 100);
				item.setNum(proObject.getInt("num"));
				item.setTargetId(promoId);
				item.setImgUrl(mainSkuObj.getString("imgUrl"));
				int isChecked = proObject.getInt("checkType");
				// Any unchecked member lowers allChecked, just as an unchecked set does.
				if (allChecked == 1 && isChecked == 0) {
					allChecked = 0;
				}
				item.setCheckType(isChecked);
				item.setItemType(sortedObj.getInt("itemType"));
				if (isChecked == 1) {
					checkedItems.add(item);
				}
				itemCount++;
				Log.d("cartItem", "套装+1: " + itemCount);
				items.add(item);
			}
			return items;

		} else {
			return items;
		}
	}

	private List<CartItem> parseProductSetItems(JSONObject sortedObj) throws JSONException {
		List<CartItem> items = null;
		JSONArray proArr = sortedObj.getJSONArray("productSets");
		if (proArr != null && proArr.length() > 0) {
			items = new ArrayList<CartItem>();
			for (int i = 0; i < proArr.length(); i++) {
				CartItem item = new CartItem();
				JSONObject proObject = proArr.getJSONObject(i);
				JSONObject mainSkuObj = proObject.getJSONObject("mainSku");
				item.setId(mainSkuObj.getLong("id"));
				item.setName(mainSkuObj.getString("name"));
				item.setNum(mainSkuObj.getInt("num"));
				item.setImgUrl(mainSkuObj.getString("imgUrl"));
				item.setCheckType(mainSkuObj.getInt("checkType"));
				item.setItemType(mainSkuObj.getInt("itemType"));
			}
			return items;

		} else {
			return items;
		}
	}

	/**
	 * Images are cached on disk but not in memory and decoded as RGB_565. They are scaled exactly
	 * and fade in over 300 ms.
	 */
	private void initImageOptions(){
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 单个商品提交购物车操作（operate 4）
	 * @param cartItem
	 */
	void updateItemCount(CartItem cartItem){
		// Sends operate "4" with a single sku carrying the item's current num, itemType, id as a
		// string, and targetId for non-single types.
		RequestParams params = new RequestParams();
		JSONObject contentObject = new JSONObject();
		try {
			contentObject.put("operate", "4"); //移除
			JSONObject skuJSONObject = new JSONObject();
			skuJSONObject.put("num",
					cartItem.getNum());
			if (cartItem.getItemType() != 1) // item类型不是单品
			{
				skuJSONObject
						.put("targetId", cartItem.getTargetId());
			}
			skuJSONObject.put("itemType",cartItem.getItemType());
			skuJSONObject.put("id", cartItem.getId()+ "");
			JSONArray skus = new JSONArray();
			skus.put(skuJSONObject);
			contentObject.put("skus", skus);
			params.put("body", contentObject.toString());
			params.put("functionId", "cartOperate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, contentObject.toString());
	}

	/**
	 * 单个商品提交购物车操作（operate 3）
	 */
	void removeItem(CartItem item) {
		// Sends operate "3" for a single sku; unlike the other requests, targetId goes in as a
		// string.
		RequestParams params = new RequestParams();
		JSONObject contentObject = new JSONObject();
		try {
			contentObject.put("operate","3");
			JSONObject skuJSONObject = new JSONObject();
			skuJSONObject.put("id",item.getId() + "");
			skuJSONObject.put("num",item.getNum());
			JSONArray skus = new JSONArray();
			if (item.getItemType() != 1) // item类型不是单品
			{
				skuJSONObject
						.put("targetId",item.getTargetId()
								+ "");
			}
			skuJSONObject.put("itemType", item.getItemType());
			skus.put(skuJSONObject);
			contentObject.put("skus", skus);
			params.put("functionId", "cartOperate");
			params.put("body", contentObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, contentObject.toString());
	}

	/**
	 * 选中商品
	 * @param item 商品项
	 */
	void toggleItemCheck(CartItem item) {
		// An item with checkType 1 sends operate "6", and any other value sends "5", under
		// functionId "cartItemsOperate". The id goes in as a number, and local check state is not
		// changed here.
		RequestParams params = new RequestParams();
		JSONObject contentObject = new JSONObject();
		try {
			if (item.getCheckType() == 1) {
				contentObject.put("operate", "6");
			} else {
				contentObject.put("operate", "5");
			}
			JSONObject skuJSONObject = new JSONObject();
			skuJSONObject.put("id",item.getId());
			if (item.getItemType() != 1) // item类型不是单品
			{
				skuJSONObject.put("targetId",item.getTargetId());
			}
			skuJSONObject.put("itemType",item.getItemType());
			JSONArray skus = new JSONArray();
			skus.put(skuJSONObject);
			contentObject.put("skus", skus);
			params.put("functionId", "cartItemsOperate");
			params.put("body", contentObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, contentObject.toString());
	}

	/**
	 * 选中产品集
	 */
	void toggleShopCheck(CartGroup shopGroup) {
		// Only this group's items change in checkedItems and checkedStates, matching the request
		// below.
		setGroupChecked(shopGroup, shopGroup.getCheckState() != 1);

		// setGroupChecked leaves getCheckState unchanged, so state 1 sends "6" and anything else
		// sends "5", the same rule as toggleItemCheck.
		RequestParams params = new RequestParams();
		JSONObject contentObject = new JSONObject();
		try {
			if (shopGroup.getCheckState() == 1) {
				contentObject.put("operate", "6");
			} else {
				contentObject.put("operate", "5");
			}
			JSONArray skus = new JSONArray();
			// One sku per item across all of the group's orders, with id sent as a string.
			for (CartOrder order : shopGroup.getOrders()) {
				List<CartItem> items = order.getItems();
				for (CartItem item : items) {
					JSONObject skuJSONObject = new JSONObject();
					skuJSONObject.put("id",item.getId()+ "");
					if (item.getItemType() != 1) // item类型不是单品
					{
						skuJSONObject
								.put("targetId",item.getTargetId());
					}
					skuJSONObject.put("itemType",item.getItemType());
					skus.put(skuJSONObject);
				}
			}
			contentObject.put("skus", skus);
			params.put("functionId", "cartItemsOperate");
			params.put("body", contentObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		postCartRequest(params, contentObject.toString());
	}

	/**
	 * Removing before adding keeps each item in checkedItems at most once. checkedStates is keyed
	 * by the id string: item 11 checked gives "11"=true.
	 */
	private void setGroupChecked(CartGroup group, boolean checked) {
		for (CartOrder order : group.getOrders()) {
			for (CartItem item : order.getItems()) {
				checkedItems.remove(item);
				if (checked) {
					checkedItems.add(item);
				}
				checkedStates.put(item.getId() + "", checked);
			}
		}
	}

	/**
	 * Every cart operation shares this endpoint and hands its reply to CartLoadHandler for this
	 * activity.
	 */
	private void postCartRequest(RequestParams params, String encrypParams) {
		RequestHelper.postEncryptedBodyWithIp(this, 
				"http://gateway.example/client", encrypParams, params,
				new CartLoadHandler(this));
	}

	/**
	 * 结算商品
	 */
	void settleShopGroup(CartGroup orderList) {
		// The checks run in order: network, then login (canSubmit false goes to login), then the
		// virtual-item list is prepared, then at least one checked item is required.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (canSubmit) {
				prepareServiceEntity(orderList);
				if (hasCheckedItem(orderList)) {
					submitShopGroup(orderList);
				} else {
					ToastUtil.showToast(getApplicationContext(),"请选择至少一项商品");
				}
			} else {
				gotoLogin();
			}
		} else {
			ToastUtil.showToast(this,"网络出错，请检查网络配置！");
		}
	}

	private void submitShopGroup(CartGroup orderList) {
		// Type 0 is the "notloc" group from parseShopGroup; location groups from parseProductSets
		// have type 1.
		if (orderList.getType() == 0) {
			openRealOrder(orderList);
		} else {
			openVirtualOrder(orderList);
		}
	}

	/**
	 * 如果是实物商品则跳转到实物订单详情页
	 */
	private void openRealOrder(CartGroup subServiceList) {
		// Each checked item is copied field by field: id into time, name into id, imgUrl into
		// name, plus num and price as strings, itemType and targetId.
		selectedItems.clear();
		OrderDetail detail = new OrderDetail();
		List<CarOrder> carOrders = new ArrayList<CarOrder>();
		List<CartItem> items = new ArrayList<CartItem>();
		for (CartOrder order : subServiceList.getOrders()) {
			items.addAll(order.getItems());
		}
		for (CartItem item : items) {
			if (item.getCheckType() == 1) {
				CarOrder carItem = new CarOrder();
				carItem.setTime(item.getId());
				carItem.setNum(item.getNum()+"");
				carItem.setId(item.getName());
				carItem.setName(item.getImgUrl());
				carItem.setPrice(item.getPrice()+ "");
				carItem.setItemType(item.getItemType());
				carItem.setTargetId(item.getTargetId());
				carOrders.add(carItem);
				selectedItems.add(item);
			}
		}
		// With nothing checked only a toast is shown and no page opens.
		if (carOrders.size() < 1) {
			ToastUtil.showToast(this,"请至少选择一个商品");

		} else {
			detail.setCarOrders(carOrders);
			Intent intent = new Intent(ShoppingCartActivity.this,
					RealOrderDetailActivity.class);
			Bundle realOrder = new Bundle();
			realOrder.putSerializable("RealServiceDetail", detail);
			intent.putExtras(realOrder);
			startActivity(intent);
		}
	}


	/**
	 * 打开虚拟订单详情页
	 */
	private void openVirtualOrder(CartGroup orderList) {
		// Uses only the first order's first item, so the group must hold at least one order with
		// one item; groups from parseProductSets hold exactly one of each.
		List<CarInfo> cars = new ArrayList<CarInfo>();
		ShopItem shopItemEntity = new ShopItem();
		CartOrder order = orderList.getOrders().get(0);
		shopItemEntity.setShopId(order.getVenderId());
		shopItemEntity.setShopName(order.getVenderName());
		CarInfo car = new CarInfo();
		car.setSkuId(order.getItems().get(0).getId()+ "");
		car.setNum(order.getItems().get(0).getNum()+"");
		car.setTargetId(order.getItems().get(0).getTargetId());
		car.setItemType(order.getItems().get(0).getItemType());
		cars.add(car);
		serviceEntity.setCarInfos(cars);
		Intent intent = new Intent(getApplicationContext(),
				VirtualOrderDetailActivity.class);
		Bundle subOrder = new Bundle();
		serviceEntity.setShopItem(shopItemEntity);
		subOrder.putSerializable("ServiceDetailEntity", serviceEntity);
		intent.putExtras(subOrder);

		startActivity(intent);
	}


	/**
	 * 判断分组中是否被选中
	 */
	private boolean hasCheckedItem(CartGroup group) {
		// The labelled break stops both loops at the first item with checkType 1.
		boolean hasCheckedItem = false;
		outerloop: for (CartOrder order : group.getOrders()) {
			for (CartItem item : order.getItems()) {
				if (item.getCheckType() == 1) {
					hasCheckedItem = true;
					break outerloop;
				}
			}
		}
		return hasCheckedItem;
	}


	/**
	 * 设置全选
	 * 
	 * @param isAllChecked
	 *            true为全选false为全不选
	 */
	private void setAllChecked(boolean isAllChecked) {

		// Walks the visible rows three list levels deep and sets each product checkbox. getChildAt
		// covers only rows on screen, so rows beyond them are logged as null and skipped.
		for (int i = 0; i < cartListView.getCount(); i++) {
			if (cartListView.getChildAt(i) != null) {
				ListView subServiceLV = (ListView) cartListView.getChildAt(i)
						.findViewById(R.id.lsit_cartInfo);
				Log.d("cartCB", "list_cartInfo.getCount(): "
						+ subServiceLV.getCount());
				for (int j = 0; j < subServiceLV.getCount(); j++) {
					ListView subServiceDetail = (ListView) subServiceLV
							.getChildAt(j).findViewById(
									R.id.lsit_cartproduct);
					Log.d("cartCB", "list_cartproduct.getCount() "
							+ subServiceDetail.getCount());
					for (int w = 0; w < subServiceDetail.getCount(); w++) {
						CheckBox cb = (CheckBox) subServiceDetail.getChildAt(w)
								.findViewById(R.id.cart_product_cb);
						cb.setChecked(isAllChecked);
					}
				}
			} else {
				Log.d("cartCB", "listView.getChildAt(i) = null");
			}

		}
		// The model update below covers every group, whether or not its row was on screen.
		checkedItems.clear();
		for (CartGroup group : shopGroups) {
			setGroupChecked(group, isAllChecked);
		}

	}

	/**
	 * 准备虚拟商品的信息
	 */
	private void prepareServiceEntity(CartGroup orderList) {

		// Only non-zero (location) groups fill the list: one CarInfo per checked item with name,
		// ware id, price, image and count.
		if (orderList.getType() != 0) {
			List<CarInfo> cars = new ArrayList<CarInfo>();
			for (int i = 0; i < orderList.getOrders().size(); i++) {
				for(CartItem item: orderList.getOrders().get(i).getItems())
				{
					if(item.getCheckType() == 1)
					{
						CarInfo attrs = new CarInfo();
						attrs.setName(item.getName());
						attrs.setWareId(item.getId());
						attrs.setPrice(item.getPrice()+"");
						attrs.setImgUrl(item.getImgUrl());
						attrs.setNum(item.getNum()+"");
						cars.add(attrs);
						
					}
				}
			}
			serviceEntity.setCarInfos(cars);
		}
	}

	/**
	 * Shows the login tip, opens LoginActivity with a slide animation, and does not finish this
	 * activity.
	 */
	final void gotoLogin() {
		ToastUtil.showToast(getApplicationContext(), getResources()
				.getString(R.string.login_tip));
		startActivity(new Intent(getApplicationContext(),
				LoginActivity.class));
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}
}
