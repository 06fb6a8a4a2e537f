/*
 * Shows the cities (level 2) of a province passed in the arguments and forwards the chosen city to
 * the area screen. After the activity is created, the province id is read and the cities are
 * requested. The reply fills the cities field and the ids field, then posts a status code to
 * handler. Tapping a row sends the province, the city and ids to a new ConsiAreaFragment through
 * the FragmentCallback host.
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
 * 城市选择
 */
public class ConsiCityFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Status codes posted to handler: 1 for parsed cities, 3 for an empty list, and 2 for an error
     * reply or a parse exception.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_ERROR = 2;
    private static final int MSG_NODATA = 3;
    
    /**
     * Overwritten in onAttach with the most recently attached instance.
     */
    public static ConsiCityFragment instance = null;
    private FragmentCallback navigator;
    
    Activity activity;
    LinearLayout failureLayout;
    RelativeLayout loadingLayout, noDataLayout;
    ListView listView;
    
    List<BookingOption> cities;
    RegionAdapter adapter;
    private int provinceId;
    /**
     * Taken from the reply's "ids", or "" when that is null. It is passed on under "IDS", which
     * ConsiAreaFragment sends as area_ids.
     */
    private String ids;
    private String provinceName;
    
    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.activity = activity;
	// Throws ClassCastException if the host activity does not implement FragmentCallback, which
	// onItemClick uses for navigation.
	this.navigator = (FragmentCallback) activity;
	instance = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_area_city, container, false);
	
	initViews(view);
	
	return view;
    }
    
    @Override
    public void onResume() {
	super.onResume();
	Logger.info("info", "==============CityonResume=zhixng============");
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	loadArguments();
    }

    private void initViews(View layout){
	listView = (ListView) layout.findViewById(R.id.list_city);
	loadingLayout = (RelativeLayout) layout.findViewById(R.id.layout_city_loading);
	failureLayout = (LinearLayout) layout.findViewById(R.id.layout_city_loading_failure);
	noDataLayout = (RelativeLayout) layout.findViewById(R.id.layout_city_nodata);
	
	failureLayout.setOnClickListener(this);
	listView.setOnItemClickListener(this);
    }
    

    private void loadArguments() {
    	// These keys match the ones ConsiProvinceFragment.onItemClick puts; a missing Province_Id
    	// reads as 0.
    	provinceId = this.getArguments().getInt("Province_Id");
    	provinceName = this.getArguments().getString("ProvinceName");
    	requestCities(provinceId+"");
    }
    
    /**
     * Level-2 query that sends the province id string as both area_id and area_ids. For provinceId
     * 5, both are "5".
     */
    private void requestCities(String province) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
		    jsonObject.put("area_lev", "2");
		    jsonObject.put("area_id", province);
		    jsonObject.put("area_ids", province);
		} catch (JSONException e) {
	
		}
		params.put("functionId", "jdAddress");
		params.put("body", jsonObject.toString());
		Logger.info("info", "============params========="+params.toString());
		RequestHelper.postWithUserAgentCallback(getActivity(), "http://gw.carservice.example/client", params,
			new ConsiCityResponseHandler(this));
    }

    /**
     * Replaces cities before parsing, so a failed reply leaves an empty list. ids is stored before
     * the list is checked, so it is set even when the reply has no cities.
     */
    final void parseCities(JSONObject result) {
    	try {
            cities = new ArrayList<BookingOption>();
            String success = result.getString("code");
            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
            if ("0".equals(success) && data != null) {
    		ids = data.isNull("ids") ? "" : data.getString("ids");
    		
    		// Throws when "d" is absent or null, which leads to MSG_ERROR rather than MSG_NODATA.
    		JSONArray jsonCities = data.getJSONArray("d");
    		if (jsonCities != null && jsonCities.length() > 0) {
    		    for (int i = 0; i < jsonCities.length(); i++) {
    			JSONObject object = jsonCities.getJSONObject(i);
    			String name = object.getString("name");
    			// The city id is kept in count and later forwarded as City_Id.
    			int count = object.getInt("id");
    			boolean enabled = object.getBoolean("cod");
    			
    			BookingOption city = new BookingOption();
    			city.setEnabled(enabled);
    			city.setCount(count);
    			city.setName(name);
    			cities.add(city);
    		    }
    		    // A bare signal; the handler reads the list from the cities field.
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
    
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	// Retrying repeats the same level-2 request for the stored province.
	case R.id.layout_city_loading_failure:
	    requestCities(provinceId+"");
	    break;
	
	default:
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Without a network, the toast appears and no navigation happens.
	if (!NetworkUtil.isNetworkAvailable(activity)) {
    	    ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_network_tip));
    	    return;
    	}
	Bundle bundle = new Bundle();
	bundle.putString("IDS", ids);
	bundle.putInt("Province_Id", provinceId);
	// position indexes cities from the latest parseCities; this id becomes ConsiAreaFragment's
	// cityId.
	bundle.putInt("City_Id", cities.get(position).getCount());
	bundle.putString("CityName", cities.get(position).getName());
	bundle.putString("ProvinceName", provinceName);
	Logger.info("info", "===Province_Id==="+provinceId);
	Logger.info("info", "===City_Id==="+cities.get(position).getCount());
	Logger.info("info", "===CityName==="+cities.get(position).getName());
	navigator.onFragmentRestored(new ConsiAreaFragment(), bundle);
    }
    
    /**
     * Initialized when the object is built, before any request can post to it.
     */
    Handler handler = new ConsiCityFragmentHandler(this);
}
