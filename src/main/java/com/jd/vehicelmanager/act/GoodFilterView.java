/*
 * Builds a pop-up filter panel for SubServiceListActivity and holds the filter state that its
 * handler and click listeners read and write through package-private fields. The constructor
 * inflates the layout and runs init, which finds the views, copies price and filter from the
 * passed GoodsSearchCondition, and posts a built-in "品牌" property whose values are the two
 * serviceTypes. GoodFilterHandler then inflates the rows; cell taps update filterInfo,
 * selectedBrand and selectedPosition, and confirm hands selectedPosition to the activity. Reset,
 * or a tap on the failure layout, sends a fresh condition request that GoodFilterResponseHandler
 * answers.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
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
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * 加载属性
     */
    private static final int MSG_SHOW_PROPERTIES = 1;
    /**
     * These message codes must match GoodFilterHandler's cases 1 and 2; GoodFilterResponseHandler
     * posts the literal 2.
     */
    private static final int MSG_SHOW_FAILURE = MSG_SHOW_PROPERTIES + 1;
    Context context;
    private PopupWindow popupWindow;
    SGridView brandGrid;
    LinearLayout propertyContainer;
    /**
     * 筛选条件
     */
    GoodsSearchCondition filterInfo;
    LayoutInflater inflater;
    /**
     * 品牌适配器
     */
    BrandListAdapter brandAdapter;
    /**
     * 属性
     */
    LoggingBrandListAdapter propertyAdapter;
    // 加载进度条
    RelativeLayout loadingLayout;
    // 加载失败
    LinearLayout loadingFailureLayout;
    private TextView confirmButton;
    private TextView resetButton;
    // 服务品牌
    String selectedBrand = "全部品牌";
    // 价格
    private String price = "不限";
    // 属性
    String selectedProperty = "不限";
    // 品牌ID
    long brandId;
    private int accyCatId;
    // 属性列表
    List<CompilePropertyEntity> propertyList = null;
    // 品牌列表数据
    List<TimedRecord> brandList = null;
    // 属性列表数据
    List<TimedRecord> propertyItems = null;
    private String titleText;
    // 服务类型
    private String[] serviceTypes = new String[] { "到店服务", "上门服务" };
    /**
     * Field initializers run after super() and before the constructor body, so the handler and
     * listeners already exist when init posts its message. The no-argument Handler binds to the
     * constructing thread's looper.
     */
    Handler handler = new GoodFilterHandler(this);
    /**
     * 品牌点击事件
     */
    AdapterView.OnItemClickListener brandClickListener = new BrandItemClickListener(this);
    // 选择品牌位置
    int selectedPosition = 0;
    /**
     * 品牌点击事件
     */
    AdapterView.OnItemClickListener brandPositionListener = new BrandPositionClickListener(
            this);
    /**
     * 属性点击事件
     */
    AdapterView.OnItemClickListener propertyClickListener = new PropertyItemClickListener(
            this);
    /**
     * 承载activity
     */
    private SubServiceListActivity activity;

    /**
     * filterInfo is kept by reference, so listener edits reach the caller's GoodsSearchCondition;
     * content becomes titleText.
     */
    public GoodFilterView(SubServiceListActivity activity,
            GoodsSearchCondition filterInfo, String content) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(
                R.layout.layout_good_fliter, this, true);
        this.context = activity;
        this.filterInfo = filterInfo;
        titleText = content;
        init();
    }

    /**
     * false, passed after any cell tap, applies 0xFFFF9000 to both buttons; true, passed on reset,
     * applies 0xFFA4AFB8. Nothing changes until initViews has set both buttons.
     */
    final void setButtonTextColor(boolean brand) {
        if (!brand) {
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xFFFF9000);
                resetButton.setTextColor(0xFFFF9000);
            }
        } else {
            if (confirmButton != null && resetButton != null) {
                confirmButton.setTextColor(0xFFA4AFB8);
                resetButton.setTextColor(0xFFA4AFB8);
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The order matters: initViews sets the layouts the handler touches, and initData creates
        // the lists that loadBrands and the handler fill.
        initViews();
        initData();
        loadBrands();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // 包含加载进度条容器的layout
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
        // 加载失败显示layout
        loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
        // 为加载失败layout设置一个监听器
        loadingFailureLayout.setOnClickListener(this);
        // 布局属性容器
        propertyContainer = (LinearLayout) findViewById(R.id.layout_property);
        // 布局底部确认按钮
        confirmButton = (TextView) findViewById(R.id.btn_search_good_filter_confirm);
        // 为确认按钮添加监听器
        confirmButton.setOnClickListener(this);
        // 为重置按钮添加监听器
        resetButton = (TextView) findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Only an exact empty string is swapped for "不限"; a null from filterInfo stays null.
        accyCatId = filterInfo.getAccyCatId();
        price = filterInfo.getPrice();
        selectedProperty = filterInfo.getFilter();
        if ("".equals(selectedBrand)) {
            selectedBrand = "全部品牌";
        }
        if ("".equals(price)) {
            price = "不限";
        }
        if ("".equals(selectedProperty)) {
            selectedProperty = "不限";
        }
        // The lists start empty; loadBrands appends to propertyList and GoodFilterHandler appends
        // to brandList.
        propertyList = new ArrayList<CompilePropertyEntity>();
        brandList = new ArrayList<TimedRecord>();
        propertyItems = new ArrayList<TimedRecord>();
        if (propertyList != null) {
            propertyList.size();
        }
    }

    /**
     * Without a window set, confirm still filters but nothing is dismissed.
     */
    public void setWin(PopupWindow win) {
        popupWindow = win;
    }

    /**
     * 请求筛选条件
     */
    private void getFliterCondition() {
        // 获取筛选条件
        RequestParams brandParams = DeviceUtil
                .buildCommonParams(getContext());
        // The body is a JSON string holding queryType "40" and the condition's accyCatId. A put
        // failure is swallowed, which leaves the body without the remaining fields.
        brandParams.put("functionId", "newServiceDetail");
        JSONObject object = new JSONObject();
        try {
            object.put("queryType", "40");

            object.put("accyCatId", filterInfo.getAccyCatId());
        } catch (Exception e) {
        }
        brandParams.put("body", object.toString());
        RequestHelper.postWithUserAgent(activity, "http://gateway.example/client",
                brandParams, new GoodFilterResponseHandler(this));
    }

    /**
     * 加载品牌原数据
     */
    private void loadBrands() {
        // Builds the property list locally rather than from the network: one "品牌" entity whose
        // values are TimedRecords titled from serviceTypes, giving 到店服务 and 上门服务.
        CompilePropertyEntity entity = new CompilePropertyEntity();
        try {
            PropertyEntity property = new PropertyEntity();
            property.setPropertyName("品牌");
            entity.setProperty(property);
            if (serviceTypes != null && serviceTypes.length > 0) {
                List<TimedRecord> valueList = new ArrayList<TimedRecord>();
                for (int i = 0; i < serviceTypes.length; i++) {
                    String value = serviceTypes[i];
                    TimedRecord v = new TimedRecord();
                    v.setTitle(value);
                    valueList.add(v);
                }

                entity.setValues(valueList);
                propertyList.add(entity);
            }
            // This is posted even when serviceTypes is empty; the handler then finds propertyList
            // empty and adds no rows.
            handler.obtainMessage(MSG_SHOW_PROPERTIES).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The failure layout is clickable as a retry.
            case R.id.layout_good_filter_loading_failure:
                getFliterCondition();
                break;
            case R.id.reset:// 重置
                // Reset issues a new condition request and greys both buttons.
                getFliterCondition();
                setButtonTextColor(true);
                break;
            case R.id.btn_search_good_filter_confirm:
                // Only BrandPositionClickListener sets selectedPosition; it starts at 0, the
                // "全部品牌" cell, when nothing was tapped.
                activity.filterByCategory(selectedPosition);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

}
