/*
 * Shows a paged, pull-to-load-more list of stores fetched from a remote JSON gateway, using a
 * search condition passed in the fragment arguments. onActivityCreated builds the image options,
 * then the adapter, then sends the first request. The response is parsed into storeList and into
 * the category cache held by SellerActivity. Every outcome reaches the UI as a message to the
 * handler, which switches between the loading, failure, no-data and list views. Pulling from the
 * end bumps pageIndex and repeats the request, and the loading flag, pageIndex and totalSize are
 * the shared paging state.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.StoreIntroActivity;
import com.jd.vehicelmanager.adapter.StoreListAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.carttemp.SellerActivity;
import com.jd.vehicelmanager.config.AppConstants;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Message codes sent to the handler. MSG_LOAD_MORE_END means "keep the current list and toast
     * that everything is shown". It is sent when later pages fail, run out, or the network is
     * down.
     */
    private static final int MSG_SUCCESS = 0x01;
    static final int MSG_LOAD_FAILED = 0x02;
    private static final int MSG_NO_DATA = 0x03;
    private static final int MSG_LOAD_MORE_END = 0x04;
    PullToRefreshListView listView;
    StoreListAdapter adapter;
    List<ShopItem> storeList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    RelativeLayout loadingLayout;
    LinearLayout failureLayout;
    RelativeLayout noDataLayout;
    StoreSearchCondition condition;
    // 防止load more时候重复请求
    boolean loading = false;
    /**
     * Compared with pageIndex to decide whether another page may be requested. It starts at 1 so
     * nothing is fetched until a response sets it. A response without "totalSize" sets 0, which
     * blocks further paging.
     */
    int totalSize = 1;
    int pageIndex = 1;
    /**
     * Read from the arguments in initData, with a default of 4 when the key is absent.
     */
    private int fromFlag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_goodlist, container, false);
        initViews(mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Image options must exist before initData, because the adapter is constructed with
        // imageOptions there. Swapping these calls would hand the adapter a null value.
        initImageOptions();
        initData();
        requestStoreList(condition);
    }

    private void initViews(View mainView)
    {
        loadingLayout = (RelativeLayout) mainView.findViewById(R.id.layout_goodlist_loading);
        failureLayout = (LinearLayout) mainView.findViewById(R.id.layout_goodlist_loading_failure);
        // The failure panel doubles as a retry button, handled in onClick.
        failureLayout.setOnClickListener(this);
        noDataLayout = (RelativeLayout) mainView.findViewById(R.id.layout_goodlist_nodata);
        ((TextView) noDataLayout.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_sellerlist);
        listView = (PullToRefreshListView) mainView.findViewById(R.id.list_good);
        // Only pulling past the last row triggers a refresh, so a "refresh" here always means
        // loading the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);
    }

    private void initData()
    {
        Bundle args = this.getArguments();
        // The arguments must contain a serializable "Condition". Without it, condition is null and
        // the next line throws.
        condition = (StoreSearchCondition) args.getSerializable("Condition");
        fromFlag = args.getInt("FromFlag", 4);
        // Paging starts from the page the caller put in the condition, not from a fixed 1.
        pageIndex = condition.getPageIndex();
        storeList = new ArrayList<ShopItem>();
        ListView actualListView = listView.getRefreshableView();
        // The adapter is built over storeList, and parseStoreList only appends to that same list.
        // That is why the handler just calls notifyDataSetChanged.
        adapter = new StoreListAdapter(getActivity(), storeList, imageOptions, imageLoader);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(this);
    }

    private void initImageOptions()
    {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon).showImageForEmptyUri(R.drawable.default_store_list_icon)
                .showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Builds the request body from the condition, the current coordinates and the saved city
     * choice, then posts it. Success goes to parseStoreList. A network failure shows the error
     * panel only when nothing has been loaded yet.
     */
    void requestStoreList(StoreSearchCondition param)
    {
        RequestParams rp = DeviceUtil.buildCommonParams(getActivity());
        rp.put("functionId", "newShop");
        JSONObject json = new JSONObject();
        try
        {
            // Any exception while filling the JSON is caught below. The request is still sent with
            // whatever fields were added before the failure.
            json.put("queryType", "90");
            int sort = param.getSort();
            json.put("sort", sort + "");
            json.put("lng", VMApplication.instance.coordinate.getLongitude());
            json.put("lat", VMApplication.instance.coordinate.getLatitude());
            json.put("pageIndex", param.getPageIndex());
            long catId = param.getCataId();
            // A category id of 0 means "no category", so the key is left out entirely.
            if (catId != 0)
            {
                json.put("catId", catId);
            }
            // The page size is fixed at 20 rows, whatever the condition holds.
            json.put("pageSize", 20);
            // 获取城市配置信息默认城市是跟当前GPS定位城市一致，否则就拿用户选择城市信息
            PreferencesHelper preferencesHelper = new PreferencesHelper(getActivity(), "cityConfig");
            // 切换城市标记
            boolean isChangedFlag = preferencesHelper.getBoolean("ChangeCity", false);
            // 切换城市名称
            String changedCityName = preferencesHelper.getString("CityName", "");
            // 如果没有切换城市的标记，就默认使用gps定位城市
            json.put("isGps", !isChangedFlag);
            // A city the user switched to wins over the GPS city. Its saved name and code (code 0
            // if never stored) are sent, and "isGps" is false.
            if (isChangedFlag)
            {
                json.put("city", changedCityName);
                json.put("cityId",preferencesHelper.getInt("CityCode",0));
            } else
            {
                json.put("city", VMApplication.instance.location.getCityName());
            }
            String region = param.getRegion();
            // The area name and id are optional filters, sent only when non-empty and positive
            // respectively.
            if (region != null && !region.equals(""))
            {
                json.put("area", region);
            }
            int areaId = param.getAreaId();
            if (areaId > 0)
            {
                json.put("areaId", areaId);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        rp.put("body", json.toString());
        RequestHelper.postWithUserAgent(this.getActivity(), "http://gw.car.example/client", rp, new AbstractJsonResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, JSONObject result)
            {
                super.onSuccess(statusCode, result);
                parseStoreList(result);
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse)
            {
                super.onFailure(error, errorResponse);
                // An empty list means this was the first page, so the full-screen failure view is
                // shown.
                if (storeList.size() == 0)
                {
                    handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
                } else
                {
                    // Otherwise a load-more request failed, so the increment done in onRefresh is
                    // undone. For example, pageIndex goes from 2 to 3 on the pull and back to 2
                    // here, so the next pull asks for page 3 again.
                    pageIndex--;
                    condition.setPageIndex(pageIndex);
                    handler.obtainMessage(MSG_LOAD_MORE_END).sendToTarget();
                }
            }
        });
    }

    /**
     * Writes the given text to error_车管家json.log under the app storage directory, creating the
     * folder and file if needed. A non-appending FileOutputStream replaces any earlier contents
     * each time. Null input writes nothing, and every error is printed and swallowed.
     */
    private void saveErrorLog(String responseStr)
    {
        try
        {
            if (responseStr != null)
            {
                File fileDir = new File(AppConstants.APP_STORAGE_DIR + "/errorLog");
                if (!fileDir.exists())
                {
                    fileDir.mkdirs();
                }
                File fileCode = new File(fileDir, "error_车管家json.log");
                if (!fileCode.exists())
                {
                    fileCode.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(fileCode);
                byte[] bytes = responseStr.getBytes();
                fout.write(bytes);
                fout.close();
            }
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Json返回数据解析
     */
    void parseStoreList(JSONObject data)
    {
        try
        {
            // The response counts as a success only when "code" is the string "0" and "data" is a
            // non-null object. Every other case returns early with a message chosen by whether
            // storeList is still empty.
            String errorCode = data.getString("code");
            JSONObject jsonData = null;
            jsonData = data.isNull("data") ? null : data.getJSONObject("data");
            // 失败
            if (!"0".equals(errorCode) || jsonData == null)
            {
                // 列表为空，则显示页面提示
                if (null == jsonData)
                {
                    Logger.info("info", "========无数据=========");

                    if (storeList.size() == 0)
                    {
                        handler.obtainMessage(MSG_NO_DATA).sendToTarget();
                    } else
                    {
                        handler.obtainMessage(MSG_LOAD_MORE_END).sendToTarget();
                    }
                    return;
                }

                if (storeList.size() == 0)
                {
                    handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
                } else
                {
                    handler.obtainMessage(MSG_LOAD_MORE_END).sendToTarget();
                }
                return;
            }

            // totalSize is read before the lists, so the paging limit updates even when this page
            // holds no shops.
            totalSize = jsonData.isNull("totalSize") ? 0 : jsonData.getInt("totalSize");
            // 车管家商品大类
            SellerActivity.cachedItems.clear();
            JSONArray categoryJson = null;
            categoryJson = jsonData.isNull("cats") ? null : jsonData.getJSONArray("cats");
            if (null != categoryJson && categoryJson.length() > 0)
            {
                for (int i = 0; i < categoryJson.length(); i++)
                {
                    JSONObject record = categoryJson.getJSONObject(i);
                    CompilePropertyEntity m = new CompilePropertyEntity();
                    PropertyEntity entity = new PropertyEntity();
                    entity.setName(record.getString("cat_type_name"));
                    m.setProperty(entity);

                    // getJSONArray throws when "sub_cat_type" is missing, which jumps to the catch
                    // below and abandons the whole parse. A category is only cached when it has at
                    // least one sub-item.
                    JSONArray array = record.getJSONArray("sub_cat_type");
                    if (null != array && array.length() > 0)
                    {
                        List<TimedRecord> tList = new ArrayList<TimedRecord>();
                        for (int k = 0; k < array.length(); k++)
                        {
                            JSONObject item = array.getJSONObject(k);
                            String catId = item.getString("catId");
                            String itemName = item.getString("itemName");
                            TimedRecord tr = new TimedRecord();
                            // catId comes back as a string and is parsed to long. A non-numeric
                            // value throws and lands in the catch.
                            tr.setCatId(Long.valueOf(catId));
                            tr.setItemName(itemName);
                            tList.add(tr);
                        }
                        m.setSubItems(tList);
                        SellerActivity.cachedItems.add(m);
                    }
                }
            }

            JSONArray items;
            items = jsonData.isNull("shopList") ? null : jsonData.getJSONArray("shopList");
            if (null != items && items.length() > 0)
            {
                // Shops are collected in a temporary list and appended only after every row
                // parses. A bad field in row 5 of 20 therefore adds none of the 20 rows.
                List<ShopItem> parsedList = new ArrayList<ShopItem>();
                for (int i = 0; i < items.length(); i++)
                {
                    JSONObject item = items.getJSONObject(i);
                    ShopItem m = new ShopItem();
                    m.setBusinessHours(item.getString("businessHours"));
                    m.setProvinceCode(Long.valueOf(item.getLong("province_code")));
                    // Missing distance fields become -1 and an empty string, so the adapter gets a
                    // value instead of an exception. Most other fields use getString or getLong,
                    // which throw when the key is absent.
                    m.setDrivingDisMiles(item.isNull("drivingDisMiles") ? -1 : item.getInt("drivingDisMiles"));
                    m.setDrivingDis(item.isNull("drivingDis") ? "" : item.getString("drivingDis"));
                    m.setBusinessHours(item.getString("businessHours"));
                    m.setBusinessHours(item.getString("businessHours"));
                    m.setAreaName(item.getString("area_name"));
                    m.setName(item.getString("name"));
                    m.setWorker(item.getString("worker"));
                    m.setDealerName(item.getString("dealer_name"));
                    m.setCityName(item.getString("city_name"));
                    m.setTelephone(item.getString("telephone"));
                    m.setAreaCode(Long.valueOf(item.getLong("area_code")));
                    // The image URL is the fixed size-prefixed CDN path followed by the "images"
                    // value.
                    String producture = "http://img30.cdn.example/car/s200x200_" + item.getString("images");
                    m.setImageUrl(producture);
                    String praise = item.isNull("praise") ? null : item.getString("praise");
                    // Praise is parsed only when present and non-empty, so the item keeps its
                    // default otherwise. A non-numeric string throws NumberFormatException into
                    // the catch.
                    if (null != praise && !"".equals(praise))
                    {
                        m.setPraise(Float.parseFloat(praise));
                    }
                    m.setPrice(item.getString("p"));
                    m.setAddress(item.getString("address"));
                    m.setAreaCodeText(item.getString("area_code"));
                    m.setShopId(item.getInt("jd_shopid"));
                    m.setProvinceName(item.getString("province_name"));
                    m.setShopIdText(item.getString("jd_shopid"));
                    m.setItemId(item.isNull("itemId") ? 0L : item.getLong("itemId"));
                    m.setFlag2(item.isNull("flag2") ? 0 : item.getInt("flag2"));
                    m.setMarketPrice(item.getString("m"));
                    m.setWorkStation(item.getString("work_station"));
                    m.setDealerId(item.getString("jd_dealerid"));
                    parsedList.add(m);
                }
                // Appending keeps earlier pages visible. The first page simply appends to an empty
                // list.
                storeList.addAll(parsedList);

                handler.obtainMessage(MSG_SUCCESS).sendToTarget();
            } else
            {
                // An empty "shopList" on page 1 shows the no-data view. On a later page it just
                // ends loading.
                if (storeList.size() == 0)
                {
                    handler.obtainMessage(MSG_NO_DATA).sendToTarget();
                } else
                {
                    handler.obtainMessage(MSG_LOAD_MORE_END).sendToTarget();
                }
            }
        } catch (Exception e)
        {
            Logger.info("info", "=========异常======" + e);
            // Any parse error, whether a missing key, a wrong type or a bad number, is reported
            // like a network failure: the error view when the list is empty, otherwise the end
            // toast.
            if (storeList.size() == 0)
            {
                handler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
            } else
            {
                handler.obtainMessage(MSG_LOAD_MORE_END).sendToTarget();
            }
        }
    }

    /**
     * Handles every outcome message. It runs on the looper of the thread that created the
     * fragment, because it is built with the no-argument Handler constructor.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Done before the switch, so every message ends the pull animation and re-enables
            // load-more, including the end toast.
            loading = false;
            listView.onRefreshComplete();
            switch (msg.what)
            {
                case MSG_SUCCESS:
                    // Success hides all the status panels and shows the list, then redraws it with
                    // the rows just appended.
                    loadingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                // 请求失败
                case MSG_LOAD_FAILED:
                    loadingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    break;
                // 列表为空
                case MSG_NO_DATA:
                    loadingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                // 全部加载完毕,返回异常
                case MSG_LOAD_MORE_END:
                    // The list and panels are left as they are; only the toast is shown.
                    ToastUtil.showToast(getActivity(), "已显示全部");
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the next page when the user pulls past the end of the list.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            if (NetworkUtil.isNetworkConnected(getActivity()))
            {
                if (storeList != null)
                {
                    // Paging stops once pageIndex reaches totalSize. For example, with totalSize 3
                    // and pageIndex 3, the pull only shows the "all shown" toast.
                    if (pageIndex < totalSize)
                    {
                        // 防止重复请求
                        if (!loading)
                        {
                            loading = true;
                            // The page number is advanced before the request and written into the
                            // shared condition, which requestStoreList reads. onFailure undoes
                            // this if the request fails.
                            pageIndex++;
                            condition.setPageIndex(pageIndex);
                            requestStoreList(condition);
                        }
                    } else
                    {
                        handler.sendEmptyMessage(MSG_LOAD_MORE_END);
                    }
                }
            } else
            {
                // With no network, no request is made. The end message is still sent so the pull
                // indicator stops.
                handler.sendEmptyMessage(MSG_LOAD_MORE_END);
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (imageLoader != null)
        {
            // ImageLoader.getInstance() is a process-wide singleton, so this clears cached bitmaps
            // for every screen that uses it, not just this list.
            imageLoader.clearMemoryCache();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Opening a store needs the network. Without it, only a toast is shown and no navigation
        // happens.
        if (NetworkUtil.isNetworkConnected(getActivity()))
        {
            // Written to the static flag in SellerActivity before leaving, so that activity can
            // tell that opening a store detail should not trigger its reload.
            SellerActivity.needRefresh = false;
            Intent intent = new Intent(getActivity(), StoreIntroActivity.class);
            Bundle bundle = new Bundle();
            // The row position is one higher than the storeList index, because the first row of
            // the list view is not a store. For example, position 1 maps to storeList.get(0).
            bundle.putLong("productId", storeList.get(position - 1).getProductId());
            bundle.putString("FromWhere", "seller");
            bundle.putSerializable("StoreInfo", storeList.get(position - 1));
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else
        {
            ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Retry re-sends the same condition. pageIndex is unchanged, so the same page is
            // requested again.
            case R.id.layout_goodlist_loading_failure:
                // Only the loading panel is shown here. The failure panel stays visible until the
                // handler's next message hides it.
                loadingLayout.setVisibility(View.VISIBLE);
                requestStoreList(condition);
                break;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            // After detaching, the private child-fragment-manager field of the support Fragment is
            // set to null by reflection, so a later attach does not keep the manager from the
            // previous activity.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e)
        {
            // the support library in use (r7) has no child fragments: nothing to reset
        } catch (IllegalAccessException e)
        {
            // A field that exists but cannot be written is rethrown unchecked, so the failure is
            // not silently ignored.
            throw new RuntimeException(e);
        }
    }
}
