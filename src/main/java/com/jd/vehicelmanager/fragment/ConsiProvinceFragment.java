/*
 * Shows the provinces (level 1) and starts the region picker chain. After the activity is created,
 * the provinces are requested. The reply fills the provinces field and posts a status code to
 * handler. Tapping a row passes that province's id and name to a new ConsiCityFragment through the
 * FragmentCallback host.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.RegionAdapter;
import com.jd.vehicelmanager.bean.BookingOption;
import com.jd.vehicelmanager.callback.FragmentCallback;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省份选择
 */
public class ConsiProvinceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Status codes posted to handler: 1 for parsed provinces, 3 for an empty list, and 2 for an
     * error reply or a parse exception.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_ERROR = 2;
    private static final int MSG_NODATA = 3;
    
    /**
     * Overwritten in onAttach with the most recently attached instance.
     */
    public static ConsiProvinceFragment instance = null;
    private FragmentCallback navigator;
    Activity activity;
    
    LinearLayout failureLayout;
    RelativeLayout loadingLayout, noDataLayout;
    ListView listView;
    
    List<BookingOption> provinces;
    RegionAdapter adapter;
    
    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.activity = activity;
	// Throws ClassCastException if the host activity does not implement FragmentCallback, which
	// onItemClick needs.
	this.navigator = (FragmentCallback) activity;
	instance = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_area_province, container, false);
	initViews(view);
	return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Runs once the fragment is attached, because requestProvinces passes getActivity() to the
    	// request helper.
    	loadData();
    }

    private void initViews(View layout){
    	listView = (ListView) layout.findViewById(R.id.list_province);
    	loadingLayout = (RelativeLayout) layout.findViewById(R.id.layout_province_loading);
    	failureLayout = (LinearLayout) layout.findViewById(R.id.layout_province_loading_failure);
    	noDataLayout = (RelativeLayout) layout.findViewById(R.id.layout_province_nodata);
    	
    	failureLayout.setOnClickListener(this);
    	listView.setOnItemClickListener(this);
    }

    private void loadData() {
    	requestProvinces();
    }
    
    /**
     * The top-level query sends only area_lev "1", with no parent id.
     */
    private void requestProvinces() {
	Logger.info("info", "=====请求省份===");
	RequestParams params = new RequestParams();
	JSONObject jsonObject = new JSONObject();
	try {
	    jsonObject.put("area_lev", "1");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	params.put("functionId", "jdAddress");
	params.put("body", jsonObject.toString());
	RequestHelper.postWithUserAgentCallback(getActivity(), "http://gw.carservice.example/client", params,
		new ConsiProvinceResponseHandler(this));
    }
    
    /**
     * Replaces provinces before parsing, so a failed reply leaves an empty list. Each element of
     * "d" maps "name", "id" (stored as count) and "cod" (stored as enabled).
     */
    final void parseProvinces(JSONObject result){
    	try {
			   provinces = new ArrayList<BookingOption>();
	            String success = result.getString("code");
	            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
	            if ("0".equals(success) && data != null) {
		    // Throws when "d" is absent or null, so that case is reported as MSG_ERROR.
		    JSONArray jsonProvinces = data.getJSONArray("d");
		    
		    if (jsonProvinces != null && jsonProvinces.length() > 0) {
			for (int i = 0; i < jsonProvinces.length(); i++) {
			    JSONObject object = jsonProvinces.getJSONObject(i);
			    String name = object.getString("name");
			    int count = object.getInt("id");
			    boolean enabled = object.getBoolean("cod");
			    
			    	BookingOption province = new BookingOption();
				province.setEnabled(enabled);
				province.setCount(count);
				province.setName(name);
				provinces.add(province);
			}
			
			// The message carries no object; the handler reads the provinces field.
			handler.obtainMessage(MSG_SUCCESS).sendToTarget();
		    } else {
			handler.obtainMessage(MSG_NODATA).sendToTarget();
		    }
		} else {
		    handler.obtainMessage(MSG_ERROR).sendToTarget();
		}
    	} catch (Exception e) {
    	    Logger.info("info", "========解析异常========"+e);
    	    handler.obtainMessage(MSG_ERROR).sendToTarget();
    	}
    }


    /**
     * Field initializers run when the object is built, so this handler exists before any request
     * even though it is declared here.
     */
    Handler handler = new ConsiProvinceFragmentHandler(this);

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	// Retrying repeats the full province request.
	case R.id.layout_province_loading_failure: // 重新加载省份
	    requestProvinces();
	    break;
	
	default:
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Without a network, the toast appears and the screen stays on the province list.
	if (!NetworkUtil.isNetworkAvailable(activity)) {
	    ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_network_tip));
	    return;
	}
	Bundle bundle = new Bundle();
	// ConsiCityFragment.loadArguments reads exactly these two keys, and the id comes from the
	// count the parser stored.
	bundle.putInt("Province_Id", provinces.get(position).getCount());
	bundle.putString("ProvinceName", provinces.get(position).getName());
	navigator.onFragmentRestored(new ConsiCityFragment(), bundle);
    }
    
    @Override
    public void onResume() {
   	super.onResume();
   	Logger.info("info", "==============onResume=zhixng============");
    }
}
