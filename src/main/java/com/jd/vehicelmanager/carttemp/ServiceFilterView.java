/*
 * Builds a filter panel for a service search by brand, city, price, service type and service item.
 * Each choice is written into a shared GoodsSearchCondition by the click listener classes of this
 * package, which reach straight into its package-private fields. Construction inflates the layout,
 * binds the buttons, seeds selections from the condition and posts a success message at once, so
 * FilterHandler builds the grids from the lists cached on DoorMaintainActivity. Three requests
 * form a chain: brands, then cities, then service categories, with each parser appending a group
 * and starting the next, and the last one posting success. Confirm passes the condition to
 * DoorMaintainActivity.
 */
package com.jd.vehicelmanager.carttemp;

import android.annotation.SuppressLint;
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
import com.jd.vehicelmanager.act.DoorMaintainActivity;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ServiceFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Set through setWin; confirm dismisses it only when it is present.
     */
    private PopupWindow popupWindow;
    LayoutInflater inflater;
    LinearLayout propertyContainer;
    SGridView gridView;
    /**
     * The adapters stay null until FilterHandler sees the matching group, which is why reset and
     * PropertyClickListener check each one for null.
     */
    BrandListAdapter brandAdapter;
    LoggingBrandListAdapter priceAdapter, upgradeAdapter, cleaningAdapter,
            maintenanceAdapter, serviceTypeAdapter;
    BrandListAdapter cityAdapter;
    RelativeLayout loadingLayout;
    private TextView confirmButton;
    private TextView resetButton;
    LinearLayout failureLayout;
    private int categoryId;
    /**
     * Dealer id of the chosen brand, taken from the record's createdAt by BrandClickListener.
     */
    long brandId;
    /**
     * Display names of the current choices. The adapters are told to highlight these titles, and
     * "全部品牌", "不限" and "全部服务" mean no restriction.
     */
    String brandName = "全部品牌";
    String priceName = "不限", maintenanceName = "不限", cleaningName = "不限",
            upgradeName = "不限", cityName = "不限";
    /**
     * Title of the chosen price range, seeded from the condition's filter in initData.
     */
    String priceRange = "不限";
    String serviceTypeName = "全部服务";
    private static final int MSG_SUCCESS = 1;
    static final int MSG_FAILURE = 2;
    private String sourceTag;
    /**
     * Backing lists for the grids. All are created in initData and filled by FilterHandler, and
     * the listeners index them by the clicked position.
     */
    List<TimedRecord> brandItems = null, priceItems = null,
            maintenanceItems = null, cleaningItems = null, upgradeItems = null,
            cityItems = null;
    List<TimedRecord> serviceTypeItems = null;
    /**
     * Groups to render. initData builds a local list, and FilterHandler replaces it with
     * DoorMaintainActivity.cachedTypeList.
     */
    List<CompilePropertyEntity> propertyGroups;
    /**
     * Titles of the built-in service type group; index 0 is the no-restriction choice that reset
     * restores.
     */
    private String[] serviceTypeOptions = {"全部服务", "工时费", "套餐"};
    /**
     * The handler and the listeners are created in field initializers, before the constructor body
     * runs, and each of them holds this view.
     */
    Handler handler = new FilterHandler(this);
    AdapterView.OnItemClickListener brandListener = new BrandClickListener(this);
    AdapterView.OnItemClickListener priceRangeListener = new PriceRangeClickListener(this);
    AdapterView.OnItemClickListener priceListener = new PriceClickListener(this);
    /**
     * Service type index sent with the search: -1 for all services, otherwise position - 1 as set
     * by ServiceTypeClickListener.
     */
    int itemType = -1;
    AdapterView.OnItemClickListener serviceTypeListener = new ServiceTypeClickListener(this);
    AdapterView.OnItemClickListener cityListener = new CityClickListener(this);
    Context context;
    /**
     * The caller's condition object. Choices are written into it directly, and confirm passes it
     * to the activity.
     */
    GoodsSearchCondition filterCondition;
    private boolean fromCart;

    public ServiceFilterView(Context context, GoodsSearchCondition condition,
                             String sourceTag, boolean isFromCart) {
        super(context);
        // The layout must be inflated into this view before initialize, because bindViews looks up
        // its children by id.
        LayoutInflater.from(context).inflate(
                R.layout.layout_service_fliter, this, true);
        this.context = context;
        filterCondition = condition;
        this.sourceTag = sourceTag;
        this.fromCart = isFromCart;
        initialize();

    }

    private void initialize() {
        bindViews();
        initData();
        // Success is posted right after setup with no request, so the first rendering uses the
        // lists already cached on DoorMaintainActivity. The message is handled later, when the
        // looper reaches it.
        handler.obtainMessage(MSG_SUCCESS).sendToTarget();

    }

    private void bindViews() {
        this.inflater = LayoutInflater.from(context);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
        failureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
        // The failure layout, confirm and reset all route to onClick, which switches on the view
        // id.
        failureLayout.setOnClickListener(this);
        propertyContainer = (LinearLayout) findViewById(R.id.layout_property);
        confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
        confirmButton.setOnClickListener(this);
        resetButton = (TextView) findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
    }

    private void initData() {
        categoryId = filterCondition.getAccyCatId();
        // 初始化品牌、价格等信息
        priceRange = filterCondition.getFilter();
        if ("".equals(brandName)) {
            brandName = "全部品牌";
        }
        if ("".equals(priceName)) {
            priceName = "不限";
        }
        if ("".equals(priceRange)) {
            priceRange = "不限";
        }
        // A non-empty token on the condition is taken as the previously chosen city name.
        if (!"".equals(filterCondition.getToken())) {
            cityName = filterCondition.getToken();
        }

        // The lists are created here, before FilterHandler fills them.
        propertyGroups = new ArrayList<CompilePropertyEntity>();
        brandItems = new ArrayList<TimedRecord>();
        priceItems = new ArrayList<TimedRecord>();
        serviceTypeItems = new ArrayList<TimedRecord>();
        upgradeItems = new ArrayList<TimedRecord>();
        cleaningItems = new ArrayList<TimedRecord>();
        maintenanceItems = new ArrayList<TimedRecord>();
        cityItems = new ArrayList<TimedRecord>();
        if (propertyGroups != null) {
            propertyGroups.size();
        }
        // 服务类型
        CompilePropertyEntity entity = new CompilePropertyEntity();
        PropertyEntity propertyEntity = new PropertyEntity();
        propertyEntity.setPropertyName("服务类型");
        entity.setProperty(propertyEntity);
        // The service type group is built locally from serviceTypeOptions with titles only and
        // appended to propertyGroups.
        List<TimedRecord> values = new ArrayList<TimedRecord>();
        for (int i = 0; i < serviceTypeOptions.length; i++) {
            TimedRecord timedRecord = new TimedRecord();
            timedRecord.setTitle(serviceTypeOptions[i]);
            values.add(timedRecord);
        }
        entity.setValues(values);
        propertyGroups.add(entity);
    }

    public void setWin(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * First step of the request chain: the brand query, whose response goes to OwnerParseCallback.
     */
    private void getBrandFliterCondition() {
        RequestParams requestParams = DeviceUtil.buildCommonParams(getContext());
        requestParams.put("functionId", "newServiceDetail");
        JSONObject object = new JSONObject();
        try {
            String dealerId = "40";
            object.put("queryType", dealerId);
            object.put("itemModel", 1);
        } catch (Exception e) {
        }
        String body = object.toString();
        requestParams.put("body", body);
        RequestHelper.postWithUserAgent(context,
                "http://gateway.example/client", requestParams,
                new OwnerParseCallback(this));

    }

    private void getFliterCity() {
        RequestParams requestParams = DeviceUtil.buildCommonParams(getContext());
        requestParams.put("functionId", "newServiceDetail");
        JSONObject object = new JSONObject();
        try {
            object.put("queryType", "60");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = object.toString();
        requestParams.put("body", body);

        RequestHelper.postWithUserAgent(context,
                "http://gateway.example/client", requestParams,
                new OwnerFilterCallback(this));

    }

    private void getServiceFilter() {
        // This request starts from an empty RequestParams rather than DeviceUtil.buildCommonParams like the
        // two above, so the common parameters are not sent.
        RequestParams requestParams = new RequestParams();
        requestParams.put("functionId", "newSCat");
        JSONObject object = new JSONObject();
        try {
            String dealerId = "10";
            object.put("queryType", dealerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = object.toString();
        requestParams.put("body", body);

        RequestHelper.postWithUserAgent(context,
                "http://gateway.example/client", requestParams,
                new OwnerBrandCallback(this));

    }

    /**
     * Expects code "0" and data.aliasList, and turns each entry into a value under a group named
     * "品牌", with dealerId as createdAt and alias as title. A non-numeric dealerId throws and, like
     * any other error or a non-zero code, posts the failure message. An empty list adds no group
     * but still moves on to the city request.
     */
    final void parseBrands(JSONObject jobject) {
        CompilePropertyEntity entity = new CompilePropertyEntity();
        try {
            String code = jobject.getString("code");
            if ("0".equals(code)) {
                JSONObject data = jobject.getJSONObject("data");
                JSONArray array = data.getJSONArray("aliasList");
                PropertyEntity propertyEntity = new PropertyEntity();
                propertyEntity.setPropertyName("品牌");
                entity.setProperty(propertyEntity);

                if (array != null && array.length() > 0) {
                    List<TimedRecord> values = new ArrayList<TimedRecord>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        String dealerId = dataObject.getString("dealerId");
                        String name = dataObject.getString("alias");
                        TimedRecord timedRecord = new TimedRecord();
                        long longId = Long.valueOf(dealerId).longValue();
                        timedRecord.setCreatedAt(longId);
                        timedRecord.setTitle(name);
                        values.add(timedRecord);
                    }
                    entity.setValues(values);
                    propertyGroups.add(entity);
                }
                // The city request is issued only after the brands have parsed, which keeps the
                // brand group ahead of the city group in propertyGroups.
                getFliterCity();

            } else {
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    /**
     * Expects code "0" and a data array. Each entry becomes a group named by cat_type_name, whose
     * values come from sub_cat_type with catId as createdAt and itemName as title; entries with an
     * empty sub list add no group. As the last step of the chain, success here posts MSG_SUCCESS
     * for FilterHandler.
     */
    final void parseServiceTypes(JSONObject jsonObject) {
        try {
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataObject = array.getJSONObject(i);
                    CompilePropertyEntity entity = new CompilePropertyEntity();
                    PropertyEntity propertyEntity = new PropertyEntity();
                    propertyEntity.setPropertyName(dataObject
                            .getString("cat_type_name"));
                    entity.setProperty(propertyEntity);
                    JSONArray jsonArray = dataObject.getJSONArray("sub_cat_type");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<TimedRecord> values = new ArrayList<TimedRecord>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String id = object.getString("catId");
                            String name = object.getString("itemName");
                            TimedRecord timedRecord = new TimedRecord();
                            long longId = Long.valueOf(id).longValue();
                            timedRecord.setCreatedAt(longId);
                            timedRecord.setTitle(name);
                            values.add(timedRecord);
                        }
                        entity.setValues(values);
                        propertyGroups.add(entity);
                    }
                }
                handler.obtainMessage(MSG_SUCCESS).sendToTarget();
            } else {
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }

    }

    /**
     * Same shape as parseBrands, but it reads data.cityList under "服务城市", with cityCode as
     * createdAt and cityName as title. CityClickListener later uses that code as the key into the
     * brand map and as the pageSize value.
     */
    final void parseCities(JSONObject jobject) {
        CompilePropertyEntity entity = new CompilePropertyEntity();

        try {
            String code = jobject.getString("code");
            if ("0".equals(code)) {
                JSONObject data = jobject.getJSONObject("data");
                JSONArray array = data.getJSONArray("cityList");
                PropertyEntity propertyEntity = new PropertyEntity();
                propertyEntity.setPropertyName("服务城市");
                entity.setProperty(propertyEntity);

                if (array != null && array.length() > 0) {
                    List<TimedRecord> values = new ArrayList<TimedRecord>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        String dealerId = dataObject.getString("cityCode");
                        String name = dataObject.getString("cityName");
                        TimedRecord timedRecord = new TimedRecord();
                        long longId = Long.valueOf(dealerId).longValue();
                        timedRecord.setCreatedAt(longId);
                        timedRecord.setTitle(name);
                        values.add(timedRecord);
                    }
                    entity.setValues(values);
                    propertyGroups.add(entity);
                }
                getServiceFilter();// 回调去服务类型

            } else {
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // Reset puts brand, city, the three service-item groups and service type back to
                // their no-restriction titles. The brand and city condition fields are cleared
                // only when their grid was built, while updateTime is always cleared. Price and
                // price range are not touched here.
                brandName = "全部品牌";
                if (brandAdapter != null) {
                    brandAdapter.setSelectedBrand(brandName);
                    filterCondition.setBrand("");// 品牌
                }
                cityName = "不限";
                if (cityAdapter != null) {
                    cityAdapter.setSelectedBrand(cityName);
                    filterCondition.setPageSize(0);
                }
                maintenanceName = "不限";
                cleaningName = "不限";
                upgradeName = "不限";
                if (maintenanceAdapter != null) {
                    maintenanceAdapter.setSelectedBrand(maintenanceName);
                }
                if (upgradeAdapter != null) {
                    upgradeAdapter.setSelectedBrand(upgradeName);
                }
                if (cleaningAdapter != null) {
                    cleaningAdapter.setSelectedBrand(cleaningName);
                }
                serviceTypeName = serviceTypeOptions[0];
                // -1 matches what ServiceTypeClickListener gives for position 0.
                itemType = -1;
                if (serviceTypeAdapter != null) {
                    serviceTypeAdapter.setSelectedBrand(serviceTypeName); // 服务类型
                }

                // updateTime holds the chosen service item id from PropertyClickListener, and 0
                // clears it.
                filterCondition.setUpdateTime(0L);
                setButtonTextColor(true);
                break;
            case R.id.btn_search_good_filter_confirm:
                if (NetworkUtil.isNetworkConnected(context)) {
                    filterCondition.setPageIndex(1);// 点击确定把pageIndex变成１
                    // The search runs in a new DoorMaintainActivity, which gets itemType and the
                    // whole condition as a Serializable in the extras. The popup is dismissed only
                    // if setWin supplied one.
                    Intent intent = new Intent(context, DoorMaintainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("itemType", itemType);
                    bundle.putSerializable("Condition", filterCondition);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                } else {
                    // Without a network connection, confirm only shows a toast and keeps the popup
                    // open.
                    ToastUtil.showToast(context, "网络出错，请检查网络配置！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置按钮文字颜色
     *
     * @param isDefaultState 为true时恢复默认的灰色
     */
    final void setButtonTextColor(boolean isDefaultState) {
        // 若为true，表示是点击了重置按钮之后的状态
        if (!isDefaultState) {
            // Any selection paints both buttons in the highlight color; the check skips recoloring
            // while the buttons are unbound.
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffff9000);
                resetButton.setTextColor(0xffff9000);
            }
        } else {
            // 使按钮文字保持灰色
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xffa4afb8);
                resetButton.setTextColor(0xffa4afb8);
            }
        }
    }

    /**
     * Shared click listener for the maintenance, cleaning and upgrade grids, where type 1, 2 or 3
     * picks the list and adapter. The three groups write the same updateTime field, so only one
     * choice among them is active at a time. Every click first clears the highlight in all three
     * grids, then highlights the clicked title and stores its createdAt.
     */
    class PropertyClickListener implements AdapterView.OnItemClickListener {
        private int type;

        public PropertyClickListener(int key) {
            this.type = key;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (cleaningAdapter != null) {
                cleaningAdapter.setSelectedBrand("");
            }
            if (maintenanceAdapter != null) {
                maintenanceAdapter.setSelectedBrand("");
            }
            if (upgradeAdapter != null) {
                upgradeAdapter.setSelectedBrand("");
            }
            if (type == 1) {
                maintenanceName = maintenanceItems.get(position).getTitle();
                maintenanceAdapter.setSelectedBrand(maintenanceName);
                filterCondition.setUpdateTime((long) maintenanceItems.get(
                        position).getCreatedAt());
            } else if (type == 2) {
                cleaningName = cleaningItems.get(position).getTitle();
                cleaningAdapter.setSelectedBrand(cleaningName);
                filterCondition.setUpdateTime((long) cleaningItems.get(position)
                        .getCreatedAt());
            } else if (type == 3) {
                upgradeName = upgradeItems.get(position).getTitle();
                upgradeAdapter.setSelectedBrand(upgradeName);
                filterCondition.setUpdateTime((long) upgradeItems.get(position)
                        .getCreatedAt());
            }
            setButtonTextColor(false);
        }
    }
}
