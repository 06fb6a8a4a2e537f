/*
 * Shopping cart screen: it shows the cart held in the application config, lets the user tick
 * items, and opens the order page for the ticked ones. Taps in onItemClick flip each item's
 * visible flag. collectSelectedItems copies the flagged items into fresh selection objects.
 * goToPay checks the network, the login session and the selection before starting
 * RealOrderDetailActivity or VirtualOrderDetailActivity. A service cart also needs selectedStore,
 * which parseStoreInfo fills from the nearby-store reply or StoreInfoReceiver fills on a
 * storeinfochange broadcast. Both broadcast receivers are registered in initData and unregistered
 * in onDestroy.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.CheckoutSession;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.login.SessionManager;

import org.json.JSONObject;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * SKU from the launching intent's skuId extra; it is sent with the nearby-store request and
     * passed on to the store list.
     */
    private String selectedSkuId;
    /**
     * Location held by the application; loadNearbyStores reads coordinates and names from it.
     */
    private ChargingStation locationInfo;

    /**
     * Cart taken from the application config; its isReal() decides which of the two lists below is
     * filled and used.
     */
    private CheckoutSession cartData;
    private VirtualServiceDetail virtualServiceList;
    private OrderDetail realServiceList;

    private com.jd.vehicelmanager.adapter.ShoppingCartAdapter cartAdapter;

    /**
     * Fresh selection containers created in initData; collectSelectedItems replaces their lists on
     * every pay tap.
     */
    private OrderDetail selectedRealServiceDetail;
    private VirtualServiceDetail selectedVirtualServiceList;

    private DisplayImageOptions storeImageOptions;
    private DisplayImageOptions goodsImageOptions;
    /**
     * Service store for a virtual order. It stays null until parseStoreInfo or StoreInfoReceiver
     * sets it, and goToPay refuses service checkout while it is null.
     */
    ShopItem selectedStore;

    private StoreInfoReceiver storeInfoReceiver;
    /**
     * Message codes for handler, posted only by parseStoreInfo.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    static final int MSG_LOAD_FAILURE = 2;
    private static final int MSG_NO_STORE = 3;
    private static final int MSG_SESSION_INVALID = 4;

    private RelativeLayout titleBar;
    private SlistView cartListView;
    RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;

    private LinearLayout bottomLayout;

    private LinearLayout storeContentLayout;
    RelativeLayout selectStoreLayout;
    RelativeLayout storeInfoLayout;
    private ImageView storeIcon;
    private TextView storeNameText;
    TextView selectStoreTipText;

    private TextView nearestMilesText;
    private RatingBar storeRatingBar;
    private TextView storeAddressText;
    private Button payButton;

    Handler handler = new ShoppingCartHandler(this);

    private ActFinishBroadCastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shoppingcart);

        initAll();
    }

    private void initAll() {

        // findViews runs first because initData uses cartListView and the store layouts. Both
        // image options must exist before initData passes goodsImageOptions to the adapter.
        findViews();

        initStoreImageOptions();

        initGoodsImageOptions();

        initData();
    }

    private void findViews() {

        // 顶部标题栏
        titleBar = (RelativeLayout) findViewById(R.id.layout_shoppingcart_titlebar);

        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);

        titleText.setText("购物车");

        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);

        backButton.setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_shoppingcart_loading);

        cartListView = (SlistView) findViewById(R.id.list_shoppingcart);

        cartListView.setOnItemClickListener(this);

        storeContentLayout = (LinearLayout) findViewById(R.id.layout_store_content);

        selectStoreLayout = (RelativeLayout) findViewById(R.id.layout_select_store);

        selectStoreLayout.setOnClickListener(this);

        storeInfoLayout = (RelativeLayout) findViewById(R.id.layout_store_info);

        emptyLayout = (RelativeLayout) findViewById(R.id.layout_shoppingcart_empty);

        // 门店信息栏

        storeIcon = (ImageView) findViewById(R.id.iv_store_icon);

        storeNameText = (TextView) findViewById(R.id.tv_store_name);

        selectStoreTipText = (TextView) findViewById(R.id.tv_sele_store_tip);

        nearestMilesText = (TextView) findViewById(R.id.tv_nearest_miles);

        storeRatingBar = (RatingBar) findViewById(R.id.ratbar_store);

        storeAddressText = (TextView) findViewById(R.id.tv_store_address);

        payButton = (Button) findViewById(R.id.btn_goto_pay);
        payButton.setOnClickListener(this);

    }

    /**
     * The cart has two modes chosen by cartData.isReal(). True means physical goods:
     * realServiceList with CarOrder lines and the store panel hidden. False means services:
     * virtualServiceList with CarInfo items, which also need a service store before payment.
     */
    private void initData() {

        // Created before any tap, so collectSelectedItems can fill them without null checks.
        selectedVirtualServiceList = new VirtualServiceDetail();
        selectedRealServiceDetail = new OrderDetail();

        // 获取location
        locationInfo = ((VMApplication) getApplicationContext()).location;

        // Registered unconditionally, like the store receiver below, so the two unregister calls
        // in onDestroy always match a registration.
        finishReceiver = new ActFinishBroadCastReceiver(this);

        registerFinishReceiver();

        Bundle data = this.getIntent().getExtras();

        if (data != null) {

            // Without extras, selectedSkuId stays null.
            selectedSkuId = data.getString("skuId");
        }

        storeInfoReceiver = new StoreInfoReceiver();

        this.registerStoreInfoReceiver();

        // If getConfig returns null, no adapter is set and both lists stay null; goToPay then only
        // shows its nothing-selected toast.
        cartData = ((VMApplication) (this.getApplication())).getConfig();

        if (cartData != null) {

            cartAdapter = new com.jd.vehicelmanager.adapter.ShoppingCartAdapter(getApplicationContext(),
                    cartData, goodsImageOptions, imageLoader);

            cartListView.setAdapter(cartAdapter);

            // Only one of realServiceList and virtualServiceList is filled here. Every later use
            // branches on isReal() the same way, so it only touches the filled one.
            if (cartData.isReal()) {

                realServiceList = cartData.getOrder();
                storeContentLayout.setVisibility(View.GONE);

            } else {

                virtualServiceList = cartData.getVirtualServiceDetail();
                storeContentLayout.setVisibility(View.VISIBLE);

                // 首先获取偏好信息
                PreferencesHelper cityConfig = new PreferencesHelper(
                        getApplicationContext(), "cityConfig");

                // ChangeCity defaults to false. In that case the nearest store is fetched
                // automatically. When it is true, the user must pick a store, so only the select
                // row is shown.
                boolean newCity = cityConfig.getBoolean("ChangeCity", false);

                if (!newCity) {

                    loadNearbyStores();
                } else {

                    selectStoreLayout.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * 初始化门店图片的显示格式
     */
    private void initStoreImageOptions() {

        // Store images fade in over 200 ms and use the store placeholder for loading, empty URL
        // and failure.
        storeImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_store_list_icon)
                .showImageForEmptyUri(R.drawable.default_store_list_icon)
                .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200))
                .imageScaleType(ImageScaleType.EXACTLY).build();

    }

    /**
     * 初始化商品图片的显示格式
     */
    private void initGoodsImageOptions() {

        // Same settings as the store options but with the goods placeholder; this set goes to the
        // cart adapter.
        goodsImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_good_list_icon)
                .showImageForEmptyUri(R.drawable.default_good_list_icon)
                .showImageOnFail(R.drawable.default_good_list_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200)).imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The title-bar back button finishes without the slide transition used by the other
            // navigations here.
            case R.id.ib_title_model_back:
                finish();
                break;
            case R.id.layout_select_store: // 打开门店列表
                openStoreList();
                break;
            case R.id.layout_store_info: // 打开门店列表
                openStoreList();
                break;
            case R.id.btn_goto_pay: // 跳转支付界面

                goToPay();

                break;

        }
    }

    /**
     * Needs a network connection, otherwise only a toast is shown. The store list starts with
     * IsReal false and the cart's SKU. Nothing is read back from it as a result; a store chosen
     * elsewhere reaches this page through StoreInfoReceiver.
     */
    private void openStoreList() {

        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            Intent intent = new Intent(this, StoreListActivity.class);

            Bundle data = new Bundle();

            data.putBoolean("IsReal", false);

            data.putString("skuId", selectedSkuId);

            intent.putExtras(data);

            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);

        } else {

            ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");

        }
    }

    /**
     * 收集选中的商品或服务项
     */
    private void collectSelectedItems() {

        // Rebuilds the selection from scratch, so repeated pay taps never duplicate lines. For
        // example, lines flagged true, false, true give a selection of two lines.
        if (cartData.isReal()) { // 实物

            List<CarOrder> selectedList = new ArrayList<CarOrder>();

            for (int i = 0; i < realServiceList.getLines().size(); i++) {

                CarOrder item = (CarOrder) realServiceList.getLines().get(i);

                // 判断是否选中
                Logger.info("info", "=======num======" + item.getNum());

                // visible is the selection mark that onItemClick toggles.
                if (item.visible) {

                    selectedList.add(item);
                }

            }
            // Replaces any earlier list, so items unticked since the last tap drop out.
            selectedRealServiceDetail.setLines(selectedList);
        } else { // 服务

            List<CarInfo> selectedList = new ArrayList<CarInfo>();

            for (int i = 0; i < virtualServiceList.getServiceList().size(); i++) {

                CarInfo item = (CarInfo) virtualServiceList.getServiceList().get(i);

                // 判断是否选中
                if (item.visible) {

                    selectedList.add(item);
                }

            }

            selectedVirtualServiceList.setServiceList(selectedList);

        }

    }

    /**
     * 跳转到支付界面
     */
    private void goToPay() {

        // Checks run in this order: network, login session, cart present, then selection. The
        // first check that fails shows its toast or opens login, and nothing after it runs.
        boolean netActive = NetworkUtil
                .isNetworkAvailable(getApplicationContext());

        if (netActive) {

            // 判断用户会话状态
            SessionManager sessionManager = new SessionManager(this, VMApplication.getLoginConfig());

            // A session needs both a token and a user id; if either is missing, the user is sent
            // to LoginActivity instead.
            if (sessionManager != null && sessionManager.hasSessionToken()
                    && sessionManager.hasUserId()) {

                // 收集选中的商品或服务项
                if (cartData == null) {

                    ToastUtil.showToast(getApplicationContext(),
                            "请选择至少一项商品");
                    return;
                }
                // Must run before the size checks below, which read the lists it has just rebuilt.
                collectSelectedItems();

                if (cartData.isReal()) {

                    if (selectedRealServiceDetail.getLines() != null
                            && selectedRealServiceDetail.getLines().size() > 0) {

                        Intent intent = new Intent(getApplicationContext(),
                                RealOrderDetailActivity.class);
                        Bundle data = new Bundle();
                        // The selection travels as a Serializable extra under RealServiceDetail.
                        data.putSerializable("RealServiceDetail",
                                selectedRealServiceDetail);
                        intent.putExtras(data);
                        startActivity(intent);

                    } else {

                        ToastUtil.showToast(getApplicationContext(),
                                "请选择至少一项商品");
                    }

                } else {

                    // 检查是否已选中商店
                    if (selectedStore == null) {

                        ToastUtil.showToast(getApplicationContext(), "请选择服务门店");
                    } else {

                        // The item count is checked only after a store is set, so with neither
                        // chosen the store toast appears.
                        if (selectedVirtualServiceList.getServiceList() != null
                                && selectedVirtualServiceList.getServiceList()
                                .size() > 0) {

                            Intent intent = new Intent(getApplicationContext(),
                                    VirtualOrderDetailActivity.class);
                            Bundle data = new Bundle();
                            // The store is attached right before serializing, so the order page
                            // gets the current selectedStore.
                            selectedVirtualServiceList
                                    .setStore(selectedStore);
                            data.putSerializable("ServiceDetailEntity",
                                    selectedVirtualServiceList);
                            intent.putExtras(data);
                            startActivity(intent);

                        } else {

                            ToastUtil.showToast(getApplicationContext(),
                                    "请选择至少一项服务");

                        }

                    }

                }

            } else {

                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip));

                Intent intent = new Intent(getApplicationContext(),

                        LoginActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);

            }

        } else {

            ToastUtil.showToast(getApplicationContext(),
                    "网络出错，请检查网络配置！");
        }

    }

    /**
     * Makes both the select row and the store panel visible and fills them from storeEntity. A
     * store from parseStoreInfo already carries its prefixed image URL.
     */
    void showStoreInfo(ShopItem storeEntity) {

        selectStoreLayout.setVisibility(View.VISIBLE);

        storeInfoLayout.setVisibility(View.VISIBLE);

        storeNameText.setText(storeEntity.getName());
        storeRatingBar.setRating(storeEntity.getPraise());
        storeAddressText.setText(storeEntity.getAddress());
        nearestMilesText.setText(storeEntity.getDrivingDis());
        imageLoader.displayImage(storeEntity.getImages(),
                storeIcon, storeImageOptions);
    }

    private void registerFinishReceiver() {

        IntentFilter fitler = new IntentFilter();

        fitler.addAction("autoActFinish");

        registerAppReceiver(finishReceiver, fitler);
    }

    private void registerStoreInfoReceiver() {

        IntentFilter fitler = new IntentFilter();

        fitler.addAction("storeinfochange");

        registerAppReceiver(storeInfoReceiver, fitler);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps
        // away from the receiver; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {

            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {

            this.registerReceiver(receiver, filter);
        }
    }

    private void unregisterStoreInfoReceiver() {

        this.unregisterReceiver(storeInfoReceiver);
    }

    private void unregisterFinishReceiver() {

        this.unregisterReceiver(finishReceiver);
    }

    /**
     * Unregisters the two receivers that initData registers unconditionally.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterFinishReceiver();

        unregisterStoreInfoReceiver();
    }

    /**
     * position is used directly as an index into the list chosen by isReal(), so adapter rows must
     * follow that list's order. Each row's tag must be the adapter's CartViewHolder.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 判断实物还是服务

        CarOrder item;
        CarInfo carInfo;
        if (cartData.isReal()) {

            Logger.info("info", "======执行了实物单的点击事件=====");

            item = (CarOrder) realServiceList.getLines().get(position);
            // Flipping visible marks or unmarks the item for collectSelectedItems. The icon is
            // swapped right away rather than by redrawing the list.
            item.visible = !item.visible;

            ImageView sourceView = ((com.jd.vehicelmanager.adapter.ShoppingCartAdapter.CartViewHolder) view.getTag()).selectIcon;

            if (item.visible) {

                sourceView
                        .setBackgroundResource(R.drawable.shopping_item_sele);

            } else {

                sourceView
                        .setBackgroundResource(R.drawable.shopping_item_unsele);
            }
        } else {

            Logger.info("info", "======执行了虚拟单的点击事件=====");

            carInfo = (CarInfo) virtualServiceList.getServiceList().get(position);

            carInfo.visible = !carInfo.visible;

            ImageView sourceView = ((com.jd.vehicelmanager.adapter.ShoppingCartAdapter.CartViewHolder) view.getTag()).selectIcon;

            if (carInfo.visible) {

                sourceView
                        .setBackgroundResource(R.drawable.shopping_item_sele);

            } else {

                sourceView
                        .setBackgroundResource(R.drawable.shopping_item_unsele);
            }

        }

    }

    /**
     * 请求附近的门店
     */
    private void loadNearbyStores() {

        // Plain RequestParams, not buildCommonParams, so only functionId, uuid and body are sent.
        RequestParams params = new RequestParams();

        JSONObject json = new JSONObject();

        try {

            json.put("noCache", false);
            json.put("isGps", true);
            json.put("queryType", 60);

            // When selectedSkuId is null, JSONObject.put removes the key, so the request goes out
            // without skuId.
            json.put("skuId", selectedSkuId);

            // province is filled from the location's getAddress and city from its getName.
            json.put("lat", locationInfo.getLatitude());
            json.put("lng", locationInfo.getLongitude());
            json.put("province", locationInfo.getAddress());
            json.put("city", locationInfo.getName());

            json.put("sort", 1);

        } catch (Exception e) {

            Logger.info("info", "===========异常了======" + e);
        }

        params.put("functionId", "shop");

        String uuid = DeviceUtil.getUuid(this);
        params.put("uuid", uuid);
        params.put("body", json.toString());

        Logger.info("info", "=======params=====" + params.toString());

        RequestHelper.postTimestamped(this, "http://gateway.example/client", params,
                new ShoppingCartHttpHandler(this));
    }

    /**
     * code "0" with data leads to shopInfo; a missing shopInfo gives MSG_NO_STORE, code "0201"
     * gives MSG_SESSION_INVALID, and any other code gives MSG_LOAD_FAILURE. Required fields such
     * as jd_shopid, name, address, praise, images and drivingDis throw when absent, and the catch
     * then posts failure.
     */
    void parseStoreInfo(JSONObject rootObj) {

        try {

            String code = rootObj.getString("code");

            JSONObject dataObj = rootObj.isNull("data") ? null : rootObj
                    .getJSONObject("data");

            if ("0".equals(code) && dataObj != null) {

                // 附近门店的数据

                JSONObject storeObj = dataObj.isNull("shopInfo") ? null
                        : dataObj.getJSONObject("shopInfo");

                if (storeObj != null) {

                    int shopId = storeObj.getInt("jd_shopid");
                    String name = storeObj.getString("name");
                    // Missing region codes become 0 and a missing receiver_goods becomes "-1";
                    // these defaults reach the ShopItem unchanged.
                    long province = storeObj.isNull("province_code") ? 0
                            : storeObj.getLong("province_code");
                    long city = storeObj.isNull("city_code") ? 0 : storeObj
                            .getLong("city_code");
                    long area = storeObj.isNull("area_code") ? 0 : storeObj
                            .getLong("area_code");
                    String dealerId = storeObj.getString("jd_dealerid");
                    String dealerName = storeObj.getString("dealer_name");
                    String address = storeObj.getString("address");
                    String phoneNo = storeObj.getString("telephone");
                    String receiverGoods = storeObj.isNull("receiver_goods") ? "-1" : storeObj.getString("receiver_goods");
                    String gpsInfo = storeObj.isNull("maps") ? null : storeObj.getString("maps");
                    // selectedStore is replaced before the remaining fields are read. If a later
                    // read throws, it keeps this partly filled object while failure is posted.
                    selectedStore = new ShopItem();

                    if (gpsInfo != null) {

                        // maps holds longitude first, then latitude: "116.4,39.9" gives longitude
                        // 116.4 and latitude 39.9. A value without a comma throws, which ends in
                        // MSG_LOAD_FAILURE.
                        String[] ss = gpsInfo.split(",");

                        double lat = Double.parseDouble(ss[1]);
                        double lon = Double.parseDouble(ss[0]);

                        selectedStore.setLatitude(lat);
                        selectedStore.setLongitude(lon);
                    }

                    // praise arrives as a string and is parsed to a float; non-numeric text throws
                    // and ends in failure.
                    float praise = Float.parseFloat(storeObj
                            .getString("praise"));

                    String imgUrl = storeObj.getString("images");

                    String businessHours = storeObj.isNull("businessHours") ? "暂无"
                            : storeObj.getString("businessHours");

                    String drivingDis = storeObj.getString("drivingDis");

                    // A missing catType is replaced by "-1000", so the parse yields -1000 instead
                    // of throwing.
                    Integer serviceSup = Integer.parseInt(storeObj
                            .isNull("catType") ? "-1000" : storeObj
                            .getString("catType"));

                    String listingTechnician = storeObj.isNull("worker") ? "暂无"
                            : storeObj.getString("worker");

                    String listingType = storeObj.isNull("work_station") ? "暂无"
                            : storeObj.getString("work_station");

                    selectedStore.setProvinceCode(province);
                    selectedStore.setCityCode(city);
                    selectedStore.setAreaCode(area);
                    selectedStore.setShopId(shopId);
                    selectedStore.setReceiverGoods(receiverGoods);

                    selectedStore.setName(name);
                    selectedStore.setAddress(address);
                    selectedStore.setTelephone(phoneNo);
                    selectedStore.setMaps(gpsInfo);
                    selectedStore.setPraise(praise);
                    // The images value is stored with the image host and the s200x200_ prefix in
                    // front, which is the form showStoreInfo displays.
                    selectedStore.setImages("http://img.example/car/s200x200_"
                            + imgUrl);
                    selectedStore.setDealerId(dealerId);
                    selectedStore.setDealerName(dealerName);
                    selectedStore.setDrivingDis(drivingDis);
                    selectedStore.setWorker(listingTechnician);
                    selectedStore.setWorkStation(listingType);
                    selectedStore.setCatType(serviceSup);
                    selectedStore.setBusinessHours(businessHours);

                    handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();

                } else {

                    handler.obtainMessage(MSG_NO_STORE)
                            .sendToTarget();
                }

            } else if ("0201".equals(code)) {

                handler.obtainMessage(MSG_SESSION_INVALID)
                        .sendToTarget();

            } else {

                handler.obtainMessage(MSG_LOAD_FAILURE)
                        .sendToTarget();
            }

        } catch (Exception e) {

            Logger.info("info", "===========解析错误======"
                    + e);

            handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();

        }
    }

    /**
     * 广播接收门店信息
     */
    class StoreInfoReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread, because registerReceiver without a Handler delivers there, so
         * it may touch views directly. Each storeinfochange broadcast replaces selectedStore,
         * whether parseStoreInfo or an earlier broadcast set it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null && intent != null) {

                Bundle data = intent.getExtras();

                // The extra must be a ShopItem under StoreEntity. The tip then switches to the
                // change-store prompt, because a store is now set.
                selectedStore = (ShopItem) data
                        .getSerializable("StoreEntity");

                Logger.info("info", "=======storeEntity====="
                        + selectedStore.toString());

                selectStoreTipText.setText("更换服务门店");

                showStoreInfo(selectedStore);

            }

        }

    }

}
