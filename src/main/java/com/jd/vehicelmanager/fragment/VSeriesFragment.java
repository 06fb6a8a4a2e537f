/*
 * Lists the vehicle series of one brand inside a sliding layer. After the host activity is
 * created, a carModel query for brandId is posted. The JSON reply is parsed into seriesList, and
 * an outcome code is posted to VSeriesHandler, which changes the views on the main thread. Row
 * taps go to VSeriesItemClickListener. When the layer has fully closed, the fragment empties the
 * back stack of VSelectNewActivity's static fragment manager and hides the models container.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.VSelectNewActivity;
import com.jd.vehicelmanager.adapter.SeriesAdapter;
import com.jd.vehicelmanager.bean.VehicleSeries;
import com.jd.vehicelmanager.cview.LayerFrameLayout;
import com.jd.vehicelmanager.cview.LoadingView;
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
import com.loopj.android.http.RequestParams;

public class VSeriesFragment extends BaseFragment implements View.OnClickListener, LayerFrameLayout.OnInteractListener {


    /**
     * Must be set before onActivityCreated, because loadSeries sends it with the request;
     * otherwise 0 is sent.
     */
    public long brandId;
    public String brandName;
    public String corpName;
    public String seriesName;

	ListView listView;
	List<VehicleSeries> seriesList;
    /**
     * Shared object from getInstance; being static, it keeps its brand fields and views from one
     * use to the next until they are changed.
     */
    private static VSeriesFragment instance = null;
    private LayerFrameLayout layerLayout;
    Activity activity;
    SeriesAdapter adapter;
    LoadingView loadingView;
    /**
     * 消息-请求成功
     */
    private static final int MSG_SUCCESS = 1;
    
    /**
     * 消息-请求失败
     */
    static final int MSG_FAILURE = 2;
    

    /**
     * 消息-没有数据
     */
    private static final int MSG_EMPTY = 3; 
    
    /**
     * Created while the fragment is constructed, so outcome codes are handled on the looper of
     * that thread.
     */
    Handler handler = new VSeriesHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new VSeriesItemClickListener(
            this);
    VehicleSeries selectedSeries;
    private FrameLayout modelContainer;

    /**
     * Creates the instance on the first call, and every later call returns that same object with
     * its earlier field values.
     */
    public static VSeriesFragment getInstance() {
        if (instance == null) {
            instance = new VSeriesFragment();
        }
        return instance;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for initViews, loadSeries and closeActivity, which all run after attach.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Logger.info("info","======onCreateView========");
		View view = inflater.inflate(R.layout.fragment_vseries, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts only once the activity exists and initViews has run in onCreateView,
		// so the views and the activity reference are already set.
		loadSeries();
	}

	private void initViews(View view) {
        // Found in the activity's views rather than this fragment's, because onClosed hides this
        // outer container.
        modelContainer = (FrameLayout)activity.findViewById(R.id.ll_models);
        loadingView = (LoadingView)view.findViewById(R.id.layout_series_loading);
		listView = (ListView) view.findViewById(R.id.list_vseries);
		listView.setOnItemClickListener(itemClickListener);
		layerLayout = (LayerFrameLayout) view.findViewById(R.id.layout_sliding);
		// Opens the layer at once and registers for its events, so onClosed runs the teardown when
		// the user closes it.
		layerLayout.open(true);
		layerLayout.setOnInteractListener(this);
	}

    /**
     * 加载车系数据
     */
    private void loadSeries() {
        Logger.info("info", "====brand===" + brandName);
        // Without a network only a toast appears and no message is posted, so the views stay as
        // they are.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestSeriesList(getBrandId());
        } else {
            ToastUtil.showToast(activity, "网络出错，请检查网络配置！");
        }
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * 根据品牌的Id,获取车系集合
     * 
     * @param brandId 品牌的id
     */
    public void requestSeriesList(long brandId) {
        // The common device parameters are extended with functionId and a body, which is a JSON
        // string holding queryType "4" and the brand id.
        RequestParams rp = DeviceUtil.buildCommonParams(getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("queryType", "4");
            jsonObject.put("brand", brandId);
            rp.put("functionId", "carModel");
            rp.put("body", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply goes to VSeriesResponseHandler, which is given this fragment.
        RequestHelper.postWithUserAgent(getActivity(), "http://gateway.example/client", rp,
                new VSeriesResponseHandler(this));
    }

    /**
     * 解析车系请求
     * 
     * @param responseObject 车系响应对象
     */
    void parseSeriesList(final JSONObject responseObject) {
        // On code "0", a data array posts MSG_SUCCESS even when it is empty, and null or absent
        // data posts MSG_EMPTY. Code "failure" posts MSG_FAILURE, and any other code posts
        // nothing. A JSON error, including a missing code, also posts MSG_FAILURE.
        try {
            String code = responseObject.getString("code");
            if ("0".equals(code)) {
                JSONArray dataArray;
                if (responseObject.isNull("data")) {
                    dataArray = null;
                } else {
                    dataArray = responseObject.getJSONArray("data");
                }
                if (dataArray != null) {
                    // A new list replaces the previous one, so series of an earlier request are
                    // dropped rather than added to.
                    seriesList = new ArrayList<VehicleSeries>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject modelObject = dataArray.getJSONObject(i);
                        // Null or absent text fields become empty strings and a missing seriesId
                        // becomes 0. For example, {"seriesName":"X"} gives id 0 with empty corp
                        // and brand names.
                        String corpName = modelObject.isNull("corpName") 
                                ? "" : modelObject.getString("corpName");
                        String brandName = modelObject.isNull("brandName")
                                ? "" : modelObject.getString("brandName");
                        String seriesName = modelObject.isNull("seriesName") 
                                ? "" : modelObject.getString("seriesName");
                        long seriesId = modelObject.isNull("seriesId")
                                ? 0 : modelObject.getLong("seriesId");
                        VehicleSeries vehicleSeries = new VehicleSeries();
                        vehicleSeries.setSeriesId(seriesId);
                        vehicleSeries.setCorpName(corpName);
                        vehicleSeries.setBrandName(brandName);
                        vehicleSeries.setSeriesName(seriesName);
                        seriesList.add(vehicleSeries);
                    }
                    // Posted only after the loop, so the handler sees every parsed item.
                    handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_EMPTY).sendToTarget();
                }
            } else if ("failure".equals(code)) {
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
                Logger.error("info","====failure=====");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("info","====mmmmmmmmm异常====="+e);
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closeActivity();
			break;
		}
	}
    
    private void closeActivity() {
        // Finishes the whole host activity, not just this fragment, with a left-to-right slide.
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("info","====modefragment  ondestory=======");
    }
    
    @Override
    public void onOpen() {
        Logger.info("info","=======onOpen=======");
    }

    @Override
    public void onClose() {
        Logger.info("info","=======onClose=======");
    }

    @Override
    public void onOpened() {
        Logger.info("info","=======onOpened=======");
    }

    @Override
    public void onClosed() {
        // Runs after the layer has closed. It clears the loading view, pops every back-stack
        // entry, allows fragments to be added again through the static canAddFragment flag, and
        // hides the models container.
        loadingView.removeAllViews();
        if (VSelectNewActivity.fragmentManager != null) {
            int backStackCount = VSelectNewActivity.fragmentManager.getBackStackEntryCount();
            Logger.info("info","====backStackCount====="+backStackCount);
            // The count is read once before the loop because popBackStack only queues the pop; for
            // example, 3 entries queue 3 pops.
            for (int i = 0; i < backStackCount; i++) {
                VSelectNewActivity.fragmentManager.popBackStack();
            }
        }
        VSelectNewActivity.canAddFragment = true;
        modelContainer.setVisibility(View.GONE);
        Logger.info("info","=======onClosed=======");
    }
}
