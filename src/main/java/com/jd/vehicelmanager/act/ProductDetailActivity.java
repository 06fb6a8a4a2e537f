/*
 * Shows one product's detail screen. It reads the product id and an entry mode from the launching
 * intent, posts a product query, and parses the JSON into a CarOrder, an image URL list and a
 * comment summary; it then posts MSG_SUCCESS or MSG_FAILURE to detailHandler. A second query
 * fetches color and size options, which are laid out as wrapping rows of buttons in a right-side
 * popup; tapping one swaps productId and re-runs both queries. The action button's result depends
 * on fromFlag, itemType and login state, and may stage a CheckoutSession on the application and
 * post a cart operation with a fly-to-cart animation. The delivery address is kept in the
 * "threeaddress" preferences and the province/city/area/town fields, which feed the cart and stock
 * requests; two broadcast receivers are registered in initData and unregistered in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CommentAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.Catalog;
import com.jd.vehicelmanager.bean.CheckoutSession;
import com.jd.vehicelmanager.bean.ConfigItem;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.ServiceDetailPlaceholder;
import com.jd.vehicelmanager.bean.ServiceItem4;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.cview.CustomPagerScrollView;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.AppUtils;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dranovik.example.progressbar.CircularProgress;
import com.loopj.android.http.RequestParams;

/**
 * Serves as the image pager's page-change listener, to move the dot indicator, and as the one
 * click listener passed as this in bindViews; onClick dispatches on the view id.
 */
public class ProductDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout sizeItemContainer;
	LinearLayout loadingFailureLayout;
	private LinearLayout commentLayout;
	private LinearLayout selectStoreLayout;
	private LinearLayout pointLayout;
	private View storeSectionView;
	private LayoutInflater inflater;
	RelativeLayout standardNoDataView;
	private RelativeLayout addressLayout;
	private ImageButton filterButton;
	View cartImageLayout;
	private LinearLayout sizeArea;
	LinearLayout standardFailureView;
	private LinearLayout detailLayout;
	private LinearLayout standardLayout;
	private LinearLayout colorArea;
	private LinearLayout colorItemContainer;
	LinearLayout storeInfoLayout;
	RelativeLayout standardLoadingView;
	RelativeLayout loadingNoDataLayout;
	private RelativeLayout actionLayout;
	RelativeLayout loadingLayout;
	/**
	 * Shared loader instance, also used by PagerImageAdapter to fill each page with imageOptions.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Animation shadowShowAnim;
	private CustomPagerScrollView scrollView;
	private View addressDividerTop;
	Animation shadowHideAnim;
	private View actionDistanceView;
	/**
	 * Replaced with a fresh list on every successful detail parse; its size decides how many pager
	 * pages and indicator dots renderProduct builds.
	 */
	List<String> imageUrls = new ArrayList<String>();
	private String provinceName;
	private View standardPopupView;
	private DisplayImageOptions imageOptions;
	private String cityName, areaName, townName;
	/**
	 * The four area ids start from preferences with 0 as fallback; the cart path in onClick
	 * refuses products with owner "0" until province, city and area are all above 0.
	 */
	int cityId;
	int provinceId;
	private int townId;
	int areaId;
	/**
	 * One indicator dot per image, rebuilt by renderProduct; onPageSelected indexes into it by
	 * page position.
	 */
	private View[] pointViews;
	private View addressDividerBottom;
	View shadowView;
	private int halfScreenWidth;
	/**
	 * Screen width in pixels, used for the square pager and embedded in each image URL; on a 1080
	 * px screen the URL segment becomes "s1080x1080_" followed by the image path, so the server
	 * returns images sized to the pager.
	 */
	private int imageSize;
	private ViewPager picPager;
	private TextView nameText;
	private TextView introText;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView standardText;
	private TextView commentRateText;
	private TextView commentCountText;
	TextView cartNumText;
	private TextView addressText;
	TextView hasProductText;
	private TextView storeNameText;
	private TextView footerText;
	private TextView storeTipsText;
	private ImageView cartIcon;
	private SlistView recommendList;
	private List<ServiceItem4> commentList;
	private CommentAdapter commentAdapter;
	Button actionButton;
	private PopupWindow standardPopup;
	/**
	 * Created lazily on the first openCart call and reused after that; the action button and
	 * openClearCarOrder build their own sessions instead.
	 */
	private jd.wjlogin_sdk.login.SessionManager loginUser;
	PreferencesHelper addressPrefs;
	private LocalDataDao storeDao;
	/**
	 * Catalog fields are reused for comment data: name holds the good-rate text, categoryId the
	 * total count, sortOrder good, level general and count poor comments.
	 */
	private Catalog commentSummary;
	/**
	 * Entries map enabled to the server's isSelected flag, timestamp to the skuId and value to the
	 * size text; the list is only replaced when the response carries a non-empty array, so
	 * otherwise the earlier list stays.
	 */
	private List<ConfigItem> sizeList;
	/**
	 * Same layout as sizeList, except the color text is kept in the key field.
	 */
	private List<ConfigItem> colorList;
	private ActFinishBroadCastReceiver finishReceiver;
	/**
	 * Defaults to 1; 0 hides the cart, forces the buy-now label and sends the action button to the
	 * recommended-parts screen.
	 */
	private int itemType = 1;
	/**
	 * inStock must be true before a product with owner "0" is added to the cart; currentStore is
	 * read from the intent only in mode 4.
	 */
	boolean inStock, currentStore;
	ShopItem storeInfo;
	/**
	 * When this equals the out-of-stock text, the action button shows a toast and stops before any
	 * login or mode handling.
	 */
	String stockStatus;
	/**
	 * Set only in modes 3 and 4; it picks the action label, the store section's text and dividers,
	 * and whether the filter button opens the map of the chosen store or the nearby-store list.
	 */
	boolean clearCar = false;
	/**
	 * The SKU currently shown; SkuClickListener overwrites it, and every request builder reads it
	 * when the body is made.
	 */
	long productId;
	/**
	 * Null until the first successful detail parse and never cleared afterwards; renderProduct,
	 * saveSelectedGood and several click paths dereference it.
	 */
	CarOrder product;
	/**
	 * Message codes: MSG_SUCCESS and MSG_FAILURE go to both handlers, while MSG_NO_DATA is posted
	 * only by parseSkuOptions when the response has no data object.
	 */
	private static final int MSG_SUCCESS = 1;
	static final int MSG_FAILURE = 2;

	private static final int MSG_NO_DATA = 3;
	private static final int MSG_LIMIT = 10;
	/**
	 * fromFlag selects one of the entry modes 0 to 4 in initData and stays 0 when the intent has
	 * no extras; fromBattery is forwarded to the tyre screen only when above 0.
	 */
	private int fromFlag, fromBattery;
	private String modelId;
	private StoreChangeReceiver storeChangeReceiver;
	/**
	 * Static, so the count is shared by every instance; bindViews shows the badge only when it is
	 * above 0.
	 */
	public static int cartCount;
	/**
	 * Both handlers are built with this activity; detailHandler receives the product-detail
	 * outcome and skuHandler the color/size outcome.
	 */
	Handler detailHandler = new ProductDetailHandler(this);
	Handler skuHandler = new ProductDetailStateHandler(this);
	/**
	 * Read from the intent only in mode 3 and consumed by openClearCarOrder.
	 */
	private ServiceDetailPlaceholder serviceEntity = null;
	/**
	 * A single instance reused by requestStockByArea; each call overwrites its functionId and body
	 * entries.
	 */
	RequestParams requestParams = new RequestParams();

	/**
	 * Returns true while the loading overlay is visible, which consumes the touch so views
	 * underneath get nothing; once the overlay is hidden it returns false and touches pass
	 * through.
	 */
	private class LoadingTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return loadingLayout.getVisibility() == View.VISIBLE;
		}

	}

	/**
	 * Bound to one color or size button, carrying the SKU id that button stands for.
	 */
	class SkuClickListener implements View.OnClickListener {
		long skuId;

		public SkuClickListener(long skuId) {
			this.skuId = skuId;
		}

		@Override
		public void onClick(View v) {
			// productId has to change before both requests, because each reads it when it builds
			// its JSON body.
			productId = skuId;
			requestProductDetail();
			requestSkuOptions();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetail);
		initPage();
	}

	/**
	 * bindViews must come first because initData changes the bound views; imageOptions is built
	 * before the detail request, so it exists by the time pager pages load images.
	 */
	private void initPage() {
		bindViews();
		initData();
		initImageOptions();
		requestProductDetail();
	}

	private void bindViews() {
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);
		scrollView = (CustomPagerScrollView) findViewById(R.id.productscroll);
		selectStoreLayout = (LinearLayout) findViewById(R.id.select_store);
		storeSectionView = findViewById(R.id.layout_d1);
		storeTipsText = (TextView) findViewById(R.id.store_tips);
		storeInfoLayout = (LinearLayout) findViewById(R.id.store_info);
		storeNameText = (TextView) findViewById(R.id.store_name);
		shadowView = findViewById(R.id.layout_product_detail_shadow);
		hasProductText = (TextView) findViewById(R.id.hasproduct);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setOnClickListener(this);
		cartNumText = (TextView) findViewById(R.id.cart_num);
		cartImageLayout = findViewById(R.id.imag_lay);
		// The badge shows the static cart count only when it is positive; the text is set in both
		// branches so it never shows an old value.
		if (cartCount > 0) {
			cartImageLayout.setVisibility(View.VISIBLE);
			cartNumText.setText(cartCount + "");
		} else {
			cartImageLayout.setVisibility(View.GONE);
			cartNumText.setText(cartCount + "");
		}
		addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
		addressLayout.setOnClickListener(this);
		addressDividerTop = findViewById(R.id.layout_d112);
		addressDividerBottom = findViewById(R.id.layout_d111);
		cartIcon = (ImageView) findViewById(R.id.cart);
		cartIcon.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		// The popup's content is inflated once with no parent, and its children are kept in
		// fields; the PopupWindow itself is only created in showStandardPopup.
		standardPopupView = inflater.inflate(
				R.layout.layout_standrad_pop, null);
		colorArea = (LinearLayout) standardPopupView
				.findViewById(R.id.layout_color_area);
		colorItemContainer = (LinearLayout) standardPopupView
				.findViewById(R.id.layout_color_horitem);
		sizeArea = (LinearLayout) standardPopupView
				.findViewById(R.id.layout_size_area);
		sizeItemContainer = (LinearLayout) standardPopupView
				.findViewById(R.id.layout_size_horitem);
		Button dismissBtn = (Button) standardPopupView
				.findViewById(R.id.btn_standrad_dismiss);
		dismissBtn.setOnClickListener(this);
		standardLoadingView = (RelativeLayout) standardPopupView
				.findViewById(R.id.layout_standrad_loading);
		standardFailureView = (LinearLayout) standardPopupView
				.findViewById(R.id.layout_standrad_failure);
		standardFailureView.setOnClickListener(this);
		standardNoDataView = (RelativeLayout) standardPopupView
				.findViewById(R.id.layout_standrad_nodata);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_serviceintro_back);
		filterButton = (ImageButton) findViewById(R.id.ib_serviceintro_filter);
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		// setOnClickListener marks the view clickable, so it is turned off here afterwards;
		// renderProduct turns it back on once product is set, which is what the filter branch of
		// onClick relies on.
		filterButton.setClickable(false);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_loading);
		// The loading overlay swallows touches while it is showing, as LoadingTouchListener
		// explains.
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_productdetail_loading_failure);
		loadingFailureLayout.setOnClickListener(this);
		loadingNoDataLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_nodata);
		actionLayout = (RelativeLayout) findViewById(R.id.layout_product_detail_action_content);
		actionButton = (Button) findViewById(R.id.btn_product_detail_action);
		actionButton.setOnClickListener(this);
		picPager = (ViewPager) findViewById(R.id.pager_product_piclist);
		// The pager is made a square as wide as the screen, matching the size put into the image
		// URLs.
		halfScreenWidth = DeviceUtil.screenHeight / 2;
		imageSize = DeviceUtil.screenWidth ;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				imageSize, imageSize);
		picPager.setLayoutParams(params);
		picPager.setOnPageChangeListener(this);
		nameText = (TextView) findViewById(R.id.tv_product_name);
		introText = (TextView) findViewById(R.id.tv_product_intro);
		priceText = (TextView) findViewById(R.id.tv_product_price);
		marketPriceText = (TextView) findViewById(R.id.tv_product_market_price);
		// OR-ing the strike-through flag into the existing paint flags keeps flags such as
		// anti-aliasing.
		marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		detailLayout = (LinearLayout) findViewById(R.id.layout_detail);
		detailLayout.setOnClickListener(this);
		standardLayout = (LinearLayout) findViewById(R.id.layout_standard);
		standardLayout.setOnClickListener(this);
		standardText = (TextView) findViewById(R.id.tv_standard_content);
		commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
		commentLayout.setOnClickListener(this);
		commentRateText = (TextView) findViewById(R.id.tv_comment_rate);
		commentCountText = (TextView) findViewById(R.id.tv_comment_count);
		recommendList = (SlistView) findViewById(R.id.list_recommend_comment);
		recommendList.setFocusable(false);
		actionDistanceView = findViewById(R.id.layout_product_detail_action_content_distance);
		shadowShowAnim = AnimationUtils.loadAnimation(this,
				R.anim.shadow_alpha);
		shadowHideAnim = AnimationUtils.loadAnimation(this,
				R.anim.shadow_dismiss_alpha);

	}

	private void initData() {

		// The preference keys differ in case, such as "City_id" against "province_id", and
		// onActivityResult writes the same keys back.
		addressPrefs = new PreferencesHelper(this, "threeaddress");
		storeDao = new LocalDataDao(this);
		finishReceiver = new ActFinishBroadCastReceiver(this);
		registerFinishReceiver();
		storeChangeReceiver = new StoreChangeReceiver();
		registerStoreReceiver();
		// The fallback names apply only when nothing has been saved; the id fallbacks of 0 keep
		// the cart path blocked until an area is picked.
		provinceName = addressPrefs.getString("proName", "北京");
		cityName = addressPrefs.getString("cityName", "朝阳区");
		areaName = addressPrefs.getString("areaName", "三环以内");
		townName = addressPrefs.getString("townName", "");
		provinceId = addressPrefs.getInt("province_id", 0);
		cityId = addressPrefs.getInt("City_id", 0);
		areaId = addressPrefs.getInt("area_id", 0);
		townId = addressPrefs.getInt("town_id", 0);
		addressText.setText(provinceName + cityName + areaName + townName);
		// Without extras, productId stays 0 and fromFlag 0, so the switch below takes the buy-now
		// branch.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getLong("productId");
			fromFlag = bundle.getInt("FromFlag");
			fromBattery = bundle.getInt("frombattery");
			modelId = bundle.getString("modelId");
			itemType = bundle.getInt("itemType", 1);
			// itemType 0 hides the cart straight away; the label is overridden after the switch so
			// that no mode can replace it.
			if (itemType == 0) {
				cartIcon.setVisibility(View.GONE);
				cartImageLayout.setVisibility(View.GONE);
			}
		}
		// Cases 3 and 4 read bundle without a null check; they can only be reached when bundle was
		// non-null, because fromFlag stays 0 otherwise.
		switch (fromFlag) {

		// Mode 0 is direct purchase: the action later opens ChangeTyreActivity, so the cart is
		// hidden.
		case 0:
			actionButton.setText("立即购买");
			cartIcon.setVisibility(View.GONE);
			cartImageLayout.setVisibility(View.GONE);
			break;
		// Mode 1 picks this product for a calling screen: the action broadcasts it and finishes,
		// so no cart is shown.
		case 1:
			cartIcon.setVisibility(View.GONE);
			cartImageLayout.setVisibility(View.GONE);
			actionButton.setText("选择当前商品");
			break;
		// Mode 2 is view-only: the action bar, the standard row and its divider are hidden.
		case 2:
			actionLayout.setVisibility(View.GONE);
			standardLayout.setVisibility(View.GONE);
			actionDistanceView.setVisibility(View.GONE);
			findViewById(R.id.layout_d2).setVisibility(View.GONE);
			break;
		// Mode 3 is a store service: it takes the service entity, the store and the clear-car
		// flag, and can disable buying through the isNotBuy extra.
		case 3:
			serviceEntity = (ServiceDetailPlaceholder) bundle
					.getSerializable("serviceDetailEntity");
			storeInfo = (ShopItem) bundle
					.getSerializable("StoreInfo");
			clearCar = bundle.getBoolean("isClearCar");
			boolean notBuy = bundle.getBoolean("isNotBuy", false);
			if (notBuy) {
				actionButton.setEnabled(false);
			} else {
				actionButton.setEnabled(true);
			}
			if (clearCar) {
				cartIcon.setVisibility(View.GONE);
				cartImageLayout.setVisibility(View.GONE);
				actionButton.setText("立即购买");
			} else {
				actionButton.setText("加入购物车");
			}
			// initPage runs this before requestProductDetail, so product is still null here and
			// showStoreSection does nothing; renderProduct calls it again once the data has
			// arrived.
			showStoreSection();
			break;
		// Mode 4 saves the store passed in against this productId, updating the row when one
		// already exists so the same product is not stored twice, then reloads the application's
		// store list.
		case 4:
			actionButton.setText("加入购物车");
			storeInfo = (ShopItem) bundle
					.getSerializable("StoreInfo");
			clearCar = bundle.getBoolean("isClearCar");
			this.currentStore = bundle.getBoolean("isCurrentStore");
			if (storeInfo != null) {
				storeInfo.setItemId(productId);
				if (storeDao.hasStoreProduct(productId + "")) {
					storeDao.updateStore(storeInfo);
				} else {
					storeDao.saveStore(storeInfo);
				}
			}
			VMApplication.cityList = storeDao.getAllStores();
			break;
		}
		if (itemType == 0) {
			actionButton.setText("立即购买");
		}
	}

	/**
	 * Acts only for products whose owner (the parsed isLOC value) is not "0"; it swaps the address
	 * row for the store picker, and with a null product it does nothing.
	 */
	private void showStoreSection() {
		if (product != null && !"0".equals(product.getOwner())) {
			addressLayout.setVisibility(View.GONE);
			findViewById(R.id.layout_d3).setVisibility(View.GONE);
			storeInfoLayout.setOnClickListener(new ProductDetailStoreClickListener(this));
			// A preset store exists only in clear-car mode with storeInfo set; it is shown as the
			// current store, and the top divider is tinted in place of the bottom one.
			if (clearCar && storeInfo != null) {
				storeTipsText.setText("当前门店");
				storeInfoLayout.setVisibility(View.VISIBLE);
				storeNameText.setText(storeInfo.getName() + "\n"
						+ "地址：" + storeInfo.getAddress());
			}
			selectStoreLayout.setVisibility(View.VISIBLE);
			storeSectionView.setVisibility(View.VISIBLE);
			storeSectionView
					.setBackgroundResource(R.color.diccount_view_bg_color);
			if (clearCar && storeInfo != null) {
				this.addressDividerTop
						.setBackgroundResource(R.color.diccount_view_bg_color);
			} else {
				this.addressDividerBottom
						.setBackgroundResource(R.color.diccount_view_bg_color);
			}
			selectStoreLayout.setOnClickListener(new ProductDetailStoreListClickListener(this));
		}
	}

	/**
	 * A transparent drawable covers the loading, empty and failed states; RGB_565 uses 2 bytes per
	 * pixel against 4 for ARGB_8888, and images are cached in memory and on disk.
	 */
	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transparent_background)
				.showImageForEmptyUri(R.drawable.transparent_background)
				.showImageOnFail(R.drawable.transparent_background).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Requires product to be non-null. It can run again after a SKU switch, so the dots are
	 * cleared and the pager adapter replaced each time.
	 */
	final void renderProduct() {
		showStoreSection();
		// Filter and store controls apply only to products whose owner is not "0".
		if ("0".equals(product.getOwner())) {
			filterButton.setVisibility(View.GONE);
		} else {
			filterButton.setVisibility(View.VISIBLE);
		}
		filterButton.setClickable(true);
		pointLayout.removeAllViews();
		if (imageUrls != null && imageUrls.size() > 0) {
			Logger.info("info", "======urlsize====" + imageUrls.size());
			picPager.setAdapter(new PagerImageAdapter(imageUrls));
			pointViews = new View[imageUrls.size()];
			// Dots are 20 by 20 px; the first starts highlighted, and the rest use the gray circle
			// at alpha 60 out of 255.
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[i] = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						20, 20);
				params.setMargins(5, 10, 5, 10);
				pointViews[i].setLayoutParams(params);
				if (i == 0) {
					pointViews[i]
							.setBackgroundResource(R.drawable.shape_gray_circle_blue);
				} else {
					pointViews[i]
							.setBackgroundResource(R.drawable.shape_gray_circle);
					pointViews[i].getBackground().setAlpha(60);
				}
				pointLayout.addView(pointViews[i]);

			}

		}
		// getId holds the product name, getArea the ad text and getPhone the market price, as set
		// in parseProductDetail.
		nameText.setText(product.getId());
		if (product.getArea() != null && !product.getArea().equals("")) {
			this.introText.setVisibility(View.VISIBLE);
			this.introText.setText(product.getArea());
		} else {
			this.introText.setVisibility(View.GONE);
		}
		// A price that was missing in the response shows the placeholder text substituted during
		// parsing.
		priceText.setText("¥" + product.getPrice());
		marketPriceText.setText("市场价:¥" + product.getPhone());
		// The standard row is shown only when color and model are both non-empty; otherwise the
		// row and its divider are hidden.
		if (product.getColor() != null && !"".equals(product.getColor())
				&& product.getModel() != null && !"".equals(product.getModel())) {
			standardText.setText(product.getColor() + "   "
					+ product.getModel());
		} else {
			standardLayout.setVisibility(View.GONE);
			findViewById(R.id.layout_d2).setVisibility(View.GONE);
		}
		if (commentSummary != null) {
			commentRateText.setText(commentSummary.getName());
			// categoryId holds the total comment count, so 120 reviews shows as "(120人评价)".
			commentCountText.setText("(" + commentSummary.getCategoryId() + "人评价)");
		}
		// The comment adapter is only replaced when the new list has entries.
		if (commentList != null && commentList.size() > 0) {
			commentAdapter = new CommentAdapter(
					getApplicationContext(), commentList);
			recommendList.setAdapter(commentAdapter);
		}
	}

	/**
	 * Sends a body such as {"wareId":"123","queryType":"34"} under functionId "wareMessage"; the
	 * SKU goes as a string.
	 */
	private void requestProductDetail() {

		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			body.put("wareId", productId + "");
			body.put("queryType", "34");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "wareMessage");
		params.put("body", body.toString());
		Logger.info("info", "========params===" + params.toString());
		RequestHelper
				.postWithUserAgent(ProductDetailActivity.this,
						"http://api.mall.example/client", params,
						new ProductDetailInfoResponseHandler(this));
	}

	/**
	 * Only a code of "0" with a data object and a product counts as success. Any missing required
	 * field (code, wareId, imgurl, the comment counts or a score) throws, and the catch posts
	 * MSG_FAILURE.
	 */
	void parseProductDetail(JSONObject object) {
		try {
			String code = object.getString("code");
			if ("0".equals(code)) {
				JSONObject data = object.isNull("data") ? null : object
						.getJSONObject("data");
				if (data != null) {

					// Each successful parse starts a new list; when imagePaths is absent it stays
					// empty, and renderProduct then skips the pager and dots.
					imageUrls = new ArrayList<String>();
					JSONArray imagePaths = data.isNull("imagePaths") ? null
							: data.getJSONArray("imagePaths");
					if (imagePaths != null && imagePaths.length() > 0) {
						for (int i = 0; i < imagePaths.length(); i++) {
							JSONObject urlObj = imagePaths.getJSONObject(i);
							String bigpath = urlObj.isNull("bigpath") ? null
									: urlObj.getString("bigpath");
							String imgUrl = "http://images.mall.example/car/s"
									+ imageSize + "x" + imageSize + "_"
									+ bigpath;
							imageUrls.add(imgUrl);
						}
					}

					JSONObject productInfoObj = data.isNull("productInfo") ? null
							: data.getJSONObject("productInfo");
					if (productInfoObj != null) {
						// When productInfo is absent, product keeps whatever an earlier parse set,
						// and the success check at the end sees that value.
						product = new CarOrder();
						String wname = productInfoObj.isNull("wname") ? ""
								: productInfoObj.getString("wname");
						String adword = productInfoObj.isNull("adword") ? ""
								: productInfoObj.getString("adword");
						// Missing prices become a placeholder text, so later string use never
						// meets null.
						String jdPrice = productInfoObj.isNull("jdPrice") ? "暂无价格"
								: productInfoObj.getString("jdPrice");
						String marketPrice = productInfoObj
								.isNull("marketPrice") ? "暂无价格"
								: productInfoObj.getString("marketPrice");
						String size = productInfoObj.isNull("size") ? null
								: productInfoObj.getString("size");
						String color = productInfoObj.isNull("color") ? null
								: productInfoObj.getString("color");
						String isLOC = productInfoObj.isNull("isLOC") ? null
								: productInfoObj.getString("isLOC");
						String itemModel = productInfoObj.isNull("itemModel") ? null
								: productInfoObj.getString("itemModel");
						String jdcat2 = productInfoObj.isNull("jdcat2") ? null
								: productInfoObj.getString("jdcat2");
						String jdcat3 = productInfoObj.isNull("jdcat3") ? null
								: productInfoObj.getString("jdcat3");
						String keywords = productInfoObj.isNull("keywords") ? null
								: productInfoObj.getString("keywords");
						long wareId = productInfoObj.getLong("wareId");
						String imgurl = productInfoObj.getString("imgurl");
						product.setId(wname);
						product.setSize(size);
						product.setColor(color);
						product.setArea(adword);
						product.setPrice(jdPrice);
						product.setOwner(isLOC);
						// The quantity is fixed at "1"; addProductToCart sends it as the cart
						// quantity.
						product.setNum("1");
						product.setModel(itemModel);
						product.setKeyword(keywords);
						product.setRemark(jdcat2);
						product.setStatus(jdcat3);
						product.setPhone(marketPrice);
						// The name field holds a 200 by 200 thumbnail URL, which saveSelectedGood
						// later copies into the brand field of CarInfo.
						product.setName("http://images.mall.example/car/s200x200_"
								+ imgurl);
						// wareId is kept in both time and skuId; cart, stock and store requests
						// read it back through getTime.
						product.setTime(wareId);
						product.setSkuId(wareId);
					}
					JSONObject commentInfo = data.isNull("commentInfo") ? null
							: data.getJSONObject("commentInfo");
					if (commentInfo != null) {
						// commentSummary is created as soon as commentInfo exists, even when the
						// summary object inside it is missing, so renderProduct may show an empty
						// rate.
						commentSummary = new Catalog();
						JSONObject productCommentSummary = commentInfo
								.isNull("productCommentSummary") ? null
								: commentInfo
										.getJSONObject("productCommentSummary");
						if (productCommentSummary != null) {
							int commentCount = productCommentSummary
									.getInt("commentCount");
							int goodCount = productCommentSummary
									.getInt("goodCount");
							int generalCount = productCommentSummary
									.getInt("generalCount");
							int poorCount = productCommentSummary
									.getInt("poorCount");
							String goodRateShow = productCommentSummary
									.getString("goodRateShow");
							commentSummary.setCount(poorCount);
							commentSummary.setCategoryId(commentCount);
							commentSummary.setSortOrder(goodCount);
							commentSummary.setLevel(generalCount);
							// A goodRateShow of "98" is shown as "好评度98%".
							commentSummary.setName("好评度" + goodRateShow + "%");
						}
						JSONArray topFiveCommentVos = commentInfo
								.isNull("topFiveCommentVos") ? null
								: commentInfo.getJSONArray("topFiveCommentVos");
						// commentList is only replaced when there are comments, so a product
						// without any keeps the earlier list.
						if (topFiveCommentVos != null
								&& topFiveCommentVos.length() > 0) {
							commentList = new ArrayList<ServiceItem4>();
							for (int i = 0; i < topFiveCommentVos.length(); i++) {
								JSONObject commentJson = topFiveCommentVos
										.getJSONObject(i);
								String nickname = commentJson
										.isNull("nickname") ? ""
										: commentJson.getString("nickname");
								String creationTime = commentJson
										.isNull("creationTime") ? ""
										: commentJson
												.getString("creationTime");
								String content = commentJson.isNull("content") ? ""
										: commentJson.getString("content");
								int score = commentJson.getInt("score");
								ServiceItem4 entity = new ServiceItem4();
								entity.setContent(content);
								entity.setCreationTime(creationTime);
								entity.setName(nickname);
								entity.setScore(score);
								commentList.add(entity);
							}
						}
					}
					// The outcome goes to detailHandler as a message rather than changing views
					// here.
					if (product != null) {
						detailHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
					} else {
						detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					}
				} else {
					detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				}

			} else {
				detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {
			detailHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/**
	 * The popup is created once, three quarters of the screen wide and full height, then shown
	 * against the root's right edge on every call.
	 */
	private void showStandardPopup() {

		if (standardPopup == null) {
			standardPopup = new PopupWindow(standardPopupView,
					DeviceUtil.screenWidth * 3 / 4,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		// A background drawable is set so that touches outside the popup can dismiss it.
		standardPopup.setBackgroundDrawable(new BitmapDrawable());
		standardPopup.showAtLocation(
				(View) findViewById(R.id.layout_productdetail_root),
				Gravity.RIGHT, 0, 0);
		standardPopup.setAnimationStyle(R.style.pop_in_out);
		standardPopup.setOutsideTouchable(true);
		standardPopup.setFocusable(true);
		standardPopup.update();
		// The shadow fades in over the page while the popup is open; the dismiss listener is given
		// this activity.
		shadowView.startAnimation(shadowShowAnim);
		shadowView.setVisibility(View.VISIBLE);
		standardPopup
				.setOnDismissListener(new ProductDetailPopupDismissListener(this));
	}

	/**
	 * Same request shape as requestProductDetail, but queryType "40" asks for the color and size
	 * options.
	 */
	private void requestSkuOptions() {

		RequestParams params = new RequestParams();
		JSONObject body = new JSONObject();
		try {
			body.put("wareId", productId + "");
			body.put("queryType", "40");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "wareMessage");
		params.put("body", body.toString());
		Logger.info("info", "========params===" + params.toString());
		RequestHelper.postWithUserAgent(ProductDetailActivity.this,
				"http://api.mall.example/client", params, new ProductDetailFetchResponseHandler(this));
	}

	/**
	 * A data object always yields MSG_SUCCESS, even when both arrays are missing; MSG_NO_DATA
	 * means data was absent, and MSG_FAILURE covers any other code or any parse exception.
	 */
	final void parseSkuOptions(JSONObject object) {
		try {
			String code = object.getString("code");
			if ("0".equals(code)) {
				JSONObject data = object.isNull("data") ? null : object
						.getJSONObject("data");
				if (data != null) {
					JSONArray sizeOptions = data.isNull("sizeList") ? null
							: data.getJSONArray("sizeList");
					if (sizeOptions != null && sizeOptions.length() > 0) {
						sizeList = new ArrayList<ConfigItem>();
						for (int i = 0; i < sizeOptions.length(); i++) {
							JSONObject temp = sizeOptions.getJSONObject(i);
							boolean isSelected = temp.getBoolean("isSelected");
							String size = temp.isNull("size") ? null : temp
									.getString("size");
							long skuId = temp.getLong("skuId");
							ConfigItem entity = new ConfigItem();
							entity.setEnabled(isSelected);
							entity.setValue(size);
							entity.setTimestamp(skuId);
							sizeList.add(entity);
						}
					}
					JSONArray colorOptions = data.isNull("colorList") ? null
							: data.getJSONArray("colorList");
					if (colorOptions != null && colorOptions.length() > 0) {
						colorList = new ArrayList<ConfigItem>();
						for (int i = 0; i < colorOptions.length(); i++) {
							JSONObject temp = colorOptions.getJSONObject(i);
							boolean isSelected = temp.getBoolean("isSelected");
							String color = temp.isNull("color") ? null : temp
									.getString("color");
							long skuId = temp.getLong("skuId");
							ConfigItem entity = new ConfigItem();
							entity.setEnabled(isSelected);
							entity.setKey(color);
							entity.setTimestamp(skuId);
							colorList.add(entity);
						}
					}
					skuHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else {
					skuHandler.obtainMessage(MSG_NO_DATA).sendToTarget();
				}

			} else {
				skuHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}

		} catch (Exception e) {
			skuHandler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
	}

	/**
	 * Lays the buttons out in rows that wrap at the container width. Rows are attached only when a
	 * later button overflows them or at the last item, so each row is added once. With a 600 px
	 * container, 30 px spacing and 192 px buttons, the running totals are 222 and 444, which fit;
	 * the third makes 666, so row one is attached and a new row starts at 222.
	 */
	final void renderSkuButtons() {
		colorItemContainer.removeAllViews();
		sizeItemContainer.removeAllViews();
		if (colorList != null && colorList.size() > 0) {
			colorArea.setVisibility(View.VISIBLE);
			// If the container has not been laid out yet, getWidth returns 0; every comparison
			// then fails, and each button gets a row of its own.
			int itemWidth = colorItemContainer.getWidth();
			Logger.info("info", "=====itemWidth====" + itemWidth);
			int spacing = DeviceUtil.dpToPx(getApplicationContext(),
					10);
			Logger.info("info", "======spacing=====" + spacing);
			int totalWidth = 0;
			View itemLayout = null;
			LinearLayout standradItemLayout = null;
			Logger.info("info",
					"======skuColorList=====" + colorList.size());
			for (int i = 0; i < colorList.size(); i++) {
				View itemView = inflater.inflate(
						R.layout.item_standrad_button, null);
				Button itemBtn = (Button) itemView
						.findViewById(R.id.btn_standrad);
				// The server's isSelected flag marks the current SKU's button as selected, with
				// white text.
				if (colorList.get(i).isEnabled()) {
					itemBtn.setSelected(true);
					itemBtn.setTextColor(Color.parseColor("#FFFFFF"));
				}
				itemBtn.setText(colorList.get(i).getKey());
				itemBtn.setOnClickListener(new SkuClickListener(colorList
						.get(i).getTimestamp()));
				int itemTmpWidth = measureButtonWidth(itemBtn.getPaint(),
						colorList.get(i).getKey());
				Logger.info("info", "=======btnwidth======" + itemTmpWidth);
				totalWidth += (itemTmpWidth + spacing);
				if (totalWidth < itemWidth) {
					if (itemLayout == null) {
						itemLayout = inflater.inflate(R.layout.item_standrad,
								null);
						standradItemLayout = (LinearLayout) itemLayout
								.findViewById(R.id.layout_standrad_item);
					}
					standradItemLayout.addView(itemView);
				} else {
					// On the first button no row exists yet, so there is nothing to attach before
					// starting a new row.
					if (itemLayout != null) {
						colorItemContainer.addView(itemLayout);
					}
					totalWidth = (itemTmpWidth + spacing);
					itemLayout = inflater
							.inflate(R.layout.item_standrad, null);
					standradItemLayout = (LinearLayout) itemLayout
							.findViewById(R.id.layout_standrad_item);
					standradItemLayout.addView(itemView);
				}
				// The last row is still open, so it is attached here.
				if (i == colorList.size() - 1) {
					colorItemContainer.addView(itemLayout);
				}
			}

		} else {
			colorArea.setVisibility(View.GONE);
		}
		// Mirrors the color section, but reads the size text from the value field.
		if (sizeList != null && sizeList.size() > 0) {
			sizeArea.setVisibility(View.VISIBLE);
			int itemWidth = sizeItemContainer.getWidth();
			Logger.info("info", "=====itemWidth====" + itemWidth);
			int spacing = DeviceUtil.dpToPx(getApplicationContext(),
					10);
			Logger.info("info", "======spacing=====" + spacing);
			int totalWidth = 0;
			View itemLayout = null;
			LinearLayout standradItemLayout = null;
			Logger.info("info",
					"======skuColorList=====" + sizeList.size());
			for (int i = 0; i < sizeList.size(); i++) {
				View itemView = inflater.inflate(
						R.layout.item_standrad_button, null);
				Button itemBtn = (Button) itemView
						.findViewById(R.id.btn_standrad);
				if (sizeList.get(i).isEnabled()) {
					itemBtn.setSelected(true);
					itemBtn.setTextColor(Color.parseColor("#FFFFFF"));
				}
				itemBtn.setText(sizeList.get(i).getValue());
				itemBtn.setOnClickListener(new SkuClickListener(sizeList
						.get(i).getTimestamp()));
				int itemTmpWidth = measureButtonWidth(itemBtn.getPaint(),
						sizeList.get(i).getValue());
				Logger.info("info", "=======btnwidth======" + itemTmpWidth);
				totalWidth += (itemTmpWidth + spacing);
				if (totalWidth < itemWidth) {
					if (itemLayout == null) {
						itemLayout = inflater.inflate(R.layout.item_standrad,
								null);
						standradItemLayout = (LinearLayout) itemLayout
								.findViewById(R.id.layout_standrad_item);
					}
					standradItemLayout.addView(itemView);
				} else {
					if (itemLayout != null) {
						sizeItemContainer.addView(itemLayout);
					}
					totalWidth = (itemTmpWidth + spacing);
					itemLayout = inflater
							.inflate(R.layout.item_standrad, null);
					standradItemLayout = (LinearLayout) itemLayout
							.findViewById(R.id.layout_standrad_item);
					standradItemLayout.addView(itemView);
				}
				if (i == sizeList.size() - 1) {
					sizeItemContainer.addView(itemLayout);
				}
			}

		} else {
			sizeArea.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds 10 dp of padding on each side of the text width, with a floor of 64 dp; at density 2,
	 * text 50 px wide gives 90 px, which is raised to 128 px.
	 */
	private int measureButtonWidth(Paint paint, String text) {
		int textWidth = (int) paint.measureText(text);
		int tmpWidth = textWidth
				+ DeviceUtil.dpToPx(getApplicationContext(), 10) * 2;
		if (tmpWidth < DeviceUtil.dpToPx(getApplicationContext(), 64)) {
			tmpWidth = DeviceUtil.dpToPx(getApplicationContext(), 64);
		}
		return tmpWidth;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart:
			openCart();
			break;
		case R.id.btn_product_detail_action:
			// itemType 0 goes straight to the recommended-parts screen, skipping the stock and
			// login checks.
			if (itemType == 0) {
				Intent recommendPartIntent = new Intent(this,
						DoorRecommendPartsActivity.class);
				recommendPartIntent.putExtra("skuid", productId);
				recommendPartIntent.putExtra("entity", product);
				recommendPartIntent.putExtra("modelId", modelId);
				startActivity(recommendPartIntent);
			} else {
				jd.wjlogin_sdk.login.SessionManager user = new jd.wjlogin_sdk.login.SessionManager(
						ProductDetailActivity.this,
						VMApplication.getLoginConfig());
				// Being out of stock blocks the action before anything else.
				if (!TextUtils.isEmpty(stockStatus)
						&& stockStatus.equals("无货")) {
					ToastUtil.showToast(ProductDetailActivity.this,
							"您所选的商品暂时无货");
					return;
				}
				// Without a session the user is sent to login, except in mode 1, which can pass
				// its selection back without one.
				if (user == null || !user.hasSessionToken()
						|| !user.hasUserId()) {
					if (fromFlag != 1) {
						ToastUtil.showToast(getApplicationContext(),
								getResources().getString(R.string.login_tip));
						startActivity(new Intent(getApplicationContext(),
								LoginActivity.class));
						overridePendingTransition(
								R.anim.slide_in_from_right,
								R.anim.slide_out_to_left);
						return;
					}
				}
				// Mode 0 opens the tyre screen and mode 1 returns the selection; every other mode
				// falls to default.
				switch (fromFlag) {
				case 0:
					openChangeTyre();
					break;
				case 1:
					finishWithSelection();
					break;
				default:
					// In clear-car mode the order screen opens directly, unless the entry was mode
					// 4, which uses the cart path below.
					if (clearCar && fromFlag != 4) {
						openClearCarOrder();
					} else {
						if ("0".equals(product.getOwner())) {
							// Products with owner "0" need a delivery area and stock; other
							// products need a store, and without one the page scrolls 400 px down
							// to the store picker.
							if (provinceId <= 0 || cityId <= 0
									|| areaId <= 0) {
								ToastUtil.showToast(
										ProductDetailActivity.this,
										"请先选择配送区域");
							} else {
								if (inStock) {
									saveSelectedGood();
									addProductToCart(product);
								} else {
									ToastUtil.showToast(
											ProductDetailActivity.this,
											"您选的商品暂时无货");
								}
							}
						} else {
							if (storeInfo != null) {
								saveSelectedGood();
								addProductToCart(product);
							} else {
								this.scrollView
										.smoothScrollTo(0, 400);
								ToastUtil.showToast(
										ProductDetailActivity.this,
										"请选择门店");
							}
						}
					}
					break;
				}
			}
			break;
		case R.id.ib_serviceintro_back:
			finish();
			break;
		// The filter button is only clickable after renderProduct, so product is set here.
		case R.id.ib_serviceintro_filter:
			if (clearCar) {
				boolean isConnected = NetworkUtil
						.isNetworkConnected(getApplicationContext());
				if (isConnected) {
					Intent intent = new Intent(getApplicationContext(),
							StoreLBSActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("StoreInfo",
							storeInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
				} else {
					ToastUtil.showToast(getApplicationContext(),
							"网络出错，请检查网络配置！");
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						SurroundStoreActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("skuId", product.getTime() + "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.layout_detail:
			openImageText();
			break;
		// Every time the popup opens the options are fetched again, so it reflects the current
		// productId.
		case R.id.layout_standard:
			showStandardPopup();
			requestSkuOptions();
			break;
		case R.id.layout_address:
			boolean isConnected = NetworkUtil
					.isNetworkConnected(getApplicationContext());
			if (isConnected) {
				Intent intent = new Intent(getApplicationContext(),
						ConsigneeAreaActivity.class);
				// Request code 0 is the one onActivityResult matches to read the chosen area.
				startActivityForResult(intent, 0);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						"网络出错，请检查网络配置！");
			}
			break;
		case R.id.layout_comment:
			openComments();
			break;
		// Tapping a failure view retries the matching request.
		case R.id.layout_productdetail_loading_failure:
			requestProductDetail();
			break;
		case R.id.layout_standrad_failure:
			requestSkuOptions();
			break;
		case R.id.btn_standrad_dismiss:
			if (standardPopup != null) {
				standardPopup.dismiss();
			}
			break;
		}

	}

	/**
	 * Passes the product and the current address on, then finishes, so going back skips this page.
	 */
	private void openChangeTyre() {
		Intent intent = new Intent(ProductDetailActivity.this,
				ChangeTyreActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("GoodEntity", product);
		bundle.putInt("province_id", provinceId);
		bundle.putInt("city_id", cityId);
		bundle.putInt("area_id", areaId);
		bundle.putInt("town_id", townId);
		bundle.putString("city_name", cityName);
		bundle.putString("province_name", provinceName);
		if (fromBattery > 0) {
			bundle.putInt("frombattery", fromBattery);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		finish();

	}

	/**
	 * Broadcasts the product with action "recommendpartsselected", then finishes this screen and
	 * any live static instances of three other screens, clearing each reference after finishing
	 * it.
	 */
	private void finishWithSelection() {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("GoodEntity", product);
		intent.putExtras(data);
		intent.setAction("recommendpartsselected");
		sendBroadcast(intent);
		finish();
		if (GoodsListActivity.instance != null) {
			GoodsListActivity.instance.finish();
			GoodsListActivity.instance = null;
		}
		if (GongShiFeiChangeActivity.instance != null) {
			GongShiFeiChangeActivity.instance.finish();
			GongShiFeiChangeActivity.instance = null;
		}
		if (DoorMaintainActivity.instance != null) {
			DoorMaintainActivity.instance.finish();
			DoorMaintainActivity.instance = null;
		}

	}

	/**
	 * Stores the checkout on the application, replacing any earlier one. Products with owner "0"
	 * become a real order with one line; others become a virtual service whose single CarInfo
	 * takes its sku id from getTime and its brand from the thumbnail URL.
	 */
	private void saveSelectedGood() {
		if ("0".equals(product.getOwner())) {
			OrderDetail good = new OrderDetail();
			List<CarOrder> entitys = new ArrayList<CarOrder>();
			entitys.add(product);
			good.setLines(entitys);
			CheckoutSession config = new CheckoutSession();
			config.setOrder(good);
			config.setReal(true);
			((VMApplication) getApplication()).setConfig(config);
		} else {
			List<CarInfo> carInfoList = new ArrayList<CarInfo>();
			CarInfo carInfo = new CarInfo();
			carInfo.setSkuId(product.getTime() + "");
			carInfo.setPrice(product.getPrice());
			carInfo.setMarketPrice(product.getPhone());
			carInfo.setName(product.getId());
			carInfo.setBrand(product.getName());
			carInfo.setEngine("1");
			carInfoList.add(carInfo);
			ServiceDetailPlaceholder user = new ServiceDetailPlaceholder();
			user.setServiceList(carInfoList);
			CheckoutSession config = new CheckoutSession();
			config.setReal(false);
			config.setVirtualServiceDetail(user);
			((VMApplication) getApplication()).setConfig(config);
		}
	}

	/**
	 * Reuses the session created on first use; with a token and user id it opens the cart,
	 * otherwise it sends the user to login.
	 */
	private void openCart() {
		if (loginUser == null) {
			loginUser = new jd.wjlogin_sdk.login.SessionManager(this,
					VMApplication.getLoginConfig());
		}
		if (loginUser.hasSessionToken() && loginUser.hasUserId()) {
			Intent cart = new Intent(getApplicationContext(),
					ShoppingCartActivity.class);
			cart.putExtra("needBack", true);
			cart.putExtras(new Bundle());
			startActivity(cart);
		} else {
			ToastUtil.showToast(getApplicationContext(),
					getResources().getString(R.string.login_tip));
			startActivity(new Intent(getApplicationContext(),
					LoginActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			return;
		}
	}

	private void openComments() {
		Intent intent = new Intent(getApplicationContext(),
				NewCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CommentEntity", commentSummary);
		bundle.putLong("productId", productId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void openImageText() {
		Intent intent = new Intent(getApplicationContext(),
				ImageTextActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("productId", productId);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Needs network and a logged-in session. It expects serviceEntity to be set (mode 3) with a
	 * first service that is a CarInfo whose skuId parses as a long, since that id becomes the
	 * store's item id.
	 */
	private void openClearCarOrder() {
		boolean isConnected = NetworkUtil
				.isNetworkConnected(getApplicationContext());
		if (isConnected) {
			jd.wjlogin_sdk.login.SessionManager user = new jd.wjlogin_sdk.login.SessionManager(
					getApplicationContext(), VMApplication.getLoginConfig());
			if (user != null && user.hasSessionToken()
					&& user.hasUserId()) {
				// Records an analytics event for a clear-car store being chosen.
				StatService.onEvent(this, "selestorediscountclear", "用户选择商家进行特价洗车服务", 1);
				Intent intent = new Intent(this,
						VirtualOrderDetailActivity.class);
				Bundle data = new Bundle();
				data.putBoolean("isClearCar", clearCar);
				data.putSerializable("ServiceDetailEntity", serviceEntity);
				ShopItem shopItem = serviceEntity.getStore();
				shopItem.setItemId(Long.parseLong(((CarInfo) serviceEntity
						.getServiceList().get(0)).getSkuId()));
				// The store is saved or updated under that item id, so each product keeps a single
				// stored row.
				if (storeDao.hasStoreProduct(shopItem.getItemId() + "")) {
					storeDao.updateStore(shopItem);
				} else {
					storeDao.saveStore(shopItem);
				}
				intent.putExtras(data);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getResources().getString(R.string.login_tip));
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				return;
			}
		} else {
			ToastUtil.showToast(getApplicationContext(),
					"网络出错，请检查网络配置！");
		}
	}

	/**
	 * Starts the fly animation from the screen centre, then posts an encrypted body such as
	 * {"operate":"2","skus":[{"id":"100","num":"1"}]} with the ip and area parameters added.
	 */
	private void addProductToCart(CarOrder product) {
		int[] location = new int[2];
		location[0] = DeviceUtil.screenWidth / 2;
		location[1] = DeviceUtil.screenHeight / 2;
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.red_shop_ani);
		flyToCart(imageView, location);
		imageView.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("operate", "2");
			JSONArray datas = new JSONArray();

			JSONObject item = new JSONObject();
			item.put("id", product.getTime() + "");
			item.put("num", product.getNum());
			datas.put(item);

			data.put("skus", datas);

			params.put("functionId", "cartOperate");
			params.put("body", data.toString());
			addLocationParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String param = data.toString();
		postCartOperate(params, param);

	}

	/**
	 * queryType "43" asks for stock at the four area ids; it fills the shared requestParams field
	 * rather than a new instance.
	 */
	void requestStockByArea(long skuId) {
		try {
			JSONObject data = new JSONObject();
			data.put("wareId", skuId);
			data.put("queryType", "43");
			data.put("lbs", "");
			data.put("area1", provinceId);
			data.put("area2", cityId);
			data.put("area3", areaId);
			data.put("area4", townId);

			requestParams.put("functionId", "wareMessage");
			requestParams.put("body", data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestHelper.postWithUserAgent(this, "http://api.mall.example/client",
				requestParams, new StoreInfoResponseHandler(this));

	}

	/**
	 * The area is joined with underscores, so ids 1, 72, 2799 and 0 give "1_72_2799_0".
	 */
	private RequestParams addLocationParams(
			RequestParams params) {
		params.put("ip", AppUtils.getLocalIpAddress());
		params.put("area", provinceId + "_" + cityId + "_" + areaId + "_" + townId);
		return params;
	}

	/**
	 * The JSON body is handed over separately from the form parameters for the encrypted post.
	 */
	private void postCartOperate(RequestParams params,
			String param) {
		String url = "http://api.mall.example/client";
		RequestHelper.postEncryptedBodyWithIp(this, url,
				param, params, new AddToCartResponseHandler(this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Highlights the dot at the selected position and resets every other dot to the plain gray
	 * circle.
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[position]
					.setBackgroundResource(R.drawable.shape_gray_circle_blue);
			if (position != i) {
				pointViews[i]
						.setBackgroundResource(R.drawable.shape_gray_circle);

			}

		}
	}

	/**
	 * Adds a transparent, full-size LinearLayout to the window's decor view, so the animated image
	 * can move over any part of the screen; each call adds a new one.
	 */
	private ViewGroup createOverlayLayout() {
		final ViewGroup decorView = (ViewGroup) getWindow()
				.getDecorView();
		final LinearLayout overlayLayout = new LinearLayout(this);
		overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		overlayLayout.setId(Integer.MAX_VALUE);
		overlayLayout
				.setBackgroundResource(android.R.color.transparent);

		decorView.addView(overlayLayout);
		return overlayLayout;
	}

	/**
	 * Places the view at the given x and y through its left and top margins inside the overlay's
	 * LinearLayout.
	 */
	private View positionView(ViewGroup overlayLayout, View view, int[] location) {
		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * Moves the view from its start point to the horizontal centre of the cart icon over 500 ms. X
	 * is linear and Y accelerates, so the path curves. From (540, 960) to a 60 px icon at (900,
	 * 100), the target x is 930, so offsetX is 390 and offsetY is -860.
	 */
	private void flyToCart(View view, int[] location) {

		ViewGroup overLayout = createOverlayLayout();
		overLayout.addView(view);
		View tobeAnim = positionView(overLayout, view, location);

		int[] cartLocation = new int[2];
		cartIcon.getLocationInWindow(cartLocation);
		cartLocation[0] += cartIcon.getWidth() / 2;
		int offsetX = cartLocation[0] - location[0];
		int offsetY = cartLocation[1] - location[1];
		TranslateAnimation animCartX = new TranslateAnimation(0, offsetX,
				0, 0);
		animCartX.setInterpolator(new LinearInterpolator());
		animCartX.setRepeatCount(0);// 设置循环
		animCartX.setFillAfter(true);
		TranslateAnimation animCartY = new TranslateAnimation(0, 0, 0,
				offsetY);
		animCartY.setInterpolator(new AccelerateInterpolator());
		animCartY.setRepeatCount(0);// 设置循环
		animCartX.setFillAfter(true);

		// false means each child animation keeps its own interpolator; fill-after is off for the
		// set, so the view does not stay at the cart position when it ends.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(animCartY);
		set.addAnimation(animCartX);
		set.setDuration(500);
		tobeAnim.startAnimation(set);
		set.setAnimationListener(new ViewVisibilityAnimationListener(this,
				view));
	}

	/**
	 * Listens for "autoActFinish"; it must stay paired with the unregister call in onDestroy.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}

	private void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
		unregisterStoreReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the area picked by ConsigneeAreaActivity. Its id keys are capitalized differently
		// from the preference keys, and its fallbacks are not the ones used in initData.
		if (requestCode == 0 && data != null) {
			provinceName = data.getExtras().getString("provinceName", "北京");
			cityName = data.getExtras().getString("cityName", "朝阳区");
			areaName = data.getExtras().getString("areaName", "三环以内");
			townName = data.getExtras().getString("townName", "");
			provinceId = data.getExtras().getInt("Province_id", 1);
			cityId = data.getExtras().getInt("City_id", 72);
			areaId = data.getExtras().getInt("Area_id", 2799);
			townId = data.getExtras().getInt("Town_id", 0);
			String address = provinceName + cityName + areaName + townName;
			addressText.setText(address);

			// Saves the choice so later screens start from it, then asks for stock at the new
			// area; this needs product to be set.
			addressPrefs.putInt("City_id", cityId);
			addressPrefs.putInt("area_id", areaId);
			addressPrefs.putInt("town_id", townId);
			addressPrefs.putInt("province_id", provinceId);
			addressPrefs.putString("proName", provinceName);
			addressPrefs.putString("cityName", cityName);
			addressPrefs.putString("areaName", areaName);
			addressPrefs.putString("townName", townName);
			addressPrefs.putInt("savestatus", 1);
			addressPrefs.putString("threeAddress", address);
			requestStockByArea(product.getTime());
		}

	}

	/**
	 * One page per image URL: each page inflates its layout, starts loading through imageLoader
	 * with a progress listener and adds itself to the pager. instantiateItem returns the page view
	 * itself, which is why isViewFromObject compares the two directly.
	 */
	class PagerImageAdapter extends PagerAdapter {

		private List<String> imageUrls;
		private LayoutInflater inflater;

		PagerImageAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
			this.inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.iv_pager);
			final CircularProgress progreBar = (CircularProgress) imageLayout
					.findViewById(R.id.pb_loading_image);
			imageLoader.displayImage(imageUrls.get(position), imageView,
					imageOptions, new ImageLoadProgressListener(this,
							progreBar));
			((ViewPager) view).addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Needs storeInfo to be set; it shows the store's name and address, and tints the top divider
	 * while resetting the bottom one to the split-line color.
	 */
	private void refreshStoreInfo() {
		storeInfoLayout.setVisibility(View.VISIBLE);
		storeNameText.setText(storeInfo.getName() + "\n" + "地址："
				+ storeInfo.getAddress());
		this.addressDividerTop
				.setBackgroundResource(R.color.diccount_view_bg_color);
		this.addressDividerBottom
				.setBackgroundResource(R.color.split_line_color);
	}

	/**
	 * On a "storeinfochange" broadcast it takes the StoreEntity extra, ties it to the current
	 * productId, saves or updates it, reloads the application's store list and refreshes the store
	 * row. The extras must contain that entry, since both are dereferenced without a check.
	 */
	class StoreChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				Bundle bundle = intent.getExtras();
				storeInfo = (ShopItem) bundle
						.getSerializable("StoreEntity");
				storeInfo.setItemId(productId);
				if (storeDao.hasStoreProduct(productId + "")) {
					storeDao.updateStore(storeInfo);
				} else {
					storeDao.saveStore(storeInfo);
				}
				storeTipsText.setText("更换服务门店");
				VMApplication.cityList = storeDao.getAllStores();
				refreshStoreInfo();
			}
		}

	}

	/**
	 * Registered in initData and unregistered in onDestroy, so it lives as long as the activity.
	 */
	private void registerStoreReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("storeinfochange");
		registerReceiver(storeChangeReceiver, filter);
	}

	private void unregisterStoreReceiver() {
		unregisterReceiver(storeChangeReceiver);
	}

}
