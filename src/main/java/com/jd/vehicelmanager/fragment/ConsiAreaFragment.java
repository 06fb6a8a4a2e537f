/*
 * Lets the user pick an area (level 3) inside a province and city chosen on earlier screens, then
 * either returns the choice to the calling activity or opens the town (level 4) screen. After the
 * activity is created, the arguments are read and the area list is requested. The parsed reply
 * fills the areas field and posts a status code to resultHandler. Tapping a row stores it in
 * selectedArea and requests its towns. That town reply is parsed into a separate list sent to
 * listHandler. returnSelectedArea and openTownFragment both read selectedArea, so they depend on a
 * row having been tapped first.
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

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.RegionAdapter;
import com.jd.vehicelmanager.bean.BookingOption;
import com.jd.vehicelmanager.bean.ResultList;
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
 * 地址选择
 */
public class ConsiAreaFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Status codes the parse methods post to resultHandler and listHandler: 1 when at least one
     * entry was parsed, 3 when the reply had code "0" but an empty list, and 2 for any other reply
     * or a parse exception. MSG_ERROR is package-visible while the other two are private, so only
     * that code can be read elsewhere in this package.
     */
    private static final int MSG_SUCCESS = 1;
    static final int MSG_ERROR = 2;
    private static final int MSG_NODATA = 3;
    
    /**
     * Overwritten in onAttach, so it points at whichever instance of this fragment attached most
     * recently.
     */
    public static ConsiAreaFragment instance = null;
    private FragmentCallback navigator;
    Activity activity;
    
    LinearLayout failureLayout;
    RelativeLayout loadingLayout, noDataLayout;
    ListView listView;
    
    List<BookingOption> areas;
    RegionAdapter adapter;
    
    /**
     * The province and city ids and names come from the arguments and are copied unchanged into
     * the result Intent or the town fragment's Bundle.
     */
    private int cityId;
    private int provinceId;
    private String provinceName;
    private String cityName;

    /**
     * Set only by onItemClick; returnSelectedArea and openTownFragment both dereference it, so
     * they must run after a row has been tapped.
     */
    private BookingOption selectedArea;
    /**
     * Sent as area_ids in the level-3 request.
     */
    private String ids;

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.activity = activity;
	// The cast throws ClassCastException if the host activity does not implement FragmentCallback,
	// which openTownFragment needs for navigation.
	this.navigator = (FragmentCallback) activity;
	instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_area_area, container, false);
	
	initViews(view);
	
	return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	
	// The request starts here, once the view exists and the fragment is attached, because
	// requestAreas passes getActivity() to the request helper.
	loadArguments();
    }
    
    private void initViews(View layout){
	listView = (ListView) layout.findViewById(R.id.list_area);
	loadingLayout = (RelativeLayout) layout.findViewById(R.id.layout_area_loading);
	failureLayout = (LinearLayout) layout.findViewById(R.id.layout_area_loading_failure);
	noDataLayout = (RelativeLayout) layout.findViewById(R.id.layout_area_nodata);
	
	failureLayout.setOnClickListener(this);
	listView.setOnItemClickListener(this);
    }
    
    private void loadArguments() {
    	// getArguments() must not be null. A missing int key reads as 0 and a missing string key
    	// reads as null, which is how Bundle behaves. The keys match those that
    	// ConsiCityFragment.onItemClick puts.
    	this.cityId = this.getArguments().getInt("City_Id");
    	this.provinceId = this.getArguments().getInt("Province_Id");
    	this.ids = this.getArguments().getString("IDS");
    	this.provinceName = this.getArguments().getString("ProvinceName");
    	this.cityName = this.getArguments().getString("CityName");
    	
    	requestAreas();
    }
    
    /**
     * Builds the level-3 query for the children of cityId. For cityId 2801, area_id is sent as the
     * string "2801".
     */
    private void requestAreas() {
	RequestParams params = new RequestParams();
	JSONObject jsonObject = new JSONObject();
	// With literal keys, put does not throw here. If ids is null, org.json drops the area_ids key
	// instead of sending it.
	try {
	    jsonObject.put("area_lev", "3");
	    jsonObject.put("area_id", cityId+"");
	    jsonObject.put("area_ids", ids);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	params.put("functionId", "jdAddress");
	params.put("body", jsonObject.toString());
	// The handler is given this fragment so the reply can be routed back to it.
	RequestHelper.postWithUserAgentCallback(getActivity(), "http://gw.carservice.example/client", params,
		new ConsiAreaResponseHandler(this));
    }
    
    /**
     * Replaces the areas field before parsing, so a failed reply leaves an empty list rather than
     * the previous rows. Each element of "d" maps "name" to name, "id" to count and "cod" to
     * enabled. A missing or wrongly typed field throws and is reported as MSG_ERROR.
     */
    final void parseAreas(JSONObject result){
    	try {
            areas = new ArrayList<BookingOption>();
            String success = result.getString("code");
            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
            if ("0".equals(success) && data != null) {
    		String ids = data.isNull("ids") ? null : data.getString("ids");
    		// getJSONArray throws when "d" is absent or null, so here that case becomes MSG_ERROR.
    		// parseAreaList reports the same case as MSG_NODATA.
    		JSONArray jsonProvinces = data.getJSONArray("d");
    		if (jsonProvinces != null && jsonProvinces.length() > 0) {
    		    for (int i = 0; i < jsonProvinces.length(); i++) {
    			JSONObject object = jsonProvinces.getJSONObject(i);
    			String name = object.getString("name");
    			// The region id is stored through setCount, so every later getCount on these
    			// options returns this id.
    			int count = object.getInt("id");
    			boolean enabled = object.getBoolean("cod");
    			
    			BookingOption area = new BookingOption();
    			area.setEnabled(enabled);
    			area.setCount(count);
    			area.setName(name);
    			areas.add(area);
    		    }
    		    
    		    // The message carries no object; the handler has to read the list from the areas
    		    // field.
    		    resultHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
    		} else {
    		    resultHandler.obtainMessage(MSG_NODATA).sendToTarget();
    		}
    	    } else {
    		resultHandler.obtainMessage(MSG_ERROR).sendToTarget();
    	    }
	} catch (Exception e) {
	    Logger.info("info", "========解析异常========"+e);
	    resultHandler.obtainMessage(MSG_ERROR).sendToTarget();
	}
    }
    
    /**
     * Requests level 4 for the tapped area, using its id (kept in count) as area_id. Unlike the
     * area request, no area_ids is sent.
     */
    private void requestTowns(BookingOption option){
    	RequestParams params = new RequestParams();
    	JSONObject jsonObject = new JSONObject();
    	try {
    	    jsonObject.put("area_lev", "4");
    	    jsonObject.put("area_id", option.getCount()+"");
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
    	params.put("functionId", "jdAddress");
    	params.put("body", jsonObject.toString());
    	RequestHelper.postWithUserAgentCallback(getActivity(), "http://gw.carservice.example/client", params,
    		new ConsiAreaTownResponseHandler(this));
    }
    
    /**
     * Parses the town reply into a local list and sends it as the message object to listHandler,
     * so the areas field and the row positions stay untouched. A "d" with two towns gives
     * MSG_SUCCESS with a two-element list. An empty or absent "d" gives MSG_NODATA.
     */
    final void parseAreaList(JSONObject result){
    	try {
            List<BookingOption> areas = new ArrayList<BookingOption>();
            String success = result.getString("code");
            JSONObject data = result.isNull("data") ? null : result.getJSONObject("data");
            if ("0".equals(success) && data != null) {
    		JSONArray jsonProvinces = data.isNull("d") ? null : data.getJSONArray("d");
    		
    		if (jsonProvinces != null && jsonProvinces.length() > 0) {
    		    for (int i = 0; i < jsonProvinces.length(); i++) {
    			JSONObject object = jsonProvinces.getJSONObject(i);
    			String name = object.getString("name");
    			int count = object.getInt("id");
    			boolean enabled = object.getBoolean("cod");
    			
    			BookingOption area = new BookingOption();
    			area.setEnabled(enabled);
    			area.setCount(count);
    			area.setName(name);
    			areas.add(area);
    		    }
    		    
    		    listHandler.obtainMessage(MSG_SUCCESS, areas).sendToTarget();
    		} else {
    		    listHandler.obtainMessage(MSG_NODATA).sendToTarget();
    		}
    	    } else {
    		listHandler.obtainMessage(MSG_ERROR).sendToTarget();
    	    }
    	} catch (Exception e) {
    	    Logger.info("info", "========解析异常========"+e);
    	    listHandler.obtainMessage(MSG_ERROR).sendToTarget();
    	}
    }
    
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	// Retrying reloads only the area list; this click does not repeat a failed town request.
	case R.id.layout_area_loading_failure: // 重新加载数据
		requestAreas();
	    break;
	
	default:
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// position indexes the areas list as filled by the latest parseAreas.
    	selectedArea = areas.get(position);
    	requestTowns(selectedArea);
    }
    
    /**
     * Ends the picker and hands the province, city and area names and ids back to the calling
     * activity. The id keys here end in "_id", unlike the "_Id" argument keys, so readers must use
     * these exact spellings. Result code 0 is the value of Activity.RESULT_CANCELED.
     */
    final void returnSelectedArea() {
	Intent intent = new Intent();
	Bundle data = new Bundle();
	data.putString("provinceName", provinceName);
    data.putString("cityName", cityName);
    data.putString("areaName", selectedArea.getName());
    
    data.putInt("Province_id", provinceId);
    data.putInt("City_id", cityId);
    data.putInt("Area_id", selectedArea.getCount());
    Logger.info("info", "=====传回去的provinceName=====" + provinceName);
    Logger.info("info", "=====传回去的cityName=====" + cityName);
    Logger.info("info", "=====传回去的areaName=====" + selectedArea.getName());
    Logger.info("info", "=====传回去的Province_id=====" + provinceId);
    Logger.info("info", "=====传回去的City_id=====" + cityId);
    Logger.info("info", "=====传回去的Area_id=====" + selectedArea.getCount());
    
	intent.putExtras(data);
	activity.setResult(0, intent);
	activity.finish();
    }

    /**
     * Moves to the town level only when the network is available; otherwise it shows a toast and
     * stays. The town reply travels as the Serializable "TownEntity", next to capitalized name
     * keys and "_id" id keys.
     */
    final void openTownFragment(ResultList result) {
    	if (!NetworkUtil.isNetworkAvailable(activity)) {
    	    ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_network_tip));
    	    return;
    	}
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("TownEntity", result);
    	bundle.putString("ProvinceName", provinceName);
        bundle.putString("CityName", cityName);
        bundle.putString("AreaName", selectedArea.getName());
        
        bundle.putInt("Province_id", provinceId);
        bundle.putInt("City_id", cityId);
        bundle.putInt("Area_id", selectedArea.getCount());
        Logger.info("info", "=====provinceName=====" + provinceName);
        Logger.info("info", "=====cityName=====" + cityName);
        Logger.info("info", "=====areaName=====" + selectedArea.getName());
        Logger.info("info", "=====Province_id=====" + provinceId);
        Logger.info("info", "=====City_id=====" + cityId);
        Logger.info("info", "=====Area_id=====" + selectedArea.getCount());
    	// navigator is the host activity cast in onAttach.
    	navigator.onFragmentRestored(new ConsiTownFragment(), bundle);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.info("info", "=================Ondes=====");
    }
    
    /**
     * Field initializers run when the object is built, so both handlers exist before any request.
     * resultHandler gets the area-list outcomes and listHandler gets the town-list outcomes.
     */
    Handler resultHandler = new ConsiAreaFragmentHandler(this);
    Handler listHandler = new ConsiAreaResultHandler(this);
}
