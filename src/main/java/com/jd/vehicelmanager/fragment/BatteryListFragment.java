/*
 * Loads one page of products for the search condition passed in the "Condition" argument, shows
 * them in a pull-to-refresh list, and opens ProductDetailActivity on tap. onActivityCreated runs
 * initImageOptions, initListView and loadProducts in that order: the adapter needs the options,
 * and loadProducts needs query, which is read from the arguments. parseProducts turns a product
 * response into CarOrder entries in the shared products list and posts MSG_SUCCESS, MSG_EMPTY or
 * MSG_FAILURE to handler. loadWareInfo builds a second request from the ids already in products,
 * and applyStoreNames writes store names back onto those same objects before posting MSG_REFRESH.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.GoodsAdapter;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 蓄电池列表
 */
public class BatteryListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Message codes posted to handler: parseProducts uses the first three, and applyStoreNames
     * sends MSG_REFRESH.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_FAILURE = 2;
    private static final int MSG_EMPTY = 3;
    private static final int MSG_REFRESH = 4;
    private String fromWhere;
    // 布局
    PullToRefreshListView listView;
    // 适配器
    GoodsAdapter adapter;
    // 产品列表
    List<CarOrder> products;
    // 图片选项
    private DisplayImageOptions displayOptions;
    // 加载中
    RelativeLayout loadingLayout;
    // 加载失败
    LinearLayout failureLayout;
    // 无数据
    RelativeLayout noDataLayout;
    // 查询条件
    GoodsSearchCondition query;
    private int area4Id;
    // 图片加载器
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 正在加载标志
    boolean loadingMore = false;
    // 数据总数
    int totalCount = 1;
    // 当前页码
    int pageIndex = 1;
    Handler handler = new BatteryListHandler(this);
    // 定位到的城市名称
    private String cityName = "北京";
    // 定位到的城区名称
    private String areaName = "朝阳区";
    // 可到货距离范围名称
    private String distanceRange = "三环以内";
    private String searchText = "";
    // 地区编号
    private int provinceId = 1;
    private int cityId = 72;
    private int areaId = 2799;
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new BatteryListRefreshListener(this);

    /**
     * 加载仓库信息
     */
    final void loadWareInfo() {
        // Region ids are re-read from the "threeaddress" preferences on each call, falling back to
        // 72, 2799 and 1, so they overwrite the field defaults.
        PreferencesHelper preferencesHelper = new PreferencesHelper(
                getActivity().getApplicationContext(), "threeaddress");
        cityId = preferencesHelper.getInt("City_id", 72);
        areaId = preferencesHelper.getInt("area_id", 2799);
        provinceId = preferencesHelper.getInt("province_id", 1);
        RequestParams params = new RequestParams();
        params.put("functionId", "wareMessage");
        JSONObject object = new JSONObject();
        try {
            object.put("queryType", "44");
            // With no products there is nothing to look up, so the method returns before any
            // request is sent.
            if (products == null) {
                return;
            }
            if (products.size() == 0) {
                return;
            }
            // Joins each product's getTime value with commas and no trailing comma: times 11, 22,
            // 33 give "11,22,33".
            String ids = "";
            for (int i = 0; i < products.size(); i++) {
                ids = ids + products.get(i).getTime();
                if (i < products.size() - 1) {
                    ids = ids + ",";
                }

            }
            object.put("wareIds", ids);
            object.put("lbs", "");
            object.put("area1", provinceId);
            object.put("area2", cityId);
            object.put("area3", areaId);
            object.put("area4", area4Id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("body", object.toString());
        Logger.info("info", "========检索条件=====" + params.toString());
        RequestHelper.postWithUserAgent(getActivity(), "http://api.example/client",
                params, new BatteryListPageHandler(this));
    }

    // 解析仓库信息
    void applyStoreNames(JSONObject response) {
        try {
            // getString throws when "code" is missing. That and any other JSON error is caught
            // below and ignored, so no message is sent.
            String code = response.getString("code");
            JSONObject data = response.isNull("data") ? null : response
                    .getJSONObject("data");
            // data is an object keyed by ware id, so each product is looked up by the same getTime
            // value that went out in wareIds.
            if ("0".equals(code) && data != null) {
                if (products == null || products.size() <= 0) {
                    return;
                }
                for (int i = 0; i < products.size(); i++) {
                    CarOrder product = products.get(i);
                    String wareId = String.valueOf(product.getTime());
                    JSONObject objectWare = data.isNull(wareId) ? null : data
                            .getJSONObject(wareId);

                    // A product with no entry in data keeps its previous extra; an entry without
                    // storeName is marked "无货".
                    if (objectWare != null) {
                        String storeName = objectWare.isNull("storeName") ? "无货"
                                : objectWare.getString("storeName");
                        product.setExtra(storeName);
                    }

                }
                // Sent once, after all products are updated, and only when code is "0" and data is
                // present.
                handler.obtainMessage(MSG_REFRESH).sendToTarget();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goodlist, container,
                false);
        initViews(rootView);
        Logger.info("info", "===GoodListFragment==onCreateView===");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initListView hands displayOptions to the adapter and reads query from the
        // arguments, and loadProducts then uses query.
        initImageOptions();
        initListView();
        loadProducts(query);
    }

    private void initViews(View rootView) {

        // 初始化加载中
        loadingLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_goodlist_loading);
        // 初始化加载失败
        failureLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_goodlist_loading_failure);
        // Tapping the failure layout retries the load through onClick.
        failureLayout.setOnClickListener(this);
        // 初始化加载无数据
        noDataLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_goodlist_nodata);
        TextView tvNodata = (TextView) noDataLayout
                .findViewById(R.id.tv_nodata_tip);
        tvNodata.setText(R.string.no_goodlist);

        // 初始化列表
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.list_good);
        // 上拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 设置刷新监听器
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * 列表初始化
     */
    private void initListView() {
        query = (GoodsSearchCondition) getArguments().getSerializable(
                "Condition");
        fromWhere = getArguments().getString("FromWhere");
        // products is replaced by a new empty list, and the adapter is built on this same list, so
        // entries parseProducts adds are the ones the adapter holds.
        products = new ArrayList<CarOrder>();
        ListView list = listView.getRefreshableView();
        adapter = new GoodsAdapter(getActivity(), products, displayOptions,
                imageLoader);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * 初始化 图片加载配置
     */
    private void initImageOptions() {
        // 初始化图片加载对象
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.default_good_list_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_good_list_icon)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_good_list_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .build();

    }

    /**
     * 加载商品
     */
    void loadProducts(GoodsSearchCondition condition) {
        // Common device parameters come first; functionId and body are added on top.
        RequestParams params = DeviceUtil.buildCommonParams(getActivity());
        params.put("functionId", "carMaintain");
        JSONObject object = new JSONObject();
        try {
            object.put("queryType", "20");
            // The page number comes from condition.getPageIndex(), not from this fragment's
            // pageIndex field. A null condition throws here and is caught, and the request then
            // goes out with only queryType in the body.
            object.put("accyCatId", condition.getAccyCatId());
            object.put("carModleId", condition.getCarModelId());
            object.put("orderIndex", condition.getOrderIndex());
            object.put("orderType", condition.getOrderType());
            object.put("pageIndex", condition.getPageIndex());
            object.put("brand", condition.getBrand());
            object.put("price", condition.getPrice());
            object.put("queryPropertys", condition.getSort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("body", object.toString());
        Logger.info("info", "========检索条件=====" + params.toString());
        RequestHelper.postWithUserAgent(getActivity(), "http://api.example/client",
                params, new BatteryListLoadHandler(this));
    }

    /**
     * 解析商品
     *
     * @param response
     */
    final void parseProducts(JSONObject response) {
        try {
            String code = response.getString("code");
            JSONObject data = response.isNull("data") ? null : response
                    .getJSONObject("data");
            if ("0".equals(code) && data != null) {
                // 总数据量
                totalCount = data.getInt("total");
                // 商品数组
                JSONArray values = data.getJSONArray("data");
                // An empty array sends MSG_EMPTY, although totalCount has already been updated.
                if (values == null || values.length() <= 0) {
                    handler.obtainMessage(MSG_EMPTY).sendToTarget();
                    return;
                } else {
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject val = values.getJSONObject(i);
                        // Missing "p" or "m" prices fall back to "暂无价格". "id" is required: if it
                        // is absent, getLong throws and MSG_FAILURE is sent.
                        String promotionPrice = val.isNull("p") ? "暂无价格"
                                : val.getString("p");
                        String price = val.isNull("m") ? "暂无价格" : val
                                .getString("m");
                        String productName = val.isNull("name") ? "" : val
                                .getString("name");
                        String picUrl = val.isNull("picUrl") ? "" : val
                                .getString("picUrl");
                        long productId = val.getLong("id");

                        // The CarOrder fields hold other values here: time holds the product id,
                        // id the name, price the "p" value, phone the "m" value, and name the full
                        // image URL built from picUrl.
                        CarOrder product = new CarOrder();
                        product.setTime(productId);
                        product.setId(productName);
                        product.setPrice(promotionPrice);
                        product.setName("http://img.example/car/s200x200_"
                                + picUrl);
                        product.setPhone(price);
                        // Entries are appended and never cleared here, so successive pages
                        // accumulate in the same list.
                        products.add(product);
                    }
                    handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                    return;
                }
            } else {
                // Reached when code is not "0" or data is null. Missing data is reported as empty,
                // while a non-"0" code with data present is reported as failure.
                if (data == null) {
                    Logger.info("info", "========无数据=========");
                    handler.obtainMessage(MSG_EMPTY).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_FAILURE).sendToTarget();
                }
            }
        } catch (Exception e) {
            Logger.info("info", "=========异常======" + e);
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    /*
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("info", "======onDestroy======");
        // 释放图片加载器的资源
        if (imageLoader != null) {
            // ImageLoader.getInstance() is a shared singleton, so clearing its memory cache
            // affects every user, not just this list.
            imageLoader.clearMemoryCache();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Both branches open ProductDetailActivity with the same productId and FromFlag 4. The
            // non-"CommonGoods" branch also records a stat event and adds "frombattery" 1.
            if (fromWhere != null && "CommonGoods".equals(fromWhere)) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("productId",
                        products.get(position - 1).getTime());
                bundle.putInt("FromFlag", 4);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            } else {
                StatService.onEvent(getActivity(), "selecttyre", "用户选择了蓄电池", 1);
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("productId",
                        products.get(position - 1).getTime());
                bundle.putInt("frombattery", 1);
                bundle.putInt("FromFlag", 4);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        } else {
            ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_goodlist_loading_failure:
                // Retries with the same query, so the same page is requested again.
                loadProducts(query);

                break;

            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, Fragment's private mChildFragmentManager field is set to null through
            // reflection. A missing field is ignored, and an access failure is rethrown unchecked.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // the support library in use (r7) has no child fragments: nothing to reset
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }


}
