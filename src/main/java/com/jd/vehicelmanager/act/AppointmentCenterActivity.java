/*
 * Shows the user's service appointments as a pull-to-refresh list filled page by page from the
 * order gateway. onCreate builds the views and binds one shared orderList to the adapter,
 * registers a broadcast receiver, then requests page 1. loadOrders posts the query and passes an
 * AppointmentResponseHandler bound to this activity. parseOrders appends the parsed orders to
 * orderList and reports the outcome as a MSG_ code through handler. refresh clears the list,
 * resets paging and reloads; it runs on a "refreshappointcenter" broadcast or on a result for
 * request code 1.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.AppointmentAdapter;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentCenterActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout titleBar;
    PullToRefreshListView listView;
    RelativeLayout loadingLayout;
    LinearLayout failureLayout;
    RelativeLayout noDataLayout;

    AppointmentAdapter adapter;

    /**
     * The adapter wraps this exact instance, so it is only cleared or appended to and never
     * replaced; a new list would leave the adapter showing the old one.
     */
    private List<ServiceDetail> orderList;

    /**
     * One-based page number sent to the server; refresh sets it back to 1, and a retry from the
     * failure panel reuses the current value.
     */
    int pageIndex = 1;
    /**
     * Overwritten from data.totalSize on each response whose code is "0" and whose data is
     * present.
     */
    int totalSize = 1;

    private RefreshReceiver refreshReceiver = null;

    boolean loaded = false;

    Handler handler = new AppointmentHandler(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new AppointmentRefreshListener(this);

    /**
     * Outcome codes posted by parseOrders to handler: success, failure, and an empty result.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_FAILURE = 2;
    private static final int MSG_NO_DATA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_center);
        init();
    }

    private void init() {
        initViews();
        initData();
        // Runs last so that orderList and the adapter exist before any response is parsed into
        // them.
        loadOrders(pageIndex);
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_appoint_center_titlebar);
        TextView tvTitle = (TextView) titleBar
                .findViewById(R.id.tv_title_model_text);
        ImageButton ibBack = (ImageButton) titleBar
                .findViewById(R.id.ib_title_model_back);
        tvTitle.setText("我的预约");
        ibBack.setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_appoint_center_loading);
        failureLayout = (LinearLayout) findViewById(R.id.layout_appoint_center_loading_failure);
        failureLayout.setOnClickListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_appoint_center_nodata);
        ImageView icon = (ImageView) noDataLayout.findViewById(R.id.iv_nodata_icon);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.empty_appointment));
        TextView alert = (TextView) noDataLayout.findViewById(R.id.tv_nodata_tip);
        alert.setText(R.string.no_appoint_trade);
        listView = (PullToRefreshListView) findViewById(R.id.list_appoint);
        // Only a pull at the bottom of the list triggers refreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);
    }

    private void initData() {
        refreshReceiver = new RefreshReceiver();
        registerRefreshReceiver();
        // Must be created before the adapter below, which keeps a reference to this list.
        orderList = new ArrayList<ServiceDetail>();
        ListView list = listView.getRefreshableView();
        adapter = new AppointmentAdapter(this, orderList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * Sends a body such as {"queryType":"31","pageIndex":1} to postEncryptedBodyAlt, with
     * functionId "order" as a separate request parameter; if a put fails, the request is still
     * sent with the keys set so far.
     */
    void loadOrders(int currentPage) {
        RequestParams requestParams = new RequestParams();
        JSONObject params = new JSONObject();
        try {
            params.put("queryType", "31");
            params.put("pageIndex", currentPage);
        } catch (Exception ignored) {
        }
        requestParams.put("functionId", "order");
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(),
                "http://gateway.carservice.example/client", params.toString(), requestParams, new
                        AppointmentResponseHandler(this));
    }

    /**
     * 解析服务订单信息
     */
    void parseOrders(JSONObject response) {
        // Outcomes: code "0" with data and a non-empty orderList array gives MSG_SUCCESS; a
        // missing or empty array gives MSG_NO_DATA and leaves the list unchanged; any other code
        // or null data gives MSG_FAILURE, as does any JSON or number error.
        try {
            String code = response.getString("code");
            JSONObject data = response.isNull("data")?null:response.getJSONObject("data");
            if ("0".equals(code) && data != null) {
                totalSize = data.getInt("totalSize");

                // 循环遍历服务订单 orderList
                JSONArray orderArray = data.isNull("orderList") ? null : data.getJSONArray("orderList");
                if (orderArray != null && orderArray.length() > 0) {
                    // Orders are collected here first, so an error on any item means none of the
                    // page is added to orderList.
                    List<ServiceDetail> pageOrders = new ArrayList<ServiceDetail>();
                    for (int i = 0; i < orderArray.length(); i++) {
                        JSONObject order = orderArray.getJSONObject(i);
                        // orderId	Long	订单编码
                        String orderId = order.getLong("orderId") + "";
                        // shopName	String	预约门店
                        String shopName = order.isNull("shopName") ? null : order.getString("shopName");
                        // mobile	String	联系电话
                        String orderMobile = order.isNull("mobile") ? null : order.getString("mobile");
                        // appointment	boolean	是否预约
                        boolean appointment = order.getBoolean("appointment");
                        // appointmentTime	String	预约时间
                        String appointmentTime = order.isNull("appointmentTime")
                                ? null : order.getString("appointmentTime");
                        // shopId	Integer	门店编码
                        int shopId = order.getInt("shopId");
                        // appointmentId	Long	预约编码
                        long appointmentId = order.isNull("appointmentId") ? 0 : order.getLong("appointmentId");
                        // totalPrice	服务价格
                        String totalPrice = order.getString("totalPrice");
                        // skuNames	String	服务项目
                        String skuNames = order.getString("skuNames");
                        // orderTime	String	下单时间
                        String orderTime = order.getString("orderTime");
                        // locBuy	boolean	是否本地购买
                        boolean locBuy = order.getBoolean("locBuy");
                        // orderType is stored as text, e.g. 2 becomes "2"; orderStatus, read next,
                        // arrives as a string and is parsed as an integer, so a non-numeric value
                        // throws and the whole page ends in MSG_FAILURE.
                        String orderType = String.valueOf(order.getInt("orderType"));
                        // orderStatus	订单状态
                        int orderStatus = Integer.parseInt(order.getString("orderStatus"));
                        // Order values go into ServiceDetail setters as slots regardless of their
                        // names: brand holds orderId, year holds shopName, licensePlate holds
                        // skuNames, coverImage holds appointmentTime, sellerPhone holds orderTime.
                        // Any reader of these objects must use the same mapping.
                        ServiceDetail serviceOrderDetail = new ServiceDetail();
                        //订单id
                        serviceOrderDetail.setBrand(orderId);
                        // locBuy is stored twice: as bodyType "01" when true and "00" when false,
                        // and as the boolean in recommended.
                        if (locBuy) {
                            serviceOrderDetail.setBodyType("01");
                        } else {
                            serviceOrderDetail.setBodyType("00");
                        }
                        //预约门店
                        serviceOrderDetail.setYear(shopName);
                        // vin holds totalPrice as the string read from the response.
                        serviceOrderDetail.setVin(totalPrice);
                        //服务项目
                        serviceOrderDetail.setLicensePlate(skuNames);
                        //预约状态
                        serviceOrderDetail.setOrderStatus(orderStatus);
                        serviceOrderDetail.setRecommended(locBuy);

                        // onSale holds the appointment flag.
                        serviceOrderDetail.setOnSale(appointment);
                        //预约时间
                        serviceOrderDetail.setCoverImage(appointmentTime);
                        serviceOrderDetail.setSeats(shopId);
                        // createdAt holds appointmentId, which is 0 when the field is null.
                        serviceOrderDetail.setCreatedAt(appointmentId);
                        // 联系电话
                        serviceOrderDetail.setDetailUrl(orderMobile);
                        // emissionStd holds the orderType text.
                        serviceOrderDetail.setEmissionStd(orderType);
                        //下单时间
                        serviceOrderDetail.setSellerPhone(orderTime);
                        pageOrders.add(serviceOrderDetail);
                    }
                    orderList.addAll(pageOrders);
                    // Only a non-empty page reaches here, after its orders have been added.
                    handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                } else {
                    // 没有数据
                    handler.obtainMessage(MSG_NO_DATA).sendToTarget();
                }
            } else {
                // Reached when the code is not "0" or when data is null.
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }

        } catch (Exception e) {
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                finishPage();
                break;
            case R.id.layout_appoint_center_loading_failure:
                // Retries the same page that last failed instead of starting over.
                loadOrders(pageIndex);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reloads the list from page 1.
        filter.addAction("refreshappointcenter");
        registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        unregisterReceiver(refreshReceiver);
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                refresh();
            }
        }
    }

    /**
     * Clears and notifies the adapter before reloading, so stale rows disappear while the new page
     * 1 is loading.
     */
    private void refresh() {
        orderList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loaded = false;
        loadOrders(pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a result intent triggers a reload; the result code is not
        // checked.
        if (requestCode == 1 && data != null) {
            refresh();
        }
    }

    private void finishPage() {
        finish();
        // Plays the slide-right transition for leaving this screen.
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same slide transition after the default back handling.
        finishPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the receiver is registered once for each
        // activity instance.
        unregisterRefreshReceiver();
    }
}
