/*
 * Shows one store's detail page. It posts a request for the store's profile, parses the reply into
 * a ShopItem and fills the header views; when opened from the seller or collection flow it also
 * posts a request for the store's service categories. The parse methods report success or failure
 * by posting MSG_STEP_ codes to handler rather than touching views themselves. The category reply
 * becomes tab buttons plus one flattened list, which loadMoreServices feeds into the
 * pull-to-refresh list ten items at a time. A cart is kept in public static fields, grown by an
 * "addtoshoppingcart" broadcast, handed to the order screen on checkout and reset in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandAdapter2;
import com.jd.vehicelmanager.adapter.CartAdapter;
import com.jd.vehicelmanager.adapter.RecommendServiceAdapter;
import com.jd.vehicelmanager.adapter.StoreListAdapter3;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CategoryGroup2;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.LabelView;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 商家详情页面
 */
public class StoreIntroActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes posted to handler: parseStoreInfo posts MSG_STEP_1 or MSG_STEP_2,
     * parseServiceList posts MSG_STEP_5 or MSG_STEP_6, and loadMoreServices posts MSG_STEP_7 after
     * each page.
     */
    private static final int MSG_STEP_1 = 1;

    static final int MSG_STEP_2 = 2;
    private static final int MSG_STEP_3 = 3;
    private static final int MSG_STEP_4 = 4;
    private static final int MSG_STEP_5 = 5;
    private static final int MSG_STEP_6 = 6;
    private static final int MSG_STEP_7 = 7;

    private List<CarInfo> suggestServices;

    /**
     * Store passed in the launching intent; its shopId and catType build both requests, while
     * storeDetail holds the values parsed from the server reply.
     */
    ShopItem storeInfo;
    private LocalDataDao collectionDao;
    private AddToCartReceiver addToCartReceiver;
    private ActFinishBroadCastReceiver actFinishReceiver;

    private ListView shoppingListView;
    /**
     * Adapter for the cart popup list; it is built on shoppingServiceList and is also given
     * cartPopup and totalPriceView.
     */
    private CartAdapter shoppingCartListAdapter;
    private RecommendServiceAdapter shoppingCartAdapter;


    private TextView storeNameView;
    private ImageView storeIconView;
    private TextView commentCountView;//该页面评论数
    private RatingBar ratingBar;
    private TextView label1View;
    private TextView label2View;
    private TextView workStationView;
    private TextView businessHoursView;
    private TextView addressView;
    private ImageView phoneButton;
    private LinearLayout selectStoreLayer;//门店选择ui
    LinearLayout payLayer;
    private TextView selectStoreButton;
    private TextView commentButton;

    /**
     * Adapter of the pull-to-refresh product list, built in initData on serviceList with
     * imageOptions and imageLoader.
     */
    StoreListAdapter3 serviceListAdapter;//二级页面商品列表适配器
    private TextView selectedServiceCountView;//已选择服务项数目
    private TextView catNameView;
    PopupWindow categoryPopup;
    PopupWindow cartPopup;


    private RelativeLayout moreServiceLayout; //查看全部服务布局
    RelativeLayout loadingLayout;//进度界面
    LinearLayout loadingFailureLayout;//加载数据失败界面
    RelativeLayout noDataLayout;//加载数据为空界面

    TextView totalPriceView;//购物车中服务总价
    private TextView payServiceButton;//前往结算按钮
    private ImageView cartArrowButton;//购物车窗口中向下箭头按钮

    private View cartPopupView;
    private LinearLayout cartRootLayout;

    private LayoutInflater inflater;

    private ImageView collectionButton;//收藏按钮
    private LinearLayout storeInfoLayout;
    private LinearLayout totalPriceLayout;
    private ScrollView storeInfoScroll;


    View shadowView;
    private Animation shadowInAnimation;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Filled by parseStoreInfo and read by the header, collection, dial, map, comment, checkout
     * and select-store actions.
     */
    private ShopItem storeDetail;
    private VirtualServiceDetail serviceDetail;
    private LinearLayout storeServiceLayout;
    private SlistView storeServiceList;
    private LinearLayout categoryButtonLayout;

    /**
     * Category groups parsed from the service-list reply, in reply order; tab button i (i > 0)
     * maps to entry i - 1 because the "all services" button sits at index 0.
     */
    List<CategoryGroup2> categoryList = new ArrayList<CategoryGroup2>();
    /**
     * Services currently fed into serviceListAdapter; grows one page at a time from
     * pendingServices.
     */
    List<CategoryGroup2.SubCategory> serviceList = new ArrayList<CategoryGroup2.SubCategory>();


    PullToRefreshListView serviceListView;//商品列表
    /**
     * Index of the selected child in categoryButtonLayout, where 0 is the "all services" button.
     */
    int selectedCategoryIndex = 0;//二级页面品牌所在排序位置
    private LinearLayout recommendContentLayout;
    boolean storeSelectionFlag;
    /**
     * Items for the category popup grid: a synthetic "全部" item first, then the chosen group's
     * sub-categories.
     */
    List<CategoryGroup2.CategoryItem> popupCategoryList = new ArrayList<CategoryGroup2.CategoryItem>();//弹出二级页面列表内容
    Animation shadowOutAnimation;
    /**
     * Equals the name of the synthetic first popup item, so the popup opens with that item marked
     * as selected.
     */
    String defaultCategoryName = "全部";//默认显示分类
    /**
     * Y offset passed to showAtLocation when the cart popup is shown from the bottom of the root
     * layout.
     */
    int popupYOffset;
    private LinearLayout recommendServiceArea;//推荐服务区域

    /**
     * Cart state is static so it can be read without a reference to this activity; initData
     * replaces the lists on each creation and onDestroy clears and nulls them.
     */
    public static List<CarInfo> shoppingServiceList;//保存购物车数据
    public static List<String> shoppingServiceIds;//保存购物车中各项ID
    public static double shoppingTotalPrice;//保存购物车中服务总价
    /**
     * Size of pendingServices, used by loadMoreServices to know when every service has been added.
     */
    private int serviceTotalCount = 0;//服务总数

    /**
     * Number of services appended per call to loadMoreServices.
     */
    private final int pageSize = 10;
    private boolean isRealStore;
    Handler handler = new StoreIntroHandler(this);
    private boolean alreadySelected;
    private long catId;
    private String catName1;
    private int currentPage = 1;
    int startPage = 1;

    /**
     * Pull callback for serviceListView, which is set to pull only from the end.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new StoreIntroRefreshListener(this);
    /**
     * Every sub-category of every group, flattened in category order by buildCategoryButtons;
     * loadMoreServices copies pages of it into serviceList.
     */
    List<CategoryGroup2.SubCategory> pendingServices = new ArrayList<CategoryGroup2.SubCategory>();//待显示服务列表
    String fromWhere;

    /**
     * The layout is inflated before initPage because initPage looks views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_intro);
        initPage();

    }

    /**
     * Order matters: initViews binds the views initData touches, initImageOptions must run before
     * initData because the list adapter is built with imageOptions, and loadStoreInfo reads
     * storeInfo, which initData sets from the intent. The service list is requested up front only
     * when FromWhere is "seller" or "Collection", and in that case the select-store button is
     * hidden too.
     */
    private void initPage() {
        initViews();
        initImageOptions();
        initData();
        loadStoreInfo();
        if (!TextUtils.isEmpty(fromWhere) && (fromWhere.equals("seller") || fromWhere.equals("Collection")))
        {
            loadServiceList();
            selectStoreButton.setVisibility(View.GONE);
        }
        StatService.onEvent(this, "storeintro", "用户进入商家详情页", 1);

    }

    /**
     * Binds views and listeners only; nothing is loaded here. Most clickable views route to this
     * activity's onClick, while the product list gets its own item and pull listeners.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        commentCountView = (TextView) findViewById(R.id.comment_num);
        cartPopupView = inflater.inflate(R.layout.popup_shopping_cart, null);
        // The cart popup is full width and a third of the screen high, e.g. a 1920 px screen gives
        // 640 px; integer division drops any remainder.
        cartPopup = new PopupWindow(cartPopupView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.screenHeight * 1 / 3);
        cartRootLayout = (LinearLayout) cartPopupView.findViewById(R.id.layout_shopping_cart_root);
        shoppingListView = (ListView) cartPopupView.findViewById(R.id.list_shopping);
        cartArrowButton = (ImageView) cartPopupView.findViewById(R.id.iv_shoppingcart_down_arrows);
        cartArrowButton.setOnClickListener(this);
        commentButton = (TextView) findViewById(R.id.comment);
        commentButton.setOnClickListener(this);
        shadowView = findViewById(R.id.layout_store_intro_shadow);
        catNameView = (TextView) findViewById(R.id.tv_catname);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_store_intro_loading);
        loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_store_intro_loading_failure);
        loadingFailureLayout.setOnClickListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_store_intro_nodata);
        selectedServiceCountView = (TextView) findViewById(R.id.selected_service_count);
        ImageView backButton = (ImageView) findViewById(R.id.ib_store_intro_back);
        totalPriceView = (TextView) findViewById(R.id.tv_service_total_price);
        totalPriceLayout = (LinearLayout) findViewById(R.id.layout_service_total_price);
        payServiceButton = (TextView) findViewById(R.id.tv_pay_service);
        storeNameView = (TextView) findViewById(R.id.tv_store_name);
        storeIconView = (ImageView) findViewById(R.id.iv_store_icon_list);
        ratingBar = (RatingBar) findViewById(R.id.ratbar_store_intro);
        label1View = (TextView) findViewById(R.id.tv_store_intro_lable1);
        label2View = (TextView) findViewById(R.id.tv_store_intro_lable2);
        collectionButton = (ImageView) findViewById(R.id.iv_store_collection);
        collectionButton.setOnClickListener(this);
        workStationView = (TextView) findViewById(R.id.tv_store_intro_work_station);
        addressView = (TextView) findViewById(R.id.tv_store_intro_address);
        addressView.setOnClickListener(this);
        phoneButton = (ImageView) findViewById(R.id.iv_store_intro_phonenum);
        phoneButton.setOnClickListener(this);
        businessHoursView = (TextView) findViewById(R.id.tv_store_intro_service_time);
        recommendServiceArea = (LinearLayout) findViewById(R.id.layout_recommend_service_area);
        payLayer = (LinearLayout) findViewById(R.id.layout_stroe_intro_pay_layer);
        selectStoreLayer = (LinearLayout) findViewById(R.id.layout_stroe_intro_select_store_layer);
        selectStoreButton = (TextView) findViewById(R.id.tv_select_store);
        selectStoreButton.setOnClickListener(this);
        storeServiceList = (SlistView) findViewById(R.id.store_service_list);
        storeServiceList.setFocusable(false);
        storeServiceList.setOnItemClickListener(this);
        recommendContentLayout = (LinearLayout) findViewById(R.id.layout_recommend_content);
        moreServiceLayout = (RelativeLayout) findViewById(R.id.layout_more_service);
        moreServiceLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        totalPriceLayout.setOnClickListener(this);
        payServiceButton.setOnClickListener(this);
        storeIconView.setOnClickListener(this);

        // Fade-in and fade-out animations for the shadow view shown behind the popups.
        shadowInAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_alpha);
        shadowOutAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_dismiss_alpha);

        storeInfoLayout = (LinearLayout) findViewById(R.id.store_info_layout);
        storeInfoScroll = (ScrollView) findViewById(R.id.store_info_scroll);
        storeServiceLayout = (LinearLayout) findViewById(R.id.storeinfo_service_layout);
        categoryButtonLayout = (LinearLayout) findViewById(R.id.button_layout);

        serviceListView = (PullToRefreshListView) findViewById(R.id.list);
        serviceListView.setFocusable(false);
        serviceListView.setOnItemClickListener(new StoreIntroProductClickListener(this));
        // The list loads more only when pulled at its end; loadMoreServices switches the mode to
        // DISABLED once every pending service has been added.
        serviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        serviceListView.setOnRefreshListener(refreshListener);
        // The category area stays hidden until setupCategoryButtons shows it after a successful
        // service-list parse.
        storeServiceLayout.setVisibility(View.GONE);

    }

    /**
     * Reads the launch extras, so getExtras() must be non-null; missing boolean extras read as
     * false, so a missing "selectedAlready" shows the select-store button. Both receivers are
     * registered here and unregistered in onDestroy, so each is registered once per instance.
     */
    private void initData() {
        collectionDao = new LocalDataDao(this);
        isRealStore = getIntent().getExtras().getBoolean("IsReal");
        alreadySelected = getIntent().getExtras().getBoolean("selectedAlready");
        if (alreadySelected)//已选择门店后进入商家详情页，则不显示[选择该门店]按钮
        {
            selectStoreButton.setVisibility(View.GONE);
        } else {
            selectStoreButton.setVisibility(View.VISIBLE);
        }
        catId = getIntent().getExtras().getLong("catId");
        catName1 = getIntent().getExtras().getString("catName");
        fromWhere = getIntent().getExtras().getString("FromWhere");
        // When opened from the collection list, the whole select-store layer is hidden; in both
        // branches the more-service row stays hidden.
        if (fromWhere != null && "Collection".equals(fromWhere))//收藏事件过来
        {
            selectStoreLayer.setVisibility(View.GONE);
            moreServiceLayout.setVisibility(View.GONE);
        } else {
            selectStoreLayer.setVisibility(View.VISIBLE);
            moreServiceLayout.setVisibility(View.GONE);
        }
        storeInfo = (ShopItem) getIntent().getExtras().getSerializable("StoreInfo");
        // The finish receiver is built with this activity and listens for "autoActFinish".
        actFinishReceiver = new ActFinishBroadCastReceiver(this);
        registerActFinishReceiver();
        addToCartReceiver = new AddToCartReceiver();
        registerAddToCartReceiver();
        // Fresh static cart lists for this instance; the cart adapter and AddToCartReceiver both
        // work on shoppingServiceList.
        shoppingServiceList = new ArrayList<CarInfo>();
        shoppingServiceIds = new ArrayList<String>();
        shoppingCartListAdapter = new CartAdapter(getApplicationContext(), shoppingServiceList, cartPopup, totalPriceView);
        shoppingListView.setAdapter(shoppingCartListAdapter);
        serviceListAdapter = new StoreListAdapter3(this, serviceList, imageOptions, imageLoader);
        serviceListView.setAdapter(serviceListAdapter);
    }

    /**
     * Store icons show the default icon while loading, for an empty URI and on failure. They are
     * cached on disk but not in memory and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4 for ARGB_8888. They are drawn with a corner radius of 1 and exact scaling.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_store_list_icon).showImageForEmptyUri(R.drawable.default_store_list_icon)
                .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1)).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Adds a global layout listener to payLayer's view tree; such listeners fire after layout
     * passes, when payLayer's measured size is known. refreshCartView calls this each time the
     * cart is non-empty.
     */
    final void addLayoutListener() {
        ViewTreeObserver observer = payLayer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new StoreIntroFormHeightListener(this));
    }


    /**
     * 显示购车物弹框
     */
    private void showCartPopup() {
        // Puts a down arrow on the total-price label while the cart is open; setCompoundDrawables
        // draws nothing unless bounds are set, hence setBounds with the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(R.drawable.down_arrows);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        totalPriceView.setCompoundDrawables(drawable, null, null, null);

        // A background drawable is set so that outside touches can dismiss the popup; the popup is
        // anchored to the bottom of the root layout and raised by popupYOffset.
        cartPopup.setBackgroundDrawable(new ColorDrawable());
        cartPopup.showAtLocation((View) findViewById(R.id.layout_store_intro_root), Gravity.BOTTOM, 0, popupYOffset);
        cartPopup.setAnimationStyle(R.style.app_exit_pop);
        cartPopup.setOutsideTouchable(true);
        cartPopup.setFocusable(true);
        cartPopup.update();
        // The shadow fades in behind the popup; a new StoreIntroPopupDismissListener is attached
        // on every show, replacing the earlier one.
        shadowView.startAnimation(shadowInAnimation);
        shadowView.setVisibility(View.VISIBLE);
        cartPopup.setOnDismissListener(new StoreIntroPopupDismissListener(this));
    }

    /**
     * 加载商家信息
     */
    private void loadStoreInfo() {
        // Posts the store-profile request: common device params, functionId "newShop", and a JSON
        // body with the intent store's shopId and queryType "20". A JSON error while building the
        // body is swallowed, and the body is sent with whatever was put. StoreIntroHttpHandler
        // receives the reply.
        RequestParams requestParams = DeviceUtil.buildCommonParams(this);
        requestParams.put("functionId", "newShop");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", storeInfo.getShopId());
            jsonObject.put("queryType", "20");
        } catch (Exception e) {
        }

        requestParams.put("body", jsonObject.toString());
        requestParams.put("uuid", DeviceUtil.getUuid(this));
        RequestHelper.postWithUserAgentCallback(this, "http://gw.service.example/client", requestParams, new StoreIntroHttpHandler(this));
    }


    /**
     * Builds a fresh storeDetail from the reply. Success needs code "0" and a non-null data
     * object. Otherwise, or if a required field is missing or a number fails to parse, MSG_STEP_2
     * is posted instead of MSG_STEP_1.
     */
    void parseStoreInfo(JSONObject jsonObject) {
        try {
            storeDetail = new ShopItem();
            String code = jsonObject.getString("code");

            JSONObject data = null;

            if (!jsonObject.isNull("data")) {
                data = jsonObject.getJSONObject("data");
            }

            if ("0".equals(code)) {
                if (null != data) {
                    JSONObject sShopInfo = data.getJSONObject("sShopInfo");
                    int shopId = sShopInfo.getInt("jd_shopid");
                    String name = sShopInfo.getString("name");
                    // Optional numeric region codes default to 0 when null; required fields such
                    // as name, address and telephone use getString and throw if absent.
                    long provinceCode = sShopInfo.isNull("province_code") ? 0L : sShopInfo.getLong("province_code");
                    long cityCode = sShopInfo.isNull("city_code") ? 0L : sShopInfo.getLong("city_code");
                    long areaCode = sShopInfo.isNull("area_code") ? 0L : sShopInfo.getLong("area_code");
                    String dealerId = sShopInfo.getString("jd_dealerid");
                    String dealerName = sShopInfo.getString("dealer_name");
                    String address = sShopInfo.getString("address");
                    String telephone = sShopInfo.getString("telephone");
                    int rank;
                    // A null receiver_goods becomes "-1", which updateStoreViews treats as no
                    // delivery to store because only "1" counts.
                    String receiverGoods = sShopInfo.isNull("receiver_goods") ? "-1" : sShopInfo.getString("receiver_goods");
                    String maps = sShopInfo.isNull("maps") ? null : sShopInfo.getString("maps");
                    rank = sShopInfo.isNull("commentCount") ? 0 : sShopInfo.getInt("commentCount");//评论数

                    double latitude = 0;
                    double longitude = 0;
                    // maps is "longitude,latitude": "116.40,39.90" gives longitude 116.40 and
                    // latitude 39.90. A string without a comma throws on index 1 and falls into
                    // the failure path.
                    if (null != maps) {
                        String[] latLong = maps.split(",");
                        latitude = Double.parseDouble(latLong[1]);
                        longitude = Double.parseDouble(latLong[0]);
                        storeDetail.setLatitude(latitude);
                        storeDetail.setLongitude(longitude);
                    }

                    String praise = sShopInfo.isNull("praise") ? null : sShopInfo.getString("praise");
                    float praiseValue = 0;
                    // A null praise leaves the rating at 0; a value such as "4.5" becomes 4.5
                    // stars in updateStoreViews.
                    if (null != praise) {

                        praiseValue = Float.parseFloat(praise);
                        storeDetail.setPraise(praiseValue);

                    } else {
                        storeDetail.setPraise(praiseValue);
                    }

                    String images = sShopInfo.getString("images");

                    String businessHours = sShopInfo.isNull("businessHours") ? "暂无" : sShopInfo.getString("businessHours");//营业时间

                    String drivingDis = sShopInfo.getString("drivingDis");

                    // A null catType becomes -1000; a non-numeric value throws
                    // NumberFormatException and leads to MSG_STEP_2.
                    Integer catType = Integer.parseInt(sShopInfo.isNull("catType") ? "-1000" : sShopInfo.getString("catType"));
                    String worker = sShopInfo.isNull("worker") ? "暂无" : sShopInfo.getString("worker");
                    String workStation = sShopInfo.isNull("work_station") ? "暂无" : sShopInfo.getString("work_station");

                    // The province, city and area codes are stored through setRatingCount,
                    // setExpireTime and setCouponExpire, in that order.
                    storeDetail.setRatingCount(provinceCode);
                    storeDetail.setExpireTime(cityCode);
                    storeDetail.setCouponExpire(areaCode);
                    storeDetail.setShopId(shopId);
                    storeDetail.setReceiverGoods(receiverGoods);
                    storeDetail.setName(name);
                    storeDetail.setAddress(address);
                    storeDetail.setTelephone(telephone);
                    storeDetail.setMaps(maps);
                    storeDetail.setRank(rank);
                    storeDetail.setImages(images);
                    storeDetail.setDealerId(dealerId);
                    storeDetail.setDealerName(dealerName);
                    storeDetail.setDrivingDis(storeInfo.getDrivingDis());
                    storeDetail.setWorker(worker);
                    storeDetail.setWorkStation(workStation);
                    storeDetail.setCatType(catType);
                    storeDetail.setBusinessHours(businessHours);

                    //封装 建议服务
                    JSONArray jSuggestServices = data.isNull("suggestService") ? null : data.getJSONArray("suggestService");
                    // The suggested-service list is created only when the array is non-empty;
                    // otherwise suggestServices keeps its earlier value.
                    if (null != jSuggestServices && jSuggestServices.length() > 0) {
                        suggestServices = new ArrayList<CarInfo>();
                        for (int i = 0; i < jSuggestServices.length(); i++) {
                            JSONObject jsuggestService = jSuggestServices.getJSONObject(i);
                            long itemId = jsuggestService.getLong("itemId");
                            String skuId = jsuggestService.getString("skuId");
                            String itemName = jsuggestService.getString("itemName");
                            // Price and monthly sales map null or negative values to -1. For
                            // example, p 29.0 and m 0 give 29.0 and 0.0, and that item is skipped
                            // because both must be above 0. String.valueOf on a Double gives text
                            // such as "29.0".
                            Double p = jsuggestService.isNull("p") ? -1 : jsuggestService.getDouble("p") < 0 ? -1 : jsuggestService.getDouble("p");
                            String price = String.valueOf(p);
                            Double m = jsuggestService.isNull("m") ? -1 : jsuggestService.getDouble("m") < 0 ? -1 : jsuggestService.getDouble("m");
                            String monthSales = String.valueOf(m);
                            String icon = jsuggestService.getString("icon");
                            CarInfo suggestService = new CarInfo();
                            // itemId is stored via setCreatedAt, the icon via setBrand and monthly
                            // sales via setMarketPrice.
                            suggestService.setCreatedAt(itemId);
                            suggestService.setBrand(icon);
                            suggestService.setName(itemName);
                            suggestService.setSkuId(skuId);
                            suggestService.setPrice(price);
                            suggestService.setMarketPrice(monthSales);
                            if (p > 0 && m > 0)//说明有商品服务项
                            {
                                suggestServices.add(suggestService);
                            }
                        }
                    }

                    // Reports success as MSG_STEP_1; both else branches and the catch post
                    // MSG_STEP_2.
                    handler.obtainMessage(MSG_STEP_1).sendToTarget();//商家页基本信息展示
                } else {
                    handler.obtainMessage(MSG_STEP_2).sendToTarget();
                }
            } else {
                handler.obtainMessage(MSG_STEP_2).sendToTarget();
            }
        } catch (Exception e) {
            Logger.info("info", "=========解析异常======" + e);
            handler.obtainMessage(MSG_STEP_2).sendToTarget();
        }
    }


    /**
     * Fills the header views from storeDetail, so parseStoreInfo must have succeeded first. The
     * "精品店" label is attached to the icon only when the intent store's flag2 is 1. The collection
     * icon shows whether LocalDataDao holds the shopId as a string key.
     */
    final void updateStoreViews() {
        collectionButton.setVisibility(View.VISIBLE);
        catNameView.setText(catName1);
        imageLoader.displayImage("http://img.service.example/car/s200x200_" + storeDetail.getImages(), storeIconView,
                imageOptions);
        LabelView label = new LabelView(this);
        label.setText("精品店");
        label.setBackgroundColor(Color.RED);
        if (storeInfo.getFlag2() == 1)//精品店
        {
            label.setTargetView(storeIconView, 8, LabelView.LabelPosition.LEFT_TOP);
        }
        if (collectionDao.hasCollection(storeDetail.getShopId() + ""))
            collectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.collection_success));
        else
            collectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.collection_before));
        storeNameView.setText(storeDetail.getName());
        ratingBar.setRating(storeDetail.getPraise());
        addressView.setText(storeDetail.getAddress());
        // label1View is set only for real stores; for other stores it keeps the text from the
        // layout.
        if (isRealStore)//如果是真实门店，就显示发货到店信息
        {
            if (storeDetail.getReceiverGoods().equals("1"))//可到店
            {
                label1View.setText("支持发货到店");
            } else//不可到店
            {
                label1View.setText("不支持发货到店");
            }
        }
        businessHoursView.setText("营业时间：" + storeDetail.getBusinessHours());
        workStationView.setText("工位数：" + storeDetail.getWorkStation());
        commentCountView.setText("共" + storeDetail.getRank() + "条评论");
    }


    /**
     * Uses the same endpoint and functionId as loadStoreInfo, but the body adds the intent store's
     * catType and uses queryType "21". StoreIntroDetailHttpHandler receives the reply. It is
     * public and is called from initPage for seller and collection launches.
     */
    public void loadServiceList() {
        RequestParams requestParams = DeviceUtil.buildCommonParams(this);
        requestParams.put("functionId", "newShop");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", storeInfo.getShopId());
            jsonObject.put("catType", storeInfo.getCatType());
            jsonObject.put("queryType", "21");
        } catch (Exception e) {
        }

        requestParams.put("body", jsonObject.toString());
        requestParams.put("uuid", DeviceUtil.getUuid(this));
        RequestHelper.postWithUserAgentCallback(this, "http://gw.service.example/client", requestParams, new StoreIntroDetailHttpHandler(this));
    }


    /**
     * Appends one CategoryGroup2 per element of the data array to categoryList without clearing it
     * first. Code "0" with an array, even an empty one, posts MSG_STEP_5. Any other code, a null
     * data, a non-array data or a parse error posts MSG_STEP_6.
     */
    final void parseServiceList(JSONObject jsonObject) {
        try {
            String code = jsonObject.getString("code");

            JSONArray jSubcategories = null;

            if (!jsonObject.isNull("data")) {
                jSubcategories = jsonObject.getJSONArray("data");
            }

            if ("0".equals(code) && jSubcategories != null) {
                for (int i = 0; i < jSubcategories.length(); i++) {
                    JSONObject jCategory = jSubcategories.getJSONObject(i);
                    CategoryGroup2 categoryGroup = new CategoryGroup2(jCategory);
                    categoryList.add(categoryGroup);
                }
                handler.obtainMessage(MSG_STEP_5).sendToTarget();// 解析成功
            } else {
                handler.sendEmptyMessage(MSG_STEP_6);//暂无二级页面
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_STEP_6);//暂无二级页面
        }
    }


    /**
     * Rebuilds the tab row. removeAllViews prevents duplicates on a repeated call. An "all
     * services" button is added first and marked selected, then buildCategoryButtons adds one
     * button per category. All buttons share params: 190 px wide, wrap-content high (-2), centred,
     * with an 8 px left margin. The loading view is hidden at the end.
     */
    @SuppressLint("ResourceAsColor")
    final void setupCategoryButtons() {
        categoryButtonLayout.removeAllViews();
        storeServiceLayout.setVisibility(View.VISIBLE);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(190, -2);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 8;
        final Button allCategoryButton = (Button) LayoutInflater.from(this).inflate(R.layout.store_info_button_layout, null);
        allCategoryButton.setText("全部服务");
        allCategoryButton.setSingleLine();
        allCategoryButton.setLayoutParams(params);
        categoryButtonLayout.addView(allCategoryButton);
        allCategoryButton.setSelected(true);
        allCategoryButton.setOnClickListener(new StoreIntroFilterClickListener(this, params, allCategoryButton));
        buildCategoryButtons(params, allCategoryButton, true);
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Flattens every non-null category's sub-categories into pendingServices in order; groups with
     * 3 and 4 sub-categories give 7 entries, with the second group starting at index 3. When flag
     * is true, a tab button is also added per category, and its listener gets the category's index
     * n. It ends by loading the first page through loadMoreServices.
     */
    final void buildCategoryButtons(LinearLayout.LayoutParams params, Button allCategoryButton, boolean flag) {
        // Cleared first so that a repeated call does not append a second copy.
        pendingServices.clear();
        for (int n = 0; n < categoryList.size(); n++) {
            final CategoryGroup2 category = categoryList.get(n);
            if (null != category) {
                if (flag) {
                    Button button = (Button) LayoutInflater.from(this).inflate(R.layout.store_info_button_layout, null);
                    button.setText(category.getCatTypeName());
                    button.setSingleLine();
                    button.setLayoutParams(params);
                    categoryButtonLayout.addView(button);
                    button.setOnClickListener(new StoreIntroTabClickListener(this, n));
                }

                //生成二级页面列表
                if (category.getSubCatTypes() != null) {
                    for (int k = 0; k < category.getSubCatTypes().size(); k++) {
                        pendingServices.add(category.getSubCatTypes().get(k));
                    }
                }
            }
        }
        serviceTotalCount = pendingServices.size();
        loadMoreServices();//下拉刷新服务列表
    }


    /**
     * Takes the adapter's current count as the next index into pendingServices and tries pageSize
     * indices from there. With 23 pending and 20 shown, indices 20, 21 and 22 are added, and
     * indices 23 to 29 switch the list to DISABLED. With exactly 20 pending and 10 shown, indices
     * 10 to 19 are added and pulling stays enabled; the next pull adds nothing and disables it.
     * MSG_STEP_7 is posted after every call.
     */
    final void loadMoreServices() {
        int other = serviceListAdapter.getCount();
        for (int i = other; i < other + pageSize; i++) {
            if (i > serviceTotalCount - 1)// 已无更多服务项，不再下拉
            {
                serviceListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                serviceList.add(pendingServices.get(i));
            }

        }
        handler.obtainMessage(MSG_STEP_7).sendToTarget();
    }


    /**
     * 商家所有服务项展开
     */
    void showCategoryPopup(int position, View view) {
        // Opens a full-screen (-1, -1 is MATCH_PARENT), focusable popup under the tab row. It
        // holds a grid of the tapped group's sub-categories, headed by a synthetic "全部" item.
        // Nothing is shown when that group has no sub-category list. The background is translucent
        // black, and outside touches dismiss the popup.
        LinearLayout categoryPopupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.store_info_pop, null);
        SGridView logoGrid = (SGridView) categoryPopupView.findViewById(R.id.grid_classify);
        if (categoryList != null && categoryList.get(position).getSubCats() != null) {
            popupCategoryList.clear();
            CategoryGroup2 all = new CategoryGroup2();
            CategoryGroup2.CategoryItem categoryItem = all.new CategoryItem();
            categoryItem.setName("全部");
            popupCategoryList.add(categoryItem);//全部选项
            popupCategoryList.addAll(categoryList.get(position).getSubCats());
            final CategoryGroup2 categoryGroup = categoryList.get(position);//选中品牌列表
            final BrandAdapter2 categoryAdapter = new BrandAdapter2(this, popupCategoryList);
            categoryAdapter.setSelectedBrand(defaultCategoryName);
            logoGrid.setAdapter(categoryAdapter);
            categoryPopup = new PopupWindow(categoryPopupView, -1, -1, true);
            categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setFocusable(true);
            categoryPopup.showAsDropDown(findViewById(R.id.button_layout), 0, 0);
            // The grid listener receives the adapter, the group index, the group and the tapped
            // tab view.
            logoGrid.setOnItemClickListener(new StoreIntroAreaItemClickListener(this, categoryAdapter, position, categoryGroup, view));
        }
    }


    /**
     * Marks only the child at selectedCategoryIndex as selected. Every other button gets its
     * default label back: "全部服务" at index 0 and categoryList.get(index - 1)'s name beyond it. A
     * label can therefore differ from its default only on the selected button.
     */
    final void updateCategoryButtons() {
        for (int index = 0; index < categoryButtonLayout.getChildCount(); index++) {
            Button button = (Button) categoryButtonLayout.getChildAt(index);
            if (index == selectedCategoryIndex) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
                if (index > 0) {
                    CategoryGroup2 serviceCategory = categoryList.get(index - 1);
                    button.setText(serviceCategory.getCatTypeName());

                } else {
                    button.setText("全部服务");
                }
            }

        }
    }


    /**
     * One handler for the clicks bound in initViews. The collection, dial, map, comment, checkout
     * and select-store actions read storeDetail, so they need parseStoreInfo to have run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_service_total_price:
                StatService.onEvent(this, "checkshopcart", "查看购物车", 1);
                showCartPopup();
                break;

            case R.id.iv_store_collection:
                // Toggles the collection entry keyed by the shopId as a string, and swaps the icon
                // to match the new state.
                if (collectionDao.hasCollection(storeDetail.getShopId() + "") == true) {
                    collectionDao.deleteCollection(storeDetail.getShopId() + "");
                    ToastUtil.showToast(getApplicationContext(), "取消收藏");
                    collectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.collection_before));

                } else {
                    StatService.onEvent(this, "collectstore", "用户收藏商家", 1);
                    collectionDao.saveCollection(storeDetail);
                    ToastUtil.showToast(getApplicationContext(), "收藏成功");
                    collectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.collection_success));

                }
                break;
            case R.id.ib_store_intro_back:
                closeActivity();
                break;
            // Tapping the failure view retries only the store-profile request.
            case R.id.layout_store_intro_loading_failure:
                loadStoreInfo();
                break;
            case R.id.iv_store_intro_phonenum:
                try {
                    // Opens the dialer with the number filled in (ACTION_DIAL, not a direct call),
                    // only when the number is non-empty; any launch error is caught and printed.
                    if (null != storeDetail.getTelephone() && (!"".equals(storeDetail.getTelephone()))) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeDetail.getTelephone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The map screen, and below it the all-services screen, open only when the network is
            // available; otherwise a network-error toast is shown.
            case R.id.tv_store_intro_address:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), StoreLBSActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("StoreInfo", storeDetail);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;
            case R.id.comment:
                Intent intent = new Intent(getApplicationContext(), ShopInfoCommentList.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("storeEntity", storeDetail);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.layout_more_service:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    StatService.onEvent(this, "seeallservice", "在商家详情页查看全部服务", 1);
                    Intent intent1 = new Intent(getApplicationContext(), MoreServiceActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("StoreInfo", storeDetail);
                    bundle1.putInt("shopId",storeDetail.getShopId());
                    bundle1.putInt("catType",storeDetail.getCatType());
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;

            case R.id.tv_pay_service:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    // Checkout requires a session token and a user id. The order screen gets a new
                    // VirtualServiceDetail holding storeDetail and the static cart list; without a
                    // login, the user is sent to LoginActivity instead.
                    jd.wjlogin_sdk.login.SessionManager sessionManager = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(), VMApplication.getLoginConfig());
                    if (null != sessionManager && sessionManager.hasSessionToken() && sessionManager.hasUserId()) {
                        StatService.onEvent(this, "virtualorderdetail", "从商家详情页前往结算", 1);
                        Intent intent2 = new Intent(getApplicationContext(), VirtualOrderDetailActivity.class);
                        Bundle bundle2 = new Bundle();
                        serviceDetail = new VirtualServiceDetail();
                        serviceDetail.setStore(storeDetail);
                        serviceDetail.setServiceList(shoppingServiceList);
                        bundle2.putSerializable("ServiceDetailEntity", serviceDetail);

                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip));
                        Intent intent3 = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }

                } else {
                    ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
                }
                break;
            // When the store was already chosen, this only closes the page. Otherwise the store is
            // broadcast as "storeinfochange" with the extra "StoreEntity",
            // StoreListActivity.current is finished if non-null, and this page finishes.
            case R.id.tv_select_store:
                if (alreadySelected)//已选择门店后进入商家详情页，直接关闭商家详情页
                {
                    finish();
                } else {
                    Intent intent4 = new Intent();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("StoreEntity", storeDetail);
                    intent4.putExtras(bundle3);
                    intent4.setAction("storeinfochange");
                    sendBroadcast(intent4);
                    if (StoreListActivity.current != null) {
                        StoreListActivity.current.finish();
                    }
                    finish();
                }
                break;
            case R.id.iv_shoppingcart_down_arrows://购物车页面箭头点击事件
                cartPopup.dismiss();
                break;
        }
    }


    /**
     * Dismisses an open cart popup and drops the reference before finishing, then plays the
     * slide-out-to-right transition.
     */
    private void closeActivity() {
        if (cartPopup != null && cartPopup.isShowing()) {
            cartPopup.dismiss();
            cartPopup = null;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


    /**
     * super.onBackPressed finishes the activity; closeActivity then dismisses the cart popup and
     * applies the reverse transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }


    /**
     * 购物车列表更新
     */
    void refreshCartView(List<String> serviceIdList) {
        // Passes the cart ids to shoppingCartAdapter only when it has been set. The pay layer
        // shows when the cart holds at least one item and hides when it is empty, and
        // addLayoutListener is called on each non-empty refresh.
        if (null != shoppingCartAdapter) {
            Logger.info("info", "====执行更新操作===");
            Logger.info("info", "====serviceIdList   size===" + serviceIdList.size());
            shoppingCartAdapter.setSelectedIds(serviceIdList);
        }

        if (shoppingServiceList.size() > 0) {
            Logger.info("info", "======购物车有数据====" + shoppingServiceList.size());
            addLayoutListener();
            payLayer.setVisibility(View.VISIBLE);
        } else {
            payLayer.setVisibility(View.GONE);
        }
    }


    /**
     * Registers ActFinishBroadCastReceiver for the "autoActFinish" action.
     */
    private void registerActFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("autoActFinish");
        registerReceiver(actFinishReceiver, filter);
    }

    private void unregisterActFinishReceiver() {
        unregisterReceiver(actFinishReceiver);
    }

    private void registerAddToCartReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("addtoshoppingcart");
        registerReceiver(addToCartReceiver, filter);
    }

    private void unregisterAddToCartReceiver() {
        unregisterReceiver(addToCartReceiver);
    }


    /**
     * Unregisters both receivers registered in initData, then empties and nulls the static cart
     * lists and zeroes the total, so no cart outlives this page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActFinishReceiver();
        unregisterAddToCartReceiver();
        shoppingServiceList.clear();
        shoppingServiceList = null;
        shoppingServiceIds.clear();
        shoppingServiceIds = null;
        shoppingTotalPrice = 0;
    }


    /**
     * Rows of the store service list react only when offline, by showing the network-error toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
        }
    }


    /**
     * Receives "addtoshoppingcart" broadcasts between initData and onDestroy; each one appends the
     * CarInfo under the "ServiceItem" extra to the static cart.
     */
    class AddToCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras with a "ServiceItem" CarInfo. Sending the same item
            // twice adds it twice to the list and the ids, and counts its price twice.
            if (null != context && null != intent) {
                Logger.info("info", "===========接到广播==========");
                Bundle bundle = intent.getExtras();
                CarInfo serviceItem = (CarInfo) bundle.getSerializable("ServiceItem");
                shoppingServiceList.add(serviceItem);
                Logger.info("info", "=====shoppingServiceList====" + shoppingServiceList.size());
                shoppingCartListAdapter.setCarts(shoppingServiceList);
                // The id kept for each item is its getCreatedAt value in string form.
                shoppingServiceIds.add(serviceItem.getCreatedAt() + "");
                // The running total passes through String.valueOf before BigDecimal, so the sum
                // starts from its short decimal form; 0.1 is taken as exactly 0.1 rather than its
                // binary expansion. getFuel's value is then added, and the result is shown after
                // "总计:¥".
                shoppingTotalPrice = new BigDecimal(String.valueOf(shoppingTotalPrice)).add(new BigDecimal(serviceItem.getFuel())).doubleValue();
                totalPriceView.setText("总计:" + "¥" + shoppingTotalPrice);
                refreshCartView(shoppingServiceIds);
            }
        }

    }


}
