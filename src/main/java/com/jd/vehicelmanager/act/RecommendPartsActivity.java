/*
 * Lists the parts of a maintenance package and its optional on-site services, both taken from an
 * ItemCatalog in the launching intent, and adds the chosen ones to the shopping cart. onCreate
 * builds the views, then the image options, then the lists. Part choices live in each CarOrder's
 * selected flag and service choices in ProductInfo2.isEnabled. A "recommendpartsselected"
 * broadcast swaps a replacement item in through updateSelectedPart. The add-to-cart button gathers
 * the choices with getSelectedParts and posts them through addToCart and postCart. Both receivers
 * are registered in initLists and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainPartsAdapter;
import com.jd.vehicelmanager.adapter.RecommendPartsAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.cview.ListViewForScrollView;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import jd.wjlogin_sdk.login.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保养配件界面(显示车辆配件套餐零部件)
 */
public class RecommendPartsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int defaultValue = 0;

	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;
	/**
	 * 关闭当前界面广播
	 */
	private ActFinishBroadCastReceiver finishReceiver;
	/**
	 * 配件列表
	 */
	private ListViewForScrollView partsList;
	/**
	 * 上门服务列表
	 */
	private ListViewForScrollView serviceList;
	/**
	 * 配件列表适配器
	 */
	private RecommendPartsAdapter partsAdapter;
	/**
	 * 上门服务列表适配器
	 */
	private MaintainPartsAdapter serviceAdapter;
	/**
	 * 配件图片加载配置
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * 图片加载组件
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 加入购物车按钮
	 */
	private Button addCartButton;
	/**
	 * 配件选中广播接收器
	 */
	private SelectedPartReceiver selectedPartReceiver;
	/**
	 * 套餐配件实体列表
	 */
	private List<CarOrder> partEntities;
	/**
	 * 上门服务实体列表
	 */
	List<ProductInfo2> serviceEntities;
	/**
	 * 套餐编号
	 */
	private String combineId;

	/**
	 * 提示文字
	 */
	private TextView tipsText;

	/**
	 * 第一根横线
	 */
	View firstLineView;
	/**
	 * 第二根横线
	 */
	View secondLineView;
	/**
	 * 加载提示layout
	 */
	RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_parts);
		init();
	}

	private void init() {
		initViews();
		// initImageOptions must come before initLists, because the adapters are built with
		// imageOptions; in the other order they would receive null.
		initImageOptions();
		initLists();
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_recommend_parts_titlebar);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("保养配件");
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back))
				.setOnClickListener(this);
		// 加载提示layout
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_loading);
		// The blocker consumes touches while the loading overlay is visible, so taps don't reach
		// the lists underneath it.
		loadingLayout.setOnTouchListener(new LoadingTouchBlocker());
		tipsText = (TextView) findViewById(R.id.tips_txt);
		firstLineView = findViewById(R.id.tips_txt_line1);
		secondLineView = findViewById(R.id.tips_txt_line2);
		tipsText.setText("您还可以选购以下上门服务");
		// setPadding takes pixels, so this spacing varies in size with screen density.
		tipsText.setPadding(15, 15, 0, 15);
		partsList = (ListViewForScrollView) findViewById(R.id.list_recommend_parts);
		partsList.setOnItemClickListener(this);
		serviceList = (ListViewForScrollView) findViewById(R.id.list_recommend_service);
		// Taps on parts go to this activity's onItemClick, while taps on services go to a separate
		// PartItemClickListener.
		serviceList.setOnItemClickListener(serviceItemClickListener);
		// 购物车按钮
		cartIcon = (ImageView) findViewById(R.id.cart);
		cartIcon.setOnClickListener(this);
		// 加入购物车按钮
		addCartButton = (Button) findViewById(R.id.btn_add_shoppingcart);
		addCartButton.setOnClickListener(this);

		// 购物车数目
		cartImageLayout = findViewById(R.id.imag_lay);
		cartCountText = (TextView) findViewById(R.id.cart_num);
		cartImageLayout.setOnClickListener(this);

		cartCountText = (TextView) findViewById(R.id.cart_num);
		cartImageLayout = findViewById(R.id.imag_lay);
		// The cart badge reads the static ProductDetailActivity.cartCount once, while the views
		// are built. It is shown only for a positive count, and 0 hides it.
		if (ProductDetailActivity.cartCount > 0) {
			cartImageLayout.setVisibility(View.VISIBLE);
			cartCountText.setText(ProductDetailActivity.cartCount + "");
		} else {
			cartImageLayout.setVisibility(View.GONE);
			cartCountText.setText(ProductDetailActivity.cartCount + "");
		}
	}

	private void initLists() {
		finishReceiver = new ActFinishBroadCastReceiver(this);
		// Both receivers are registered here, before the intent is read, and onDestroy unregisters
		// the same two instances.
		registerFinishReceiver();
		selectedPartReceiver = new SelectedPartReceiver();
		registerSelectReceiver();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry an ItemCatalog under "combileEntity": getRecommendParts() supplies the
		// parts, getSecondaryItems() the services and getName() the combineId passed to both
		// adapters.
		ItemCatalog itemCatalog = (ItemCatalog) bundle
				.getSerializable("combileEntity");
		partEntities = itemCatalog.getRecommendParts();
		serviceEntities = itemCatalog.getSecondaryItems();
		combineId = itemCatalog.getName();
		partsAdapter = new RecommendPartsAdapter(getApplicationContext(),
				partEntities, imageOptions, imageLoader, combineId);
		partsList.setAdapter(partsAdapter);
		// The service section, made of the tip text and its two divider lines, appears only for a
		// non-empty service list. Otherwise serviceAdapter is never created and stays null.
		if (null != serviceEntities && 0 != serviceEntities.size()) {
			tipsText.setVisibility(View.VISIBLE);
			firstLineView.setVisibility(View.VISIBLE);
			secondLineView.setVisibility(View.VISIBLE);
			serviceAdapter = new MaintainPartsAdapter(getApplicationContext(),
					serviceEntities, imageOptions, imageLoader, combineId);
			serviceList.setAdapter(serviceAdapter);
		} else {
			tipsText.setVisibility(View.GONE);
			firstLineView.setVisibility(View.GONE);
			secondLineView.setVisibility(View.GONE);
		}

	}

	private void initImageOptions() {
		// Loading, empty-URI and failed images all show the same placeholder. RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4, and images are cached both in memory and on
		// disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * This field initializer runs while the object is constructed, before onCreate, so the
	 * listener already exists when initViews attaches it.
	 */
	private AdapterView.OnItemClickListener serviceItemClickListener = new PartItemClickListener(
			this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(RecommendPartsActivity.this,
				ProductDetailActivity.class);
		Bundle data = new Bundle();
		// position indexes partEntities directly, which works because partsAdapter was built on
		// that same list. The part's getTime() is what gets passed as productId, and FromFlag 2 is
		// sent along with it.
		data.putLong("productId", partEntities.get(position).getTime());
		data.putInt("FromFlag", 2);
		intent.putExtras(data);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:// 返回
			finish();
			break;
		case R.id.cart:
			// The SessionManager is created lazily and shared with the add-to-cart branch. A user
			// counts as logged in only when both a session token and a user id are present.
			if (null == loginHelper) {
				loginHelper = new SessionManager(RecommendPartsActivity.this,VMApplication.getLoginConfig());
			}
			if (loginHelper.hasSessionToken()&&loginHelper.hasUserId()) { // 已登录
				Intent intent = new Intent(RecommendPartsActivity.this,
						ShoppingCartActivity.class);
				Bundle bundle = new Bundle();
				// needBack true is passed to ShoppingCartActivity in the extras.
				bundle.putBoolean("needBack", true);
				intent.putExtras(bundle);
				startActivity(intent);
			} else { // 未登录
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.login_tip));
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
			break;
		case R.id.btn_add_shoppingcart: // 添加到购物车
			// 选中商品
			List<CarOrder> entities = getSelectedParts();
			// 如果所选的商品为0，则提示：请至少选择一种商品
			if (0 == entities.size()) {
				ToastUtil.showToast(getApplicationContext(), "请至少选择一种商品");
				return;
			}
			// Selection is checked before login, so a logged-out user with nothing selected sees
			// only the selection toast.
			if (null == loginHelper) {
				loginHelper = new SessionManager(RecommendPartsActivity.this,VMApplication.getLoginConfig());
			}
			if (loginHelper.hasSessionToken()&&loginHelper.hasUserId()) { // 已登录
				addToCart(entities);
			} else { // 未登录
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.login_tip));
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加入购物车
	 */
	private void addToCart(List<CarOrder> entities) {
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			// Each sku becomes {"id": getTime() as a string, "num": getNum()}; a part with time
			// 1234 and num "1" gives {"id":"1234","num":"1"}.
			obj.put("operate", "2");
			JSONArray skusArray = new JSONArray();
			for (CarOrder orderEntity : entities) {
				JSONObject entity = new JSONObject();
				entity.put("id", orderEntity.getTime() + "");
				entity.put("num", orderEntity.getNum());
				skusArray.put(entity);
			}
			obj.put("skus", skusArray);
			params.put("functionId", "cartOperate");
			params.put("body", obj.toString());
			// addCommonParams changes params in place; its return value isn't used here.
			addCommonParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// postCart comes after the try block, so it is reached even if building the JSON threw.
		// obj.toString() is sent as the encrypted body and is also stored in params under "body".
		postCart(params, obj.toString());
	}

	private RequestParams addCommonParams(RequestParams params) {
		// 添加公共参数
		params.put("ip", AppUtils.getLocalIpAddress());
		PreferencesHelper prefs = new PreferencesHelper(
				RecommendPartsActivity.this,
				"threeaddress");
		// Stored ids are used when present, each with its own default. With nothing stored, the
		// area string is province_city_area = "1_72_2799".
		int city_id = prefs.getInt("City_id", 72);
		int area_id = prefs.getInt("area_id", 2799);
		int province_id = prefs.getInt("province_id", 1);
		String area = province_id + "_" + city_id + "_" + area_id;
		params.put("area", area);
		return params;

	}

	/**
	 * 添加到购物车
	 */
	private void postCart(RequestParams params, String body) {
		// AddToCartHandler receives this activity so that it can act on the response.
		RequestHelper.postEncryptedBodyWithIp(RecommendPartsActivity.this,
				"http://gw.car.example/client", body, params,
				new AddToCartHandler(this));
	}

	/***********************************************************************************************
	 * 以下方法为选择配件事件处理
	 ***********************************************************************************************/

	private List<CarOrder> getSelectedParts() {
		// Parts count as selected when their check is on; enabled services are turned into CarOrder
		// entries whose id comes from getSkuId() and whose quantity is always "1".
		List<CarOrder> entities = new ArrayList<CarOrder>();
		for (int i = 0; i < partEntities.size(); i++) {
			if (partEntities.get(i).selected) {
				entities.add(partEntities.get(i));
			}
		}
		// Services are only scanned when the list is non-null and non-empty. Both branches return
		// the same list, which holds the selected parts first and then the enabled services.
		if (null != serviceEntities && 0 < serviceEntities.size()) {
			for (int i = 0; i < serviceEntities.size(); i++) {
				if (serviceEntities.get(i).isEnabled()) {
					CarOrder entity = new CarOrder();
					// getSkuId() must hold a numeric id, since Long.valueOf throws
					// NumberFormatException on anything else.
					entity.setTime(Long.valueOf(serviceEntities.get(i)
							.getSkuId()));
					entity.setNum("1");
					entities.add(entity);
				}
			}
			return entities;
		} else {
			return entities;
		}

	}

	class SelectedPartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry a CarOrder under "GoodEntity" in its extras.
			if (null != context && null != intent) {
				CarOrder entity = (CarOrder) intent.getExtras()
						.getSerializable("GoodEntity");
				updateSelectedPart(entity);
			}
		}

	}

	/**
	 * The replacement goes to the adapter's currently selected part if there is one, otherwise to
	 * the selected service; the target is marked selected/enabled so getSelectedParts includes it.
	 */
	private void updateSelectedPart(CarOrder entity) {
		// With no parts in the package, the replacement is dropped, even if a service is the
		// current selection.
		if (null == partEntities || 0 == partEntities.size()) {
			return;
		} else {
			// A selected part takes priority: the service adapter is consulted only when
			// partsAdapter has no selected item.
			CarOrder part = partsAdapter.getSelectedItem();
			if (null != part) {
				// Time, phone, id, price and name are copied onto the existing part object, so
				// partEntities sees the change without the entry being replaced.
				part.setTime(entity.getTime());
				part.setPhone(entity.getPhone());
				part.setId(entity.getId());
				part.setPrice(entity.getPrice());
				part.setName(entity.getName());
				part.selected = true;
				partsAdapter.setSelectedItem(part);
				partsAdapter.notifyDataSetChanged();
			} else {
				ProductInfo2 entity1 = serviceAdapter.getSelectedItem();
				if (null != entity1) {
					// For services the fields map across as time→skuId (as text), price→jdPrice,
					// id→price and name→imageUrl.
					entity1.setSkuId(entity.getTime() + "");
					entity1.setJdPrice(entity.getPrice());
					entity1.setPrice(entity.getId());
					entity1.setImageUrl(entity.getName());
					entity1.setEnabled(true);
					serviceAdapter
							.setSelectedItem(entity1);
					serviceAdapter.notifyDataSetChanged();

				}
			}
		}

	}

	/**
	 * The handler is built in a field initializer and holds a reference to this activity.
	 */
	Handler handler = new CartCountHandler(
			RecommendPartsActivity.this);
	TextView cartCountText;
	View cartImageLayout;
	private ImageView cartIcon;
	private SessionManager loginHelper;

	/***********************************************************************************************
	 * 广播
	 ***********************************************************************************************/
	/**
	 * 注册关闭当前界面广播
	 */
	private void registerFinishReceiver() {
		IntentFilter finishFilter = new IntentFilter();
		// Any sender of "autoActFinish" can close this screen through ActFinishBroadCastReceiver.
		finishFilter.addAction("autoActFinish");
		registerReceiver(finishReceiver, finishFilter);
	}

	/**
	 * 注销关闭当前界面广播
	 */
	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	/**
	 * 注册配件选中广播接收器
	 */
	private void registerSelectReceiver() {
		IntentFilter selectedFilter = new IntentFilter();
		selectedFilter
				.addAction("recommendpartsselected");
		// Receivers registered through the activity must be unregistered before it is destroyed,
		// which onDestroy does.
		registerReceiver(selectedPartReceiver, selectedFilter);
	}

	/**
	 * 注销配件选中广播接收器
	 */
	private void unregisterSelectReceiver() {
		unregisterReceiver(selectedPartReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver was registered exactly once in initLists, so each is unregistered once
		// here.
		unregisterFinishReceiver();
		unregisterSelectReceiver();
	}

	/***********************************************************************************************
	 * 内部类部分
	 ***********************************************************************************************/
	private class LoadingTouchBlocker implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The event is consumed only while the overlay is visible. When it is hidden, false
			// lets the touch pass through.
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
	}
}
