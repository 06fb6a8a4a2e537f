/*
 * Shows CarInfo items passed in through the fragment arguments and opens ProductDetailActivity for
 * a tapped item. At onActivityCreated, the list and the city are read from the arguments and bound
 * to a WashCardAdapter, and no request is sent at that point. A click with the failure layout's id
 * sends a newServiceDetail query for the city. Its JSON reply goes through WashCardResponseHandler
 * and is parsed into CarInfo items added to the same list, and an outcome code is posted to
 * WashCardHandler.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.adapter.WashCardAdapter;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

public class WashCardFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Outcome codes that parseStoreList posts to handler: 1 success, 2 failure, 3 no data.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    
    static final int MSG_LOAD_FAILURE = 2;
    
    private static final int MSG_NO_DATA = 3;
    

    PullToRefreshListView listView;

    WashCardAdapter adapter;

    List<CarInfo> storeList;

    RelativeLayout loadingLayout;

    LinearLayout failureLayout;

    RelativeLayout noDataLayout;

    private String cityName;

    boolean loading = false;

    Handler handler = new WashCardHandler(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new WashCardRefreshListener(
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStoreList();
    }

    @SuppressWarnings("unchecked")
    private void loadStoreList() {
        // The argument list is the same object the adapter shows and parseStoreList adds to, so it
        // must be non-null and must accept add.
        storeList = (List<CarInfo>) getArguments().getSerializable(
                "ServiceSubProjEntityList");
        // Defaults to an empty string; besides the fixed query type, it is the only value
        // requestStoreList sends.
        cityName = getArguments().getString("cityName", "");
        // Adapter and click listener are set on the inner ListView of the pull-to-refresh wrapper,
        // whose header row shifts every click position by one.
        ListView tmpListView = listView.getRefreshableView();
        adapter = new WashCardAdapter(getActivity(), storeList);
        tmpListView.setAdapter(adapter);
        tmpListView.setOnItemClickListener(this);
    }

    private void initViews(View view) {
        loadingLayout = (RelativeLayout) view
                .findViewById(R.id.layout_storelist_loading);
        failureLayout = (LinearLayout) view
                .findViewById(R.id.layout_storelist_loading_failure);
        noDataLayout = (RelativeLayout) view
                .findViewById(R.id.layout_storelist_nodata);
        TextView tipText = (TextView) noDataLayout
                .findViewById(R.id.tv_nodata_tip);
        tipText.setText(R.string.no_storelist);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_store);
    }

    /**
     * 重新发起请求加载数据
     */
    final void requestStoreList() {
        // Sends the common device parameters with functionId newServiceDetail and a JSON body
        // holding queryType "80" and the city; the reply goes to WashCardResponseHandler.
        RequestParams rp = DeviceUtil.buildCommonParams(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryType", "80");
            jsonObject.put("city", cityName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        rp.put("functionId", "newServiceDetail");
        rp.put("body", jsonObject.toString());
        Logger.info("info", "=======params=====" + rp.toString());
        RequestHelper.postTimestamped(getActivity(), "http://gateway.example/client", rp,
                new WashCardResponseHandler(this));
    }

    /**
     * On code "0" with a data object, a non-empty skuList adds every item and posts
     * MSG_LOAD_SUCCESS, while a null or absent skuList posts MSG_NO_DATA. An empty skuList, a code
     * other than "0", null data or any exception posts MSG_LOAD_FAILURE.
     */
    protected void parseStoreList(JSONObject responseJson) {
        try {
            String code = responseJson.getString("code");
            JSONObject dataObject = responseJson.isNull("data") 
                    ? null
                    : responseJson.getJSONObject("data");
            // New items are added after those already in the list from the arguments, which are
            // kept.
            if (code.equals("0") && dataObject != null) {
                JSONArray skuList = dataObject.isNull("skuList")
                        ? null
                        : dataObject.getJSONArray("skuList");
                if (skuList != null && skuList.length() > 0) {
                    for (int i = 0; i < skuList.length(); i++) {
                        JSONObject storeObject = skuList.getJSONObject(i);
                        CarInfo carInfo = new CarInfo();

                        // A missing dealer name, price or item name gets a fixed placeholder text
                        // instead of failing the item.
                        String jd_dealername = storeObject.isNull("jd_dealername")
                                ? "未知"
                                : storeObject.getString("jd_dealername");

                        String price = storeObject.isNull("p") 
                                ? "暂无报价" : storeObject.getString("p");
                        String name = storeObject.isNull("name")
                                ? "未知" : storeObject.getString("name");
                        // skuid is required. getLong throws when it is missing, which posts
                        // failure even though earlier items in this loop were already appended. It
                        // is stored as text, and onItemClick parses it back
                        // into productId.
                        carInfo.setSkuId(String.valueOf(storeObject
                                .getLong("skuid")));
                        // The dealer name is kept as the item's description.
                        carInfo.setDescription(jd_dealername);
                        carInfo.setPrice(price);
                        carInfo.setName(name);
                        storeList.add(carInfo);
                    }
                    handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
                    
                } else if("0".equals(code) && skuList == null){
                    handler.obtainMessage(MSG_NO_DATA).sendToTarget();
                }else {
                    handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
                }
            } else {
                handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
            }

        } catch (Exception e) {
            Logger.info("info", "===========解析错误======" + e);
            handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry shows the loading layout before the request; without a network only a toast
            // appears.
            case R.id.layout_storelist_loading_failure: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    requestStoreList();
                } else {
                    ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            // position counts the header row, so list index is position minus one; tapping the
            // third item gives position 3 and reads index 2. The stored skuId text is parsed back
            // into a long here.
            long productId = Long.parseLong(storeList.get(position - 1).getSkuId());
            bundle.putLong("productId", productId);
            // The detail screen receives the product id together with FromFlag 3 and isReal false.
            bundle.putInt("FromFlag", 3);
            bundle.putBoolean("isReal", false);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        } else {
            ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
        }
    }

}
