/*
 * Shows one service item passed in the launching intent: it binds the item's icon, name and
 * prices, loads the item's web page in an embedded WebView, and stores a one-item checkout session
 * on the application object before the user can press pay. onCreate runs initAll, which must call
 * initViews first, because loadIntentData uses the buttons and WebView that initViews finds and
 * bindData needs serviceInfo and imageOptions. Gateway replies are parsed by handleDetailResponse
 * and handleShopListResponse, which post message codes to two main-thread Handlers that switch
 * between the loading, failure and no-data layouts. A broadcast receiver is registered while the
 * intent is read and unregistered in onDestroy, so an "autoActFinish" broadcast can close this
 * screen.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntroActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Message codes shared by both Handlers. MSG_SUCCESS is a no-op in each, and MSG_NOT_FOUND
     * matches no case in either switch.
     */
    final static int MSG_SUCCESS = 1, MSG_ERROR = 2, MSG_EMPTY = 3, MSG_NOT_FOUND = 4;
    private ImageButton filterButton;
    private WebView webView;
    // 加载资源
    private ProgressBar progressBar;
    /**
     * A process-wide singleton, so memory and disk caches are shared with other screens that use
     * it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The item read from the "ServiceInfo" extra. It stays null until loadIntentData runs, and
     * bindData, onClick and openShoppingCart all read it.
     */
    private CarInfo serviceInfo = null;
    // 网页链接
    private String url = null;
    RelativeLayout loadingLayout, noDataLayout;
    LinearLayout failureLayout;
    private ImageView iconView;
    /**
     * Taken from the application's location field. Only requestShopList reads it, for coordinates,
     * province and city.
     */
    private ChargingStation locationInfo;
    private PreferencesHelper cityPrefs;
    private boolean cityChanged;
    private LinearLayout contentLayout;
    private TextView nameView, jdPriceView, priceView, descriptionView;
    private LinearLayout payLayout;
    private Button payButton;
    private DisplayImageOptions imageOptions;
    private ActFinishBroadCastReceiver finishReceiver;
    /**
     * Bundle.getBoolean returns false when the key is absent, so an intent without "isReal" takes
     * the virtual-service checkout path.
     */
    private boolean isReal;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_intro);
        // Order matters: each step reads fields that the step before it sets.
        initAll();
    }

    private void initAll()
    {
        initViews();
        buildImageOptions();
        loadIntentData();
        bindData();
    }

    private void initViews()
    {
        webView = (WebView) findViewById(R.id.webview_service_intro);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Keeps link navigation inside this WebView; see shouldOverrideUrlLoading below.
        webView.setWebViewClient(new IntroWebViewClient());
        // Drives progressBar from the page load progress.
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setFocusable(false);
        progressBar = (ProgressBar) findViewById(R.id.pb_intro_webview);
        ImageButton backImageButton = (ImageButton) findViewById(R.id.ib_serviceintro_back);
        filterButton = (ImageButton) findViewById(R.id.ib_serviceintro_filter);
        backImageButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_service_intro_loading);
        failureLayout = (LinearLayout) findViewById(R.id.layout_service_intro_loading_failure);
        // The failure panel doubles as a retry button: tapping it reaches onClick and calls
        // requestMaintainInfo.
        failureLayout.setOnClickListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_service_intro_nodata);
        iconView = (ImageView) findViewById(R.id.iv_service_intro_icon);
        nameView = (TextView) findViewById(R.id.tv_service_intro_name);
        jdPriceView = (TextView) findViewById(R.id.tv_service_intro_jd_price);
        priceView = (TextView) findViewById(R.id.tv_service_intro_price);
        // Adds strike-through to the paint's existing flag set rather than replacing it.
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        nameView = (TextView) findViewById(R.id.tv_service_intro_name);
        descriptionView = (TextView) findViewById(R.id.tv_service_intro_text);
        contentLayout = (LinearLayout) findViewById(R.id.layout_service_intro_content);
        payLayout = (LinearLayout) findViewById(R.id.layout_pay_content);
        payButton = (Button) findViewById(R.id.btn_sele_pay);
        payButton.setOnClickListener(this);
    }

    private void loadIntentData()
    {
        // Reads the "ChangeCity" flag from the "cityConfig" preferences. It defaults to false when
        // it was never written.
        cityPrefs = new PreferencesHelper(getApplicationContext(), "cityConfig");
        cityChanged = cityPrefs.getBoolean("ChangeCity", false);
        locationInfo = ((VMApplication) getApplicationContext()).location;
        // Precondition: the intent must carry extras with a serializable CarInfo under
        // "ServiceInfo". getExtras() returns null when there are no extras, and then this line
        // throws.
        serviceInfo = (CarInfo) getIntent().getExtras().getSerializable("ServiceInfo");
        // Unavailable items keep the pay button disabled, so openShoppingCart can't be reached
        // from this screen.
        if (serviceInfo.isUnavailable())
        {
            payButton.setEnabled(false);
        }
        else
        {
            payButton.setEnabled(true);
        }
        isReal = getIntent().getExtras().getBoolean("isReal");
        // Real items hide the store filter and are wrapped as an order with one line. Virtual
        // items go into a service list instead.
        if (isReal)
        {
            filterButton.setVisibility(View.GONE);
            OrderDetail orderDetail = new OrderDetail();
            List<CarOrder> carOrders = new ArrayList<CarOrder>();
            CarOrder carOrder = new CarOrder();
            // The SKU id must be a decimal string: "100234" becomes 100234L, while a non-numeric
            // id throws NumberFormatException and aborts onCreate.
            carOrder.setSkuId(Long.parseLong(serviceInfo.getSkuId()));
            carOrder.setName(serviceInfo.getName());
            // Quantity is fixed at one and kept as a string, as the order bean expects.
            carOrder.setQuantity("1");
            carOrder.setJdPrice(serviceInfo.getJdPrice());
            carOrder.setImageUrl(serviceInfo.getImageUrl());
            carOrders.add(carOrder);
            orderDetail.setCarOrders(carOrders);
            CheckoutSession checkoutSession = new CheckoutSession();
            checkoutSession.setOrderDetail(orderDetail);
            // The finished session goes onto the shared application object, not into the intent.
            // The pay button later passes only the SKU id.
            checkoutSession.setReal(true);
            ((VMApplication) getApplication()).setCheckoutSession(checkoutSession);
        }
        else
        {
            // The virtual path changes the incoming serviceInfo itself, setting its quantity to
            // "1", and adds it as the only service.
            List<CarInfo> carInfos = new ArrayList<CarInfo>();
            serviceInfo.setQuantity("1");
            carInfos.add(serviceInfo);
            VirtualServiceDetail virtualServiceDetail = new VirtualServiceDetail();
            virtualServiceDetail.setServices(carInfos);
            CheckoutSession checkoutSession = new CheckoutSession();
            checkoutSession.setReal(false);
            checkoutSession.setVirtualServiceDetail(virtualServiceDetail);
            ((VMApplication) getApplication()).setCheckoutSession(checkoutSession);
        }
        // The page path is built from the SKU id, so a skuId of 123 loads item/123.html on the
        // mobile host. Loading starts before bindData fills in the native views.
        url = "http://m.carservice.example/item/" + serviceInfo.getSkuId() + ".html";
        webView.loadUrl(url);
        // The receiver holds this activity. Registration happens here, and onDestroy is where it
        // is undone.
        finishReceiver = new ActFinishBroadCastReceiver(this);
        registerFinishReceiver();
    }

    private void buildImageOptions()
    {
        // All three placeholder states use the same default icon. RGB_565 stores 2 bytes per pixel
        // instead of ARGB_8888's 4, which halves bitmap memory but drops alpha. The fade-in lasts
        // 200 ms.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon)
                .showImageForEmptyUri(R.drawable.default_store_list_icon)
                .showImageOnFail(R.drawable.default_store_list_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200))
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    // 请求保养服务信息
    private void requestMaintainInfo()
    {
        // Starts from the shared device parameters, then adds functionId "carMaintain" and a body
        // of {"queryType":"20"}, with the query type sent as a string.
        RequestParams params = DeviceUtil.buildCommonParams(this);
        params.put("functionId", "carMaintain");
        JSONObject json = new JSONObject();
        // JSONObject.put declares a checked JSONException, so the try is needed even though a
        // non-null key and a string value can't trigger it.
        try {
            json.put("queryType", "20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("body", json.toString());
        Logger.info("info", "========检索条件=====" + params.toString());
        // The reply goes to ServiceIntroHttpHandler, which is built with this activity.
        RequestHelper.postWithUserAgentCallback(this, "http://gateway.carservice.example/client", params,
                new ServiceIntroHttpHandler(this));
    }

    // 解析详情数据
    void handleDetailResponse(JSONObject result)
    {
        // Outcomes: code "0" with a data object returns without posting anything. A missing or
        // null data field gives MSG_EMPTY whatever the code, so {"code":"3","data":null} shows the
        // no-data panel. Any other code with data present gives MSG_ERROR, and a missing "code"
        // key throws and also gives MSG_ERROR.
        try {
            String code = result.getString("code");
            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
            if ("0".equals(code) && data != null) {
                return;
            }
            if (null == data) {
                Logger.info("info", "========无数据=========");
                uiHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                return;
            }
            uiHandler.obtainMessage(MSG_ERROR).sendToTarget();
        } catch (Exception e) {
            Logger.info("info", "=========异常======" + e);
            uiHandler.obtainMessage(MSG_ERROR).sendToTarget();
        }
    }

    /**
     * A Handler built with no arguments binds to the constructing thread's Looper. The activity is
     * built on the main thread, so messages posted from network callbacks are handled on the UI
     * thread.
     */
    Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_SUCCESS:
                    break;
                case MSG_ERROR:
                    // Error state: the loading container and failure panel show and the no-data
                    // panel hides. Tapping the failure panel retries.
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    break;
                case MSG_EMPTY:
                    // Empty state: the same container shows with the no-data panel in place of the
                    // failure panel.
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    private void bindData()
    {
        // A null or empty image URL shows the default icon, per imageOptions.
        imageLoader.displayImage(serviceInfo.getImageUrl(), iconView, imageOptions);
        nameView.setText(serviceInfo.getName());
        jdPriceView.setText("¥" + serviceInfo.getJdPrice());
        // This text gets the strike-through flag set in initViews.
        priceView.setText("市场价：¥" + serviceInfo.getMarketPrice());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_serviceintro_back:
                finish();
                break;
            // The filter button opens the surrounding-store list for this SKU. It is hidden for
            // real items, so only virtual items reach this case.
            case R.id.ib_serviceintro_filter:
                Intent surroundStoreIntent = new Intent(getApplicationContext(), SurroundStoreActivity.class);
                Bundle b = new Bundle();
                b.putString("skuId", serviceInfo.getSkuId());
                surroundStoreIntent.putExtras(b);
                startActivity(surroundStoreIntent);
                break;
            // Retry from the failure panel re-sends the maintenance query.
            case R.id.layout_service_intro_loading_failure:
                requestMaintainInfo();
                break;
            case R.id.btn_sele_pay:
                openShoppingCart();
                break;
        }
    }

    // 加载进度条
    private class ProgressWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // A value of 100 hides the bar and any other value shows it. A later load that
            // restarts below 100 makes it visible again, so a page at 45 shows the bar at 45.
            if (newProgress == 100)
            {
                progressBar.setVisibility(View.GONE);
            }
            else
            {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    private class IntroWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Every link is loaded into this same WebView. Returning true tells the WebView the URL
         * was handled here, so no external browser opens.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }
    }

    // 点击购买按钮，打开购物车页面
    private void openShoppingCart()
    {
        // Only the SKU id goes in the intent. The item details were already stored as the checkout
        // session in loadIntentData.
        Intent shoppingCartIntent = new Intent(this, ShoppingCartActivity.class);
        Bundle b = new Bundle();
        b.putString("skuId", serviceInfo.getSkuId());
        shoppingCartIntent.putExtras(b);
        startActivity(shoppingCartIntent);
    }

    // 注册关闭自身receiver
    private void registerFinishReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reaches finishReceiver while this activity is alive.
        filter.addAction("autoActFinish");
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver()
    {
        // Must pair with registerFinishReceiver. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    private void requestShopList()
    {
        // Unlike requestMaintainInfo, this starts from empty params and sets uuid by hand.
        // queryType is the number 16 here, not a string.
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            json.put("noCache", false);
            json.put("isGps", true);
            json.put("queryType", 16);
            json.put("skuId", serviceInfo.getSkuId());
            // The catch takes any Exception, so if locationInfo is null the resulting
            // NullPointerException is only logged. The body is then sent with just the fields put
            // before this line.
            json.put("lat", locationInfo.getLat());
            json.put("lng", locationInfo.getLng());
            json.put("province", locationInfo.getProvince());
            json.put("city", locationInfo.getCity());
            json.put("sort", 1);
        } catch (Exception e) {
            Logger.info("info", "===========异常了======" + e);
        }

        params.put("functionId", "shop");
        params.put("uuid", DeviceUtil.getUuid(this));
        params.put("body", json.toString());
        Logger.info("info", "=======params=====" + params.toString());
        // Posted with a timestamp through RequestHelper. The reply goes to
        // ServiceIntroRequestHandler.
        RequestHelper.postTimestamped(this, "http://gateway.carservice.example/client", params, new ServiceIntroRequestHandler(this));
    }

    /**
     * Outcomes: "0" with a non-empty shopList posts nothing. "0" with no shopList key or with
     * {"shopList":[]} gives MSG_EMPTY. "0201" gives MSG_NOT_FOUND, which
     * dataHandler ignores. Anything else, including "0" with null data, gives MSG_ERROR.
     */
    final void handleShopListResponse(JSONObject result)
    {
        try {
            String code = result.getString("code");
            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
            if ("0".equals(code) && data != null) {
                // A shopList value that exists but is not an array throws here and ends in the
                // catch as MSG_ERROR.
                JSONArray shopListInfo = data.isNull("shopList") ? null : data.getJSONArray("shopList");
                if (null != shopListInfo && shopListInfo.length() > 0) {
                    return;
                }
                if ("0".equals(code) && (shopListInfo == null || shopListInfo.length() == 0)) {
                    dataHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                } else {
                    dataHandler.obtainMessage(MSG_ERROR).sendToTarget();
                }
            } else if ("0201".equals(code)) {
                dataHandler.obtainMessage(MSG_NOT_FOUND).sendToTarget();
            } else {
                dataHandler.obtainMessage(MSG_ERROR).sendToTarget();
            }
        } catch (Exception e) {
            Logger.info("info", "===========解析错误======" + e);
            dataHandler.obtainMessage(MSG_ERROR).sendToTarget();
        }
    }

    /**
     * Mirrors uiHandler's layout switching and is also bound to the main Looper, serving the
     * shop-list parser.
     */
    Handler dataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_SUCCESS:
                    break;
                case MSG_ERROR:
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    break;
                case MSG_EMPTY:
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };
}
