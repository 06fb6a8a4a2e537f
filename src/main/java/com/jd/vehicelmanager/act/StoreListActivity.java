/*
 * Shows a list of service stores for one category inside a StoreListFragment, which is replaced
 * whenever the search changes. Intent extras pick the mode: with IsReal the city comes from the
 * extras, otherwise from saved city preferences or the GPS fix held by the application. Every
 * search is built by buildSearchCondition from the shared mode and selection fields, then handed
 * to showStoreList. Areas for the filter popup are fetched from a gateway and parsed into areas.
 * Picking a category in the category popup or an area in the grid rebuilds the search, and a
 * receiver for the autoActFinish broadcast stays registered for the life of the activity.
 */
package com.jd.vehicelmanager.act;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ChildSubjectAdapter;
import com.jd.vehicelmanager.adapter.ServiceSubjectAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.BrandGroup;
import com.jd.vehicelmanager.bean.BrandList;
import com.jd.vehicelmanager.bean.ChargingStation;
import com.jd.vehicelmanager.bean.NameCount;
import com.jd.vehicelmanager.bean.StoreSearchCondition;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.callback.StringCallback;
import com.jd.vehicelmanager.fragment.StoreListFragment;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.GpsLocator;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StringCallback {
    /**
     * Message codes that parseAreas posts to handler: success with a non-empty list, error, and an
     * empty list.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    static final int MSG_LOAD_ERROR = 2;
    private static final int MSG_LOAD_EMPTY = 3;
    
    //分类
    private TextView  catNameText;
    
    private View areaSelectView;
    

    private ChargingStation location;
    private PreferencesHelper cityConfig;
    private RelativeLayout loadingLayout;
    private ImageButton backButton;
    TextView filterText;
    private FragmentTransaction transaction;
    private StoreListFragment listFragment;
    private String cataName;
    private long cataId;
    private boolean isReal = false;
    private boolean isClearCar = false;
    private ActFinishBroadCastReceiver finishReceiver = null;
    /**
     * Static reference to the live instance, set in readIntentExtras and cleared in onDestroy.
     */
    public static StoreListActivity current = null;
    GridView areaGrid;
    
    private BrandList categories;
    private List<BrandGroup> subjects;
    private ServiceSubjectAdapter subjectAdapter;
    private ChildSubjectAdapter subSubjectAdapter;
    private ListView subjectList;
    private ListView subSubjectList;
    /**
     * Selected top-level subject, keyed by its list position; onItemClick clears the map before
     * each put, so it holds at most one entry after a click.
     */
    private HashMap<Integer, Object> selectedSubjects = null;
    private PopupWindow categoryPopup;
    private PopupWindow areaPopup;
    private View serviceProjectView;
    private LinearLayout catSelectedLayout;
    private String cityName;
    private int cityId;
    private String areaName;

    private int areaId;
    /**
     * Areas from the last gateway reply; each NameCount carries the area name and, in its count
     * field, the area id.
     */
    List<NameCount> areas;

    /**
     * Receives the MSG_LOAD_* codes posted by parseAreas.
     */
    Handler handler = new StoreListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        
        initialize();
    }

    private void initialize() {
        // Extras must be read first: initViews uses isClearCar for the title, and requestAreas
        // sends the cityName set here.
        readIntentExtras();
        initViews();
        locateUser();
        requestAreas();
    }

	private void initViews() {
		final TextView mianTitle = (TextView) findViewById(R.id.main_title);
		
		if(isClearCar){
			mianTitle.setText("洗车门店");
		}
		
		serviceProjectView = LayoutInflater.from(this).inflate(R.layout.popup_service_project, null);
        areaSelectView = LayoutInflater.from(this).inflate(R.layout.popup_area_select, null);
        LinearLayout layoutAreaContent = (LinearLayout) areaSelectView.findViewById(R.id.layout_area_content);
        // Keeps the area popup content at least one third of the screen tall, e.g. 600 px on an
        // 1800 px screen.
        layoutAreaContent.setMinimumHeight(DeviceUtil.screenHeight * 1 / 3);
        areaGrid = (GridView) areaSelectView.findViewById(R.id.grid_area_select);
        areaGrid.setOnItemClickListener(this);
        
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_storelist_loading);
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
        catSelectedLayout = (LinearLayout) findViewById(R.id.layout_cat_selected);
        catSelectedLayout.setOnClickListener(this);
        catNameText = (TextView) findViewById(R.id.tv_store_catname);
        backButton = (ImageButton) findViewById(R.id.ib_store_list_back);
        filterText = (TextView) findViewById(R.id.tv_store_list_fliter);
        backButton.setOnClickListener(this);
        filterText.setOnClickListener(this);
	}

	private void readIntentExtras() {
		current = this;
		cityConfig = new PreferencesHelper(getApplicationContext(), "cityConfig");
        changeCity = cityConfig.getBoolean("ChangeCity", false);
        Logger.info("info", "=====isChangeCity====="+changeCity);
        selectedSubjects = new HashMap<Integer, Object>();
        cataName = getIntent().getExtras().getString("CataName");
        isReal = getIntent().getExtras().getBoolean("IsReal");
        skuId = getIntent().getExtras().getString("skuId");
        cataId = getIntent().getExtras().getLong("CataId");
        Logger.info("info", "=====cataid===="+cataId);
        isClearCar = getIntent().getExtras().getBoolean("IsClearCar");
        serviceIndex = getIntent().getExtras().getInt("ServiceIndex");
        location = ((VMApplication) getApplicationContext()).location;

        finishReceiver = new ActFinishBroadCastReceiver(this);
        registerFinishReceiver();
        // In IsReal mode the city comes from the extras, defaulting to 朝阳区 with id 72 when absent,
        // and the list is shown at once.
        if(isReal){
        	cityName = getIntent().getExtras().getString("city_name","朝阳区");
            cityId = getIntent().getExtras().getInt("city_id",72);
            showStoreList(buildSearchCondition());
        }else{
        	// A fix of exactly 0,0 counts as no location: the user sees a toast and no list is
        	// shown, leaving cityName unset for requestAreas.
        	if(location.getLatitude() == 0 &&  location.getLongitude() == 0){
                ToastUtil.showToast(getApplicationContext(), "定位失败，请稍后再试！");
            }else{
            	cityName = cityConfig.getString("CityName", location.getName());
                // A missing CityCode gives 0, which buildSearchCondition passes on as city id 0.
                cityId = cityConfig.getInt("CityCode", 0);
                showStoreList(buildSearchCondition());
            }
        }
	}

    /**
     * 绑定数据
     */
	private void bindAdapters() {
		// The first group is shown by default: index 0 goes into selectedSubjects and its models
		// fill the child list, so categories must hold at least one group or get(0) throws.
		subjects = categories.getBrands();
        selectedSubjects.put(0, subjects.get(0));
        subSubjectAdapter = new ChildSubjectAdapter(getApplicationContext(), subjects.get(0).getModels());
        
        subjectAdapter = new ServiceSubjectAdapter(getApplicationContext(), subjects, selectedSubjects);
        subjectList.setAdapter(subjectAdapter);
        subSubjectList.setAdapter(subSubjectAdapter);
	}

	private void locateUser() {
		GpsLocator locator = new GpsLocator(this);
		locator.isGpsEnabled();
	}

    private void showCategoryPopup() {
        // A new popup is built on every open, with a translucent black backdrop shown below the
        // category bar.
        categoryPopup = new PopupWindow(serviceProjectView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
        categoryPopup.showAsDropDown(catSelectedLayout);
        // These are set after showing, so the update() call below is what applies them to the
        // popup on screen.
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
        categoryPopup.update();
    }
    
    private void showAreaPopup() {
        areaPopup = new PopupWindow(areaSelectView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        areaPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f000000")));
        areaPopup.showAsDropDown(findViewById(R.id.layout_storelist_titlebar));
        areaPopup.setOutsideTouchable(true);
        areaPopup.setFocusable(true);
        areaPopup.update();
    }

    private void showStoreList(StoreSearchCondition condition) {
        // Each call replaces the current fragment with a new one, so a new search discards the old
        // list; the condition travels in the arguments as a Serializable.
        transaction = getSupportFragmentManager().beginTransaction();
        listFragment = new StoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsReal", isReal);
        bundle.putBoolean("IsClearCar", isClearCar);
        bundle.putString("CataName", cataName);
        bundle.putSerializable("SearchCondition", condition);
        listFragment.setArguments(bundle);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fl_store_content, listFragment);
        transaction.commit();
    }

    private boolean changeCity;
	private String skuId;
    private StoreSearchCondition searchCondition;
    private int serviceIndex;

	/**
	 * Also stores the result in searchCondition. City mode sends the city id and the
	 * area id, with 0 meaning none chosen. Otherwise the raw GPS coordinates are
	 * sent.
	 */
	private StoreSearchCondition buildSearchCondition() {
		searchCondition = new StoreSearchCondition();
		ChargingStation station = new ChargingStation();
		// City mode applies once an area was picked or in IsReal mode; changeCity can also start
		// true from the ChangeCity preference.
		if (changeCity || isReal) {
	        station.setName(cityName);
	        if(cityId != 0){
	            station.setCityId(cityId);
	        }else{
	            station.setCityId(0);
	        }
	        if(areaId != 0){
	            station.setAreaId(areaId);
	        }else{
	            station.setAreaId(0);
	        }
	        searchCondition.setGps(false);
        }else{
        	station.setLatitude(location.getLatitude());
            station.setLongitude(location.getLongitude());
            searchCondition.setGps(true);
        	
        }
		searchCondition.setLocation(station);
        // Every new search starts at page 1 with sort 1.
        searchCondition.setPageIndex(1);
        searchCondition.setSort(1);
        searchCondition.setCataId(cataId);
        // isClearCar wins over isReal, so with both true the query type is 10; only the default
        // type 16 sends skuId as the keyword.
        if(isClearCar){
        	Logger.info("info", "========打折洗车====");
            searchCondition.setQueryType("10");
            searchCondition.setSpecialType(1);
        }else if(isReal){
        	Logger.info("info", "========更换轮胎====");
        	searchCondition.setQueryType("11");
        }else{
        	searchCondition.setQueryType("16");
        	searchCondition.setKeyword(skuId);
        }
		return searchCondition;
	}
	
    private void requestAreas() {
        RequestParams param = new RequestParams();
        // The body is JSON text such as {"queryType":"1","area_name":"朝阳区"}; the reply goes to a
        // StoreListHttpHandler built with this activity.
        param.put("functionId", "jdAddress");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryType", "1");
            jsonObject.put("area_name", cityName);
        } catch (Exception e) {
        }
        param.put("body", jsonObject.toString());
        String url = "http://gateway.example/client";
        RequestHelper.postWithUserAgentCallback(this, url, param, new StoreListHttpHandler(this));
    }
    
    void parseAreas(JSONObject response) {
        try {
            // A fresh list each time, so a failed or empty reply leaves areas empty instead of
            // keeping the previous entries.
            areas = new ArrayList<NameCount>();
            String code = response.getString("code");
            // Outcomes: code "0" with a non-empty data array gives success, code "0" with an empty
            // array gives empty, any other code or null data gives error, and any JSON exception
            // also gives error.
            JSONArray jsonArray = response.isNull("data")? null: response.getJSONArray("data");
            if("0".equals(code) && jsonArray != null ) {
            	if (jsonArray != null && jsonArray.length() > 0) {
            		for(int i = 0; i < jsonArray.length(); i++) {
            			JSONObject obj = jsonArray.getJSONObject(i);
            			String name = obj.getString("name");
            			int areaId=obj.getInt("id");
            			NameCount nameCount = new NameCount();
            			nameCount.setName(name);
            			// The area id is stored as the count; onItemClick reads it back as areaId.
            			nameCount.setCount(areaId);
            			areas.add(nameCount);
            		}
            		handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
            	} else {
            		handler.obtainMessage(MSG_LOAD_EMPTY).sendToTarget();
            	}
            } else {
            	handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
            }
		} catch (Exception e) {
		    Logger.info("info", "=========="+"e======"+e);
		    handler.obtainMessage(MSG_LOAD_ERROR).sendToTarget();
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_store_list_back:
                finishWithAnimation();
                break;
            case R.id.layout_cat_selected:
                showCategoryPopup();
                break;
            case R.id.tv_store_list_fliter:
            	showAreaPopup();
            	break;
        }
    }

    private void finishWithAnimation() {
        // RESULT_OK is set before finishing so the caller receives it, and the slide animation
        // runs as this screen closes.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        finishWithAnimation();
    }

    /**
     * 注册操作完成后
     * 从广播接收器里退出当前页面
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("autoActFinish");
        registerReceiver(finishReceiver, intentFilter);
    }

    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }

    /**
     * Returning true while the loading overlay is visible consumes touches, so taps do not reach
     * the views beneath it.
     */
    private class LoadingTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return loadingLayout.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
        // Only clears the static when it still refers to this instance, so a reference held by a
        // newer instance survives.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Position of the top-level subject picked last, used to find the child models when a
     * sub-subject is clicked.
     */
    private int selectedSubjectIndex = 0;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        switch (parent.getId()) {
            case R.id.listview_subject_service:
                // Wraps the clicked row in a view holder to read its radio button.
                ServiceSubjectAdapter.SubjectViewHolder viewHolder = new ServiceSubjectAdapter.SubjectViewHolder(view);
                // A click on the subject already checked does nothing; otherwise the single
                // selection moves here and the child list is refilled with its models.
                if (!viewHolder.radioButton.isChecked()) {
                    viewHolder.radioButton.setChecked(true);
                    selectedSubjects.clear();
                    selectedSubjects.put(position, subjects.get(position));
                    subjectAdapter.notifyDataSetChanged();
                    subSubjectAdapter.setSubjects(subjects.get(position).getModels());
                    selectedSubjectIndex = position;
                }
                break;
            case R.id.listview_sub_subjects_service:
            	Logger.info("info", "=======position====="+position+"====nbame======"+subjects.get(selectedSubjectIndex).getModels().get(position).getName());
            	// The chosen model's getPrice value becomes the category id for the next search,
            	// and its name replaces the header text.
            	cataId = subjects.get(selectedSubjectIndex).getModels().get(position).getPrice();
            	cataName = subjects.get(selectedSubjectIndex).getModels().get(position).getName();
            	catNameText.setText(cataName);
            	categoryPopup.dismiss();
            	showStoreList(buildSearchCondition());
                break;
            case R.id.grid_area_select:
            	filterText.setText(areas.get(position).getName());
            	areaPopup.dismiss();
            	// Setting changeCity switches buildSearchCondition to city mode, sending cityId
            	// and this area's id instead of GPS coordinates.
            	changeCity = true;
            	areaName =  areas.get(position).getName() ;//城市地点名称
            	areaId =  areas.get(position).getCount() ;
            	Logger.info("info", "====areaName===="+areaName);
            	showStoreList(buildSearchCondition());
            	break;
        }
        
    }

    @Override
    public void onResult(String result) {
        // Any result from the callback triggers a new area request for the current cityName.
        requestAreas();
    }
}
