/*
 * Filter popup for a goods search: it fetches brand and price options, shows them as tappable
 * grids, writes the picks into a shared GoodsSearchCondition and, on confirm, opens a result list
 * with that condition. The constructor inflates the layout, binds the buttons, copies the current
 * condition into the selected-value fields and sends one of two requests, chosen by whether the
 * condition's channel is empty. The matching callback passes the JSON to parseFilterCondition or
 * parseJDSearchResult. Both append to filterProperties and post MSG_LOADED or MSG_FAILED to
 * handler. FilterUiHandler then builds the rows and attaches the item listeners, which edit
 * searchCondition through this view's package-private fields.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.BatteryListActivity;
import com.jd.vehicelmanager.act.GongShiFeiChangeActivity;
import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterPopupView extends RelativeLayout implements View.OnClickListener {

    /**
     * MSG_LOADED is posted only from this class; MSG_FAILED is also posted by the response
     * handlers, so it is package-visible. FilterUiHandler matches the two as the literals 1 and 2.
     */
    private final static int MSG_LOADED = 1;
    final static int MSG_FAILED = 2;

    Context        context;
    LayoutInflater inflater;
    RelativeLayout loadingLayout;
    LinearLayout   failureLayout;
    LinearLayout   propertyContainer;
    SGridView      brandGrid;
    /**
     * Chooses the activity opened on confirm: 4 and 9 select dedicated screens, and any other
     * value, including the default 0, opens GoodsListActivity.
     */
    private int fromSource;
    private TextView confirmButton;
    private TextView resetButton;
    BrandListAdapter        brandAdapter;
    LoggingBrandListAdapter priceAdapter;
    /**
     * These defaults are overwritten by loadConditions during construction, which falls back to
     * the same labels when the condition's field is null or empty.
     */
    String                  selectedBrand         = "全部品牌";
    String                  selectedPriceRange    = "不限";
    String                  selectedBrandId       = "不限";
    /**
     * Copied from the condition's channel. Null or empty means the car-maintenance request;
     * anything else means the keyword search, both here and in PriceItemClickListener.
     */
    String                  searchKeyword;
    GoodsSearchCondition    searchCondition;                       // 选择条件存在该实体中

    /**
     * Filled by the parse methods and read by FilterUiHandler; it is emptied only by the retry
     * click.
     */
    List<CompilePropertyEntity> filterProperties = null;           // 服务端返回的筛选条件
    /**
     * After loading, each list starts with the synthetic no-filter entry that FilterUiHandler
     * adds, followed by the server values.
     */
    List<TimedRecord>           brandValues      = null;           // 品牌值
    List<TimedRecord>           priceValues      = null;           // 价格值
    private String              carModelId;                        // 车型id

    private PopupWindow popupWindow;                              // 父窗体引用

    public FilterPopupView(Context context, GoodsSearchCondition condition, String modelId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_good_fliter, this, true);
        this.context = context;
        this.searchCondition = condition;
        this.carModelId = modelId;
        initView();
    }

    /**
     * false paints both buttons orange to mark an unconfirmed change; true restores the grey used
     * after a reset. It does nothing until bindViews has found both buttons.
     */
    final void setButtonTextColor(boolean flag) {
        if (!flag) {
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffff9000);
                resetButton.setTextColor(0xffff9000);
            }
        } else {
            // 恢复初始颜色
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffa4afb8);
                resetButton.setTextColor(0xffa4afb8);
            }
        }
    }

    /**
     * Must be set before the user confirms, because onClick reads it at that point.
     */
    public void setFrom(int from) {
        this.fromSource = from;
    }

    /**
     * These field initializers run after super and before the constructor body, so handler and the
     * listeners already exist when initView starts a request. The no-argument Handler binds to the
     * looper of the constructing thread.
     */
    Handler handler = new FilterUiHandler(this);


    AdapterView.OnItemClickListener brandListener  = new BrandItemClickListener(this);

    AdapterView.OnItemClickListener priceListener = new PriceItemClickListener(this);

    AdapterView.OnItemClickListener attrValueListener = new AttrValueClickListener(this);

    /**
     * Order matters. Views must be bound before a request can touch the loading and failure
     * layouts, and loadConditions must set searchKeyword before it is used to pick the request.
     */
    private void initView() {
        bindViews();
        loadConditions();
        if (searchKeyword == null || searchKeyword.equals("")) {
            getFliterCondition();
        } else {
            // 自定义轮胎搜索过滤
            getJDSearchFilterCondition();
        }
    }

    private void bindViews() {
        inflater = LayoutInflater.from(context);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
        failureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
        propertyContainer = (LinearLayout) findViewById(R.id.layout_property);
        confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
        resetButton = (TextView) findViewById(R.id.reset);
        failureLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Null or empty values from the condition become the no-filter labels, so the selected fields
     * always hold a non-null label that matches the synthetic first entry of each grid.
     */
    private void loadConditions() {
        // 获取搜索条件中需要找到筛选条件的属性值
        searchKeyword = searchCondition.getChannel();
        selectedBrand = searchCondition.getBrand();
        selectedPriceRange = searchCondition.getPrice();
        selectedBrandId = searchCondition.getFilter();
        if (selectedBrand == null || selectedBrand.equals("")) {
            selectedBrand = "全部品牌";
        }
        if (selectedPriceRange == null || selectedPriceRange.equals("")) {
            selectedPriceRange = "不限";
        }
        if (selectedBrandId == null || selectedBrandId.equals("")) {
            selectedBrandId = "不限";
        }
        // Fresh lists are created here, so calling this a second time would drop anything already
        // loaded.
        filterProperties = new ArrayList<CompilePropertyEntity>();
        brandValues = new ArrayList<TimedRecord>();
        priceValues = new ArrayList<TimedRecord>();
    }

    public void setWin(PopupWindow win) {
        this.popupWindow = win;
    }

    /**
     * Posts the car-maintenance query (queryType 11) with the common device parameters, the
     * condition's accessory category and the car model id.
     */
    private void getFliterCondition() {
        RequestParams params = DeviceUtil.buildCommonParams(getContext());
        params.put("functionId", "carMaintain");
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("queryType", "11");
            bodyJson.put("accyCatId", searchCondition.getAccyCatId());
            bodyJson.put("carModleId", carModelId);
        } catch (Exception e) {

        }
        // A failure while filling the JSON is ignored, so the body is sent with whatever fields
        // were already set.
        params.put("body", bodyJson.toString());
        RequestHelper.postWithUserAgent(context, "http://gateway.example/client", params,
                new FilterConditionCallback(this));
    }


    /**
     * Keeps only properties named 品牌 or 价格 that have at least one value. Each value becomes a
     * TimedRecord with createdAt = valueId, title = valueName, duration = propertyId and finished
     * = isHasData. For example, data holding a 品牌 property with values A and B adds one entry with
     * two records.
     */
    final void parseFilterCondition(JSONObject response) {
        try {
            // A code other than "0" is reported as a failure. Any missing key or wrong type throws
            // into the catch, which reports a failure the same way.
            if (response.getString("code").equals("0")) { // 0成功
                JSONArray propertyArray = response.getJSONArray("data");
                if (propertyArray != null && propertyArray.length() > 0) {
                    for (int i = 0; i < propertyArray.length(); i++) {
                        CompilePropertyEntity compilePropertyEntity =
                                new CompilePropertyEntity();
                        JSONObject filterConditionJson =
                                (JSONObject) propertyArray.getJSONObject(i);
                        JSONObject propertyJson =
                                filterConditionJson.getJSONObject("property");
                        String propertyId = propertyJson.getString("propertyId");
                        String propertyName = propertyJson.getString("propertyName");
                        if (propertyName.equals("品牌") || propertyName.equals("价格")) {
                            boolean isHasData = propertyJson.getBoolean("isHasData");
                            PropertyEntity propertyEntity = new PropertyEntity();
                            propertyEntity.setPropertyId(Long.parseLong(propertyId));
                            propertyEntity.setPropertyName(propertyName);
                            propertyEntity.setHasData(isHasData);
                            compilePropertyEntity.setProperty(propertyEntity);

                            // 如果属性值不为空
                            JSONArray valuesArray = filterConditionJson.getJSONArray("values");
                            List<TimedRecord> valueEntities = new ArrayList<TimedRecord>();
                            // A property with an empty values array is not added at all, so no row
                            // is drawn for it.
                            if (valuesArray != null && valuesArray.length() > 0) {
                                for (int j = 0; j < valuesArray.length(); j++) {
                                    JSONObject valueJson = (JSONObject) valuesArray.getJSONObject(j);
                                    long valueId = valueJson.getLong("valueId");
                                    String valueName = valueJson.getString("valueName");
                                    long valuepropertyId = valueJson.getLong("propertyId");
                                    boolean isValueHasData = valueJson.getBoolean("isHasData");
                                    TimedRecord valueEntity = new TimedRecord();
                                    valueEntity.setCreatedAt(valueId);
                                    valueEntity.setTitle(valueName);
                                    valueEntity.setDuration(valuepropertyId);
                                    valueEntity.setFinished(isValueHasData);
                                    valueEntities.add(valueEntity);
                                    Logger.info("info", "======valueEntities======" + i + " "
                                            + propertyName + " " + j + " " + valueName);
                                }
                                compilePropertyEntity.setValues(valueEntities);
                                Logger.info("info",
                                        "======valueEntities======" + valueEntities.size());
                                filterProperties.add(compilePropertyEntity);
                            }
                        }
                    }
                }
                // Sent even when no property was kept; the handler then draws no rows and keeps
                // the failure layout hidden.
                handler.obtainMessage(MSG_LOADED).sendToTarget();
            } else { // JSON请求成功 返回请求结果错误
                handler.obtainMessage(MSG_FAILED).sendToTarget();
            }
        } catch (Exception e) { // JSON请求成功 返回内容解析扭曲
            Logger.info("info", "==========解析异常======" + e);
            handler.obtainMessage(MSG_FAILED).sendToTarget();
        }
    }


    /*******************************************************************************************
     * 自定义轮胎
     *******************************************************************************************/
    private void getJDSearchFilterCondition() {
        // Unlike the car-maintenance request, this one adds no common device parameters.
        RequestParams params = new RequestParams();
        params.put("functionId", "jdsearch");
        JSONObject json = new JSONObject();
        try {
            Logger.info("info", searchCondition.getChannel());
            // Asks for the first page of results (queryType 3) for the search keyword. A JSON
            // error is only printed, and the body is still sent.
            json.put("q", searchKeyword);
            json.put("queryType", "3");
            json.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("body", json.toString());
        Logger.info("info", "========自定义轮胎检索条件====="+params.toString());
        RequestHelper.postWithUserAgent(context, "http://gateway.example/client", params,
                new JdSearchCallback(this));
    }

    /**
     * Builds at most two properties from data.attr, price first and then brand, so the price row
     * is drawn above the brand row.
     */
    protected void parseJDSearchResult(JSONObject response) {
        try {
            String code = response.getString("code");
            // code 0 成功
            JSONObject data = response.isNull("data") ? null : response.getJSONObject("data");
            // A failure is reported when code is not "0", data is null or attr is null. attr must
            // also contain prices and brands, or getJSONArray or getJSONObject throws into the
            // catch.
            if (code.equals("0") && data != null) {
                if (!data.isNull("attr")) {
                    JSONObject attr = data.getJSONObject("attr");
                    if (attr != null) {
                        //解析价格
                        JSONArray prices = attr.getJSONArray("prices");
                        // An empty prices array skips the price property, but brands can still be
                        // added.
                        if (prices != null && prices.length() > 0) {
                            CompilePropertyEntity compilePropertyEntity =
                                    new CompilePropertyEntity();
                            PropertyEntity propertyEntity = new PropertyEntity();
                            propertyEntity.setPropertyName("价格");
                            compilePropertyEntity.setProperty(propertyEntity);

                            List<TimedRecord> valueEntities = new ArrayList<TimedRecord>();

                            for (int i = 0; i < prices.length(); i++) {
                                JSONObject jsonObject = (JSONObject) prices.getJSONObject(i);
                                String min = jsonObject.isNull("min") ? null : jsonObject.getString("min");
                                String max = jsonObject.isNull("max") ? null : jsonObject.getString("max");
                                TimedRecord valueEntity = new TimedRecord();
                                // Labels take the form "min-max". A null bound is concatenated as
                                // "null", so a price with min "100" and no max gives "100-null".
                                // PriceItemClickListener later splits this label back on "-".
                                valueEntity.setTitle(min + "-" + max);
                                valueEntities.add(valueEntity);
                                Logger.info("info", "======Price======"
                                        + min + "-" + max);
                            }
                            compilePropertyEntity.setValues(valueEntities);
                            Logger.info("info", "======valueEntities======"
                                    + valueEntities.size());
                            filterProperties.add(compilePropertyEntity);

                        }

                        //解析品牌
                        JSONObject brands = attr.getJSONObject("brands");
                        // The brand object is optional: a missing or null brands.brand skips the
                        // brand property without reporting a failure.
                        JSONObject brand = brands == null ? null : (brands.isNull("brand") ? null
                                : (JSONObject) brands.getJSONObject("brand"));
                        if (brand != null) {
                            String value1 = brand.isNull("value") ? null : brand.getString("value");
                            // Brand names arrive as one ";"-separated string, so "A;B" yields two
                            // records titled A and B.
                            String[] s = value1.split(";");
                            CompilePropertyEntity compilePropertyEntity1 =
                                    new CompilePropertyEntity();
                            PropertyEntity propertyEntity1 = new PropertyEntity();
                            propertyEntity1.setPropertyName("品牌");
                            compilePropertyEntity1.setProperty(propertyEntity1);
                            List<TimedRecord> valueEntities1 = new ArrayList<TimedRecord>();
                            for (String brandName : s) {
                                TimedRecord valueEntity = new TimedRecord();
                                valueEntity.setTitle(brandName);
                                valueEntities1.add(valueEntity);
                                Logger.info("info", "======brandName======"
                                        + brandName);
                            }
                            compilePropertyEntity1.setValues(valueEntities1);
                            Logger.info("info", "======valueEntities======"
                                    + valueEntities1.size());
                            filterProperties.add(compilePropertyEntity1);
                        }
                        // MSG_LOADED is sent once attr has been read, even if neither property was
                        // added.
                        handler.obtainMessage(MSG_LOADED).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_FAILED).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(MSG_FAILED).sendToTarget();
                }
            } else { // JSON请求成功 返回请求结果错误
                handler.obtainMessage(MSG_FAILED).sendToTarget();
            }
        } catch (Exception e) { // JSON请求成功 返回内容解析扭曲
            Logger.info("info", "==========解析异常======" + e);
            handler.obtainMessage(MSG_FAILED).sendToTarget();
        }


    }

    /**
     * Handles the three registered views: the retry layout, the reset button and the confirm
     * button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_good_filter_loading_failure: // 加载失败可重试
                // Cleared first, so that properties appended before a parse failure are not kept
                // for the retry.
                filterProperties.clear();
                if (searchKeyword == null || searchKeyword.equals("")) {
                    getFliterCondition();
                } else {
                    getJDSearchFilterCondition();
                }
                break;
            case R.id.reset:
                // Each reset is guarded by its adapter, which exists only after the handler has
                // built that grid. The condition's filter and query properties are left unchanged.
                if (brandAdapter != null) {
                    selectedBrand = "全部品牌";
                    brandAdapter.setSelectedBrand(selectedBrand);
                    searchCondition.setBrand("");
                }
                if (priceAdapter != null) {
                    selectedPriceRange = "不限";
                    priceAdapter.setSelectedBrand(selectedPriceRange);
                    searchCondition.setPrice("");
                }
                setButtonTextColor(true);
                break;
            case R.id.btn_search_good_filter_confirm:
                // With no network, only a toast is shown and the popup stays open.
                boolean isValid = NetworkUtil.isNetworkAvailable(context);
                if (isValid) {
                    searchCondition.setPageIndex(1); // 添加筛选条件之后每次都从第一页开始
                    Intent intent;
                    // The target depends on fromSource from setFrom: 4 opens BatteryListActivity,
                    // 9 opens GongShiFeiChangeActivity, and any other value opens
                    // GoodsListActivity.
                    if (fromSource == 4) {
                        intent = new Intent(context, BatteryListActivity.class);
                    } else if (fromSource == 9) {
                        intent = new Intent(context, GongShiFeiChangeActivity.class);
                    } else {
                        intent = new Intent(context, GoodsListActivity.class);
                    }
                    Bundle mBundle = new Bundle();
                    // The condition travels as a Serializable extra under the key Condition.
                    mBundle.putSerializable("Condition", searchCondition);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                    // The popup is dismissed only if setWin was called.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtil.showToast(context, "网络出错，请检查网络配置！");
                }
                break;
        }
    }
}
