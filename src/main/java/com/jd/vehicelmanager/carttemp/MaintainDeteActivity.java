/*
 * Shows a vehicle model's maintenance schedule for a given mileage and lets the user open related
 * parts and service screens. onCreate reads the mileage, model and time from the launching intent
 * and binds the views. It then builds the list adapter over maintainItems and posts a schedule
 * query. The parse methods turn a JSON reply into list items or a parts catalog, then report
 * loaded, empty or error to one of the Handler fields. The request methods post to the same
 * gateway with a "functionId" of "carMaintain" and differ in "queryType" and body fields.
 */
package com.jd.vehicelmanager.carttemp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.RecommendPartsActivity;
import com.jd.vehicelmanager.act.SubServiceListActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.bean.SearchParams;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NumberChecker;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row callbacks from ExtendedListView; the three Handler fields carry parse outcomes back
 * to the UI.
 */
public class MaintainDeteActivity extends Activity implements ExtendedListView.ItemClickListener {


    /**
     * Current mileage as text, taken from the "Mileage" extra. It is sent in the schedule query
     * and subtracted from each column's mileage, so a non-numeric value makes Double.valueOf throw
     * inside parseMaintainResponse, which then reports MSG_ERROR.
     */
    private String Mileage;
    private String time;
    /**
     * Preferences file "autopicsp"; onCreate reads a key built from the model id out of it.
     */
    private PreferencesHelper sp;
    /**
     * Preferences file "cityConfig"; requests read "CityName" and "CityCode" from it to pick the
     * city fields.
     */
    private PreferencesHelper sp2;

    /**
     * Message codes shared by maintainHandler and partsHandler; each parse method sends exactly
     * one of them per reply.
     */
    private static final int MSG_LOADED = 1;
    static final int MSG_ERROR = 2;
    private static final int MSG_EMPTY = 3;

    private TextView carSeriesText;
    private TextView carModelText;
    /**
     * Required: onCreate and every request dereference it without a null check, so launching
     * without the "entity" extra fails.
     */
    VehicleModel carEntity;

    /**
     * Replaced by a new instance on each parseCatalogResponse call and handed to the next screen
     * by openRecommendParts and openSubServiceList.
     */
    ItemCatalog combineEntity;
    private List<CarOrder> accessoryItems;
    private List<ProductInfo2> recommendItems;
    private List<ProductInfo2> skuItems;

    RelativeLayout loadingLayout;
    FrameLayout contentLayout;
    ExtendedListView listView;
    MaintainAdapter adapter;
    View headerView;
    private View headerPlaceholder;
    private TextView titleText;
    View noDataView;
    TextView noDataTipText;
    private TextView nextMaintainText;
    /**
     * Scratch rectangle for getViewRect, reused so layout math does not allocate.
     */
    private RectF headerRect = new RectF();
    private RectF titleRect = new RectF();
    private int titleColor;
    private SpannableString titleSpannable;
    private AlphaForegroundColorSpan alphaSpan;
    private AccelerateDecelerateInterpolator interpolator;
    private int actionBarSize;
    private ImageView backButton;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Reused buffer for theme attribute lookups in getActionBarSize.
     */
    private TypedValue typedValue = new TypedValue();

    /**
     * Count from the "num" field of the column flagged "selected"; if several are flagged, the
     * last one parsed wins.
     */
    int selectedCount = 0;
    /**
     * Adapter data. onCreate adds one blank item first, and parsed schedule columns are appended
     * after it, so a column's list position is one more than its index in the reply.
     */
    private List<SearchParams> maintainItems = new ArrayList<SearchParams>();
    /**
     * Index in the reply's "columnCells" array of the first column whose mileage is above Mileage;
     * stays 0 until such a column is found.
     */
    private int firstUnfinishedIndex = 0;

    /**
     * Given to the adapter.
     */
    private Handler adapterHandler = new MaintainDeteHandler(this);


    /**
     * Receives the outcome of parseMaintainResponse.
     */
    Handler maintainHandler = new MaintainUiHandler(this);

    /**
     * Receives the outcome of parseCatalogResponse.
     */
    private Handler partsHandler = new MaintainDeteHandler2(this);

    //=============================================================================================
    // Activity lifecycle
    //=============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Interpolator for easing eased scroll values.
        this.interpolator = new AccelerateDecelerateInterpolator();

        setContentView(R.layout.feed_activity2);
        sp = new PreferencesHelper(MaintainDeteActivity.this, "autopicsp");
        sp2 = new PreferencesHelper(getApplicationContext(), "cityConfig");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Extras are optional here, but carEntity is used unconditionally below.
            this.Mileage = extras.getString("Mileage");
            this.carEntity = ((VehicleModel) extras.getSerializable("entity"));
            this.time = extras.getString("time");
        }
        backButton = (ImageView) findViewById(R.id.ib_title_model_back);

        backButton.setOnClickListener(new MaintainDeteBackListener(this));

        SearchParams item1 = new SearchParams();

        // Blank leading item, added before the adapter is built so it becomes the first row.
        maintainItems.add(item1);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_productdetail_loading);
        // 增加点击屏蔽，防止穿透
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
        headerView = findViewById(R.id.header);
        titleColor = getResources().getColor(R.color.white);

        titleSpannable = new SpannableString(getString(R.string.self_by));

        alphaSpan = new AlphaForegroundColorSpan(titleColor);

        contentLayout = (FrameLayout)findViewById(R.id.maintainContent);

        MenuAnimator.initOffsets(this);

        listView = (ExtendedListView) findViewById(R.id.list_view);

        // Transparent cache hint, so the list background stays visible while scrolling.
        listView.setCacheColorHint(0);

        nextMaintainText = (TextView) findViewById(R.id.nextmaintain);
        carSeriesText = (TextView) findViewById(R.id.carserises);
        // Series label is brand name followed directly by series name, with no separator.
        carSeriesText.setText(carEntity.getBrandName() + carEntity.getSeriesName());
        carModelText = (TextView) findViewById(R.id.carmodel);
        titleText = (TextView)findViewById(R.id.tv_title_model_text);
        carModelText.setText(carEntity.getModelName());

        noDataView = findViewById(R.id.layout_subservice_nodata);
        noDataTipText = (TextView)findViewById(R.id.tv_nodata_tip);

        // The placeholder header is added before setupAdapter calls setAdapter, since older
        // ListView versions reject addHeaderView after an adapter is set.
        addHeaderPlaceholder();
        // Also starts the first network request.
        setupAdapter();

        String key = "autopic"+carEntity.getId();
        String uri = sp.getString(key, "");
    }

    private void resetState() {
    }

    private void addHeaderPlaceholder() {
        headerPlaceholder = getLayoutInflater().inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(headerPlaceholder);
    }

    /**
     * Applies the alpha to the whole title span; alpha is the eased fraction of the header scroll,
     * typically 0 to 1.
     */
    private void applyTitleAlpha(float alpha) {
        alphaSpan.setAlpha(alpha);
        titleSpannable.setSpan(alphaSpan, 0, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setVisibility(View.GONE);
    }

    /**
     * Limits value to [min, max], e.g. clamp(1.4f, 0, 1) = 1 and clamp(-0.2f, 0, 1) = 0; if min >
     * max the result is always min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private ImageView getHomeIcon() {
        return (ImageView)findViewById(android.R.id.home);
    }

    private ImageView getEndLogoView(){
        return (ImageView)findViewById(R.id.logo_end_location);
    }

    /**
     * Fills the given rectangle with the view's bounds in its parent's coordinates and returns
     * that same instance.
     */
    private RectF getViewRect(RectF rectF, View view) {
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }

    private void setupAdapter() {

        // Adapter shares the maintainItems list, so later appends show after notifyDataSetChanged.
        adapter = new MaintainAdapter(this,maintainItems,time,carEntity.getModelId(), adapterHandler);
        listView.setAdapter(adapter);

        loadMaintainItems();
    }

    /**
     * Posts the schedule query (queryType "26") for the model at Mileage; the reply is handled
     * through MaintainDeteInfoCallback.
     */
    private void loadMaintainItems() {
        RequestParams params = DeviceUtil.buildCommonParams(this);
        try {
            JSONObject json = new JSONObject();
            json.put("queryType","26");
            json.put("carModleId", carEntity.getModelId());
            json.put("mileage",this.Mileage);

            // With no saved city name, the app's located city name is sent and "cityId" is left
            // out; otherwise the saved name and code are both sent.
            String cityName =  sp2.getString("CityName","");
            int cityCode = sp2.getInt("CityCode",0);
            if("".equals(cityName)){
                cityName = ((VMApplication)getApplicationContext()).location.getCityName();
                json.put("city", cityName);
            }else{
                json.put("city",cityName);
                json.put("cityId",cityCode);
            }

            params.put("body", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("uuid", DeviceUtil.getUuid(this));
        params.put("functionId", "carMaintain");
        RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new MaintainDeteInfoCallback(this));
    }

    /**
     * Succeeds only when "code" is "0" and "data" is present. Any exception, including a missing
     * "title" or a selected column with null "num", sends MSG_ERROR, and columns already appended
     * stay in maintainItems.
     */
    void parseMaintainResponse(JSONObject json) {

        try {
            String code = json.getString("code");
            JSONObject temp = json.isNull("data") ? null : json.getJSONObject("data");
            if ("0".equals(code) && temp != null) {
                String titleStr = temp.getString("title");
                // Keeps only the text after the first full-width colon, e.g. "Next：5000km" becomes
                // "5000km". A colon at index 0 is left in place, since the check is > 0.
                if (titleStr.indexOf("：") > 0) {
                    titleStr = titleStr.substring(titleStr.indexOf("：") + 1);
                }
                nextMaintainText.setText(" " + titleStr);
                String titleComment = temp.getString("titleComment");
                JSONArray temps = temp.isNull("columnCells") ? null : temp.getJSONArray("columnCells");
                if (temps != null && temps.length() > 0) {
                    for (int i = 0; i < temps.length(); i++) {

                        temp = temps.getJSONObject(i);
                        int columnName = 0;
                        // A missing "columnName" counts as mileage 0; a non-numeric one skips the
                        // whole column.
                        if (!temp.isNull("columnName")) {
                            if (NumberChecker.isNumeric(temp.getString("columnName"))) {
                                columnName = temp.getInt("columnName");
                            } else {
                                continue;
                            }
                        }
                        boolean selected = temp.isNull("selected") ? false : temp.getBoolean("selected");
                        boolean hasMainTain = temp.isNull("hasMainTain") ? false : temp.getBoolean("hasMainTain");
                        String num = temp.isNull("num") ? null : temp.getString("num");
                        if (selected) {
                            selectedCount = Integer.parseInt(num);
                        }

                        SearchParams item = new SearchParams();
                        item.setPage(columnName);
                        // Example: Mileage "12000" and columns 5000, 10000, 15000 give differences
                        // -7000, -2000, 3000, so the index becomes 2. Later columns are ignored
                        // once it is non-zero.
                        if (this.firstUnfinishedIndex == 0) {
                            double mile = Double.valueOf(columnName) - Double.valueOf(this.Mileage);
                            if (mile > 0) {
                                this.firstUnfinishedIndex = i;
                            }
                        }
                        // Item fields are reused: page is the column mileage, cached is
                        // "selected", refresh is "hasMainTain", city is "num", and the keywords
                        // are the "cells" strings in order.
                        item.setCached(selected);
                        item.setRefresh(hasMainTain);
                        item.setCity(num);

                        JSONArray childTemps = temp.isNull("cells") ? null : temp.getJSONArray("cells");
                        if (childTemps != null && childTemps.length() > 0) {
                            for (int j = 0; j < childTemps.length(); j++) {
                                item.addKeyword(childTemps.getString(j));
                            }
                        }
                        maintainItems.add(item);
                    }
                    // Sent once, after every column is appended.
                    this.maintainHandler.obtainMessage(MSG_LOADED).sendToTarget();
                } else {
                    // Data present but no columns.
                    this.maintainHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            } else {
                this.maintainHandler.obtainMessage(MSG_ERROR).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.maintainHandler.obtainMessage(MSG_ERROR).sendToTarget();
        }
    }


    /**
     * Posts a per-column detail query for item's mileage: queryType "28" when the item's refresh
     * flag is set, "27" otherwise. The callback receives the same item.
     */
    void requestItemDetail(SearchParams item) {
        RequestParams params = DeviceUtil.buildCommonParams(this);
        try {
            JSONObject json = new JSONObject();
            if (item.isRefresh()) {
                json.put("queryType", "28");
            } else {
                json.put("queryType", "27");
            }
            json.put("carModleId", carEntity.getModelId());
            json.put("mileage", item.getPage());
            params.put("body", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("uuid", DeviceUtil.getUuid(this));
        params.put("functionId", "carMaintain");
        RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new MaintainDeteSubmitCallback(this, item));
    }

    /**
     * Finds the first item whose page (column mileage) equals item's page and sets its refresh
     * flag to the inverse of item's flag. When item is that same list element this simply toggles
     * it. If nothing matches, the adapter is still refreshed.
     */
    void toggleItemChecked(SearchParams item) {
        for (SearchParams loopItem : maintainItems) {
            if (loopItem.getPage()  == item.getPage()) {
                loopItem.setRefresh(!item.isRefresh());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    //=============================================================================================
    // Listeners
    //=============================================================================================

    private class LoadingTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 正显示时才屏蔽
            return loadingLayout.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onChildClick(ExtendedListView parent, int position, View view) {

    }

    //=============================================================================================
    // Misc
    //=============================================================================================

    public int getActionBarSize() {
        // Cached after the first lookup; 0 means not yet computed, so a theme that resolves to 0
        // is looked up again on every call.
        if (this.actionBarSize != 0) {
            return this.actionBarSize;
        }
        // Calculate ActionBar height
        getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // Converts the theme's complex dimension, usually in dp, to pixels for the current
        // display.
        this.actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        return this.actionBarSize;
    }

    /**
     * Fixed scroll distance in pixels.
     */
    public int getScrollThreshold() {
        return 150;
    }

    /**
     * Loading, empty-URI and failure states all use the car logo. RGB_565 uses two bytes per pixel
     * instead of four, and images fade in over 300 ms.
     */
    private void initDisplayOptions()
    {
        // 显示图片的配置
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.car_logo)
                .showImageForEmptyUri(R.drawable.car_logo)
                .showImageOnFail(R.drawable.car_logo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }


    /**
     * Posts the mileage item query (queryType "25", "newVersion" 1) for km, using the same city
     * rule as loadMaintainItems. The reply goes to MaintainDeteListCallback.
     */
    void requestMileageItems(int km) {
        RequestParams params = DeviceUtil.buildCommonParams(this);
        params.put("functionId", "carMaintain");
        JSONObject json = new JSONObject();
        try {
            json.put("queryType", "25");
            json.put("carModleId", carEntity.getModelId());
            json.put("mileage",km);
            json.put("newVersion",1);
            String cityName =  sp2.getString("CityName","");
            int cityCode = sp2.getInt("CityCode",0);
            if("".equals(cityName)){
                cityName = ((VMApplication)getApplicationContext()).location.getCityName();
                json.put("city", cityName);
            }else{
                json.put("city",cityName);
                json.put("cityId",cityCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Put outside the try, so the body is sent even if building the JSON stopped partway.
        params.put("body", json.toString());
        Logger.info("info", "========检索条件=====" + params.toString());
        RequestHelper.postWithUserAgent(this, "http://gateway.example/client", params, new MaintainDeteListCallback(this));
    }

    /**
     * The code is compared case-insensitively with "0". MSG_LOADED is sent whenever "data" exists,
     * even if all of its arrays are missing or empty; any parse exception sends MSG_ERROR.
     */
    void parseCatalogResponse(JSONObject json) {

        try {
            // New catalog per reply, so sections absent from this reply stay unset. The list
            // fields keep their previous contents, but those are not attached here.
            combineEntity = new ItemCatalog();
            String code = json.getString("code");
            if ("0".equalsIgnoreCase(code)) {
                JSONObject dataTemp = json.isNull("data") ? null : json.getJSONObject("data");
                if (dataTemp != null) {

                    JSONArray accessoryItemsArray = dataTemp.isNull("catItems") ? null : dataTemp.getJSONArray("catItems");
                    if (accessoryItemsArray != null && accessoryItemsArray.length() > 0) {
                        accessoryItems = new ArrayList<CarOrder>();
                        for (int i = 0; i < accessoryItemsArray.length(); i++) {
                            JSONObject temp = accessoryItemsArray.getJSONObject(i);
                            String labelId = temp.getString("accyCatName");
                            String code1 = temp.getString("itemName");
                            String time1 = temp.getString("pictureUrl");
                            // Missing "p" or "m" is replaced by a fixed placeholder label instead
                            // of a number.
                            String phone = temp.isNull("p") ? "暂无价格" : temp.getString("p");
                            String id = temp.isNull("m") ? "暂无价格" : temp.getString("m");
                            long brand = temp.getLong("accyCatId");
                            long price = temp.getLong("itemId");
                            CarOrder order = new CarOrder();
                            order.setCode(labelId);
                            order.setPrice(brand);
                            order.setTime(price);
                            order.setNum("1");
                            order.setPhone(id);
                            order.setId(code1);
                            order.setPrice(phone);
                            if (time1 != null) {
                                // "pictureUrl" is a relative path, joined to the image host
                                // prefix.
                                order.setName("http://img.example/car/" + time1);
                            }
                            accessoryItems.add(order);
                        }
                        combineEntity.setRecommendParts(accessoryItems);
                        // The catalog is tagged with the model id only when accessory items exist.
                        combineEntity.setName(carEntity.getModelId());
                    }

                    JSONArray pdts = dataTemp.isNull("recommendItems") ? null : dataTemp.getJSONArray("recommendItems");
                    if (pdts != null && pdts.length() > 0) {
                        recommendItems = new ArrayList<ProductInfo2>();
                        ProductInfo2 pItem = null;
                        for (int i = 0; i < pdts.length(); i++) {
                            // Each entry must carry every key parseCatalogItem reads, or the whole
                            // reply fails.
                            pItem = parseCatalogItem(pdts.getJSONObject(i));
                            recommendItems.add(pItem);
                        }
                        combineEntity.setPrimaryItems(recommendItems);
                    }

                    JSONObject keywordTemp = dataTemp.isNull("columnCells") ? null : dataTemp.getJSONObject("columnCells");

                    JSONArray skus = dataTemp.isNull("skuList") ? null : dataTemp.getJSONArray("skuList");
                    if (skus != null && skus.length() > 0) {
                        skuItems = new ArrayList<ProductInfo2>();
                        ProductInfo2 pItem = null;
                        for (int i = 0; i < skus.length(); i++) {
                            pItem = parseCatalogItem(skus.getJSONObject(i));
                            skuItems.add(pItem);
                        }
                        combineEntity.setSecondaryItems(skuItems);
                    }

                    partsHandler.obtainMessage(MSG_LOADED).sendToTarget();
                } else {
                    partsHandler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            } else {
                partsHandler.obtainMessage(MSG_ERROR).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in parseMaintainResponse, a parse failure here is reported to the handler as an
            // error.
            partsHandler.obtainMessage(MSG_ERROR).sendToTarget();
        }
    }

    /**
     * Maps one catalog JSON entry to a ProductInfo2 field by field; setters are paired with keys
     * exactly as written. Every key is required: a missing one throws JSONException to the caller.
     */
    private ProductInfo2 parseCatalogItem(JSONObject json) throws JSONException {
        ProductInfo2 item = new ProductInfo2();
        item.setBrand(json.getString("alias"));
        item.setCatId(json.getLong("jd_catid"));
        item.setName(json.getString("jd_dealerid"));
        item.setCategory(json.getString("status"));
        item.setMarketPrice(json.getString("m"));
        item.setCatTypeName(json.getString("cat_type_name"));
        item.setSize(json.getString("jd_dealername"));
        item.setMaterial(json.getString("skuid"));
        item.setOrigin(json.getString("productId"));
        item.setSkuId(json.getString("id"));
        item.setFeatured(json.getBoolean("canNotBuy"));
        item.setJdPrice(json.getString("p"));
        item.setPrice(json.getString("name"));
        item.setStock(json.getString("cat_type"));
        item.setBarcode(json.getString("item_model"));
        item.setRemark(json.getString("praise"));
        // Adds the 240x240 size prefix to the "fontImage" file name.
        item.setImageUrl("http://img.example/car/s240x240_" + json.getString("fontImage"));
        item.setDetailUrl(json.getString("work_time"));
        item.setSummary(json.getString("item_type"));
        return item;
    }

    /**
     * Passes the latest combineEntity, or null before any catalog reply, under the "combileEntity"
     * key that the next screen reads.
     */
    final void openRecommendParts() {
        Intent intent = new Intent(getApplicationContext(), RecommendPartsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("combileEntity", combineEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same extra key as openRecommendParts, so both screens receive the same catalog.
     */
    final void openSubServiceList() {
        Intent intent = new Intent(getApplicationContext(), SubServiceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("combileEntity", combineEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
