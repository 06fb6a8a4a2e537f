/*
 * Market panel view that, on construction, inflates its layout, wires a category grid and two
 * shortcut rows, and posts a carMaintain query. The JSON reply comes back through
 * PersonalMarketResponseHandler into handleResponse. That method fills items, keeps the oil and
 * brake-pad categories aside for the shortcut rows, and signals PersonalMarketHandler to refresh
 * the grid. Taps on grid items or on the shortcuts go to openProduct, which opens the goods list
 * when a default vehicle is set and the add-vehicle screen otherwise.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainItemAdapter;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMarketLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Package-visible because PersonalMarketResponseHandler also posts it. PersonalMarketHandler
     * takes no action for this code.
     */
    static final int MSG_FAILURE = 0;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_EMPTY = 2;
    /**
     * Passed to the grid adapter at construction, then cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<CategoryInfo> items = new ArrayList<>();
    private TextView titleView;
    private LinearLayout oilLayout;
    private LinearLayout brakeLayout;
    private SGridView gridView;
    MaintainItemAdapter adapter;
    /**
     * Oil category from a reply, used by the oil row. It stays null until a reply contains one,
     * and a later reply without one does not clear it.
     */
    private CategoryInfo oilProduct;
    private CategoryInfo brakeProduct;
    /**
     * The handler and listener are created at field initialization, which runs before the
     * constructor body, so they exist when initViews wires the grid.
     */
    Handler handler = new PersonalMarketHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new PersonalMarketItemClickListener(this);
    private VehicleModel defaultVehicle;
    private Context context;
    private Activity activity;

    public PersonalMarketLayout(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
        // findViewById calls in initViews can find them.
        LayoutInflater.from(context).inflate(
                R.layout.layout_personal_market, this, true);
        init();
    }

    private void init() {
        initViews();
        // The request starts during construction, before a caller can set a default vehicle. The
        // title is only set when setDefaultVehil runs updateTitle.
        getData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvPersonalMarketLinearLayoutTitle);
        this.gridView = (SGridView) findViewById(R.id.sgvPersonalMarket);
        this.adapter = new MaintainItemAdapter(activity, this.items);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.oilLayout = (LinearLayout) findViewById(R.id.oilLayout);
        this.oilLayout.setOnClickListener(this);
        this.brakeLayout = (LinearLayout) findViewById(R.id.brakeLayout);
        this.brakeLayout.setOnClickListener(this);
    }

    /**
     * Stores the vehicle that openProduct depends on and picks the title; null selects the general
     * market label.
     */
    public void setDefaultVehil(VehicleModel defaultVehicle) {
        this.defaultVehicle = defaultVehicle;
        updateTitle();
    }

    private void updateTitle() {
        if (this.defaultVehicle != null) {
            titleView.setText("私人订制超市");
        } else {
            titleView.setText("车品超市");
        }
    }

    private void getData() {
        // The common device parameters come first; functionId and body are added on top of them.
        RequestParams params = DeviceUtil.buildCommonParams(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a non-null key and a string value has nothing here that would throw, so the
            // catch is empty.
            jsonObject.put("queryType", "30");
        } catch (Exception e) {
        }
        params.put("functionId", "carMaintain");
        params.put("body", jsonObject.toString());
        RequestHelper.postWithUserAgent(activity,
                "http://gateway.example/client", params, new PersonalMarketResponseHandler(this));
    }

    /**
     * Reads the reply. A code other than "0", or an absent or null data field, posts MSG_FAILURE;
     * an empty array posts MSG_EMPTY; otherwise items are rebuilt and MSG_SUCCESS is posted.
     */
    void handleResponse(JSONObject response) {
        try {
            JSONArray list;
            // getString throws when code is missing. That exception is only printed below, so no
            // message is posted and items keep their old contents.
            String code = response.getString("code");
            // isNull is true for an absent key as well as a JSON null, so both cases leave list
            // null.
            if (response.isNull("data")) {
                list = null;
            } else {
                list = response.getJSONArray("data");
            }
            if (!"0".equals(code) || list == null) {
                this.handler.obtainMessage(MSG_FAILURE).sendToTarget();
            } else {
                // Items are cleared before the length check, so an empty data array still empties
                // the list.
                this.items.clear();
                if (list.length() != 0) {
                    // oil and brake pad categories get their own entries instead of grid items
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject field = list.getJSONObject(i);
                        CategoryInfo info = new CategoryInfo(field);
                        // Example: entries described as 机油, 刹车片 and one other leave a single grid
                        // item, with the first two stored as oilProduct and brakeProduct. A later
                        // entry with the same description overwrites the earlier one.
                        if ("机油".equals(info.getDescription())) {
                            this.oilProduct = info;
                        } else if ("刹车片".equals(info.getDescription())) {
                            this.brakeProduct = info;
                        } else {
                            // Grid entries get their own CategoryInfo built from the same JSON
                            // object, not the instance used for the checks.
                            this.items.add(new CategoryInfo(field));
                        }
                    }
                    this.handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                } else {
                    this.handler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the oil row is treated as the brake row. In initViews, only these
        // two rows register this listener.
        switch (v.getId()) {
            case R.id.oilLayout:
                // Taps that come before a reply has supplied this category do nothing.
                if (this.oilProduct != null) {
                    openProduct(this.oilProduct);
                    return;
                }
                return;
            default:
                if (this.brakeProduct != null) {
                    openProduct(this.brakeProduct);
                    return;
                }
                return;
        }
    }

    /**
     * With a default vehicle, opens GoodsListActivity for the item's first category. Without one,
     * it opens VAddActivity when the network is up and shows a network error toast otherwise.
     */
    void openProduct(CategoryInfo item) {
        if (this.defaultVehicle != null) {
            Intent intent = new Intent(this.activity, GoodsListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ModelId", this.defaultVehicle.getModelId());
            // item must have at least one category, since index 0 is read. That category's id,
            // passed through Long.valueOf, becomes the CataId extra.
            bundle.putLong("CataId", Long.valueOf(item.getCategories()[0].getId()));
            bundle.putString("FromWhere", "moreAccessories");
            // The whole item travels as the data extra; putExtras then adds the bundle's fields to
            // the same intent.
            intent.putExtra("data", item);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else if (NetworkUtil.isNetworkAvailable(this.context)) {
            Intent intent = new Intent(this.activity, VAddActivity.class);
            Bundle bundle = new Bundle();
            // Here FromWhere is an int, whereas the goods-list path passes it as a string.
            bundle.putInt("FromWhere", 1);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            ToastUtil.showToast(this.context, "网络出错，请检查网络配置！");
        }
    }
}
