/*
 * Shows a two-level province and city picker. On create it reads a JSON asset into a list of
 * Province objects, each holding its City entries, then wraps that list in an expandable adapter
 * on a tree view with a pinned header. Group expansion, child clicks and the title-bar back button
 * are handled by separate listener classes that receive this activity. Data loading must run
 * before view setup because the adapter is built from a copy of the parsed list.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CityExpandableAdapter;
import com.jd.vehicelmanager.cview.IphoneTreeView;
import com.jd.vehicelmanager.entity.City;
import com.jd.vehicelmanager.entity.Province;
import com.jd.vehicelmanager.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市选择页面，省市数据读取自 assets 中的 area.txt
 */

public class CityActivity extends BaseActivity {

	IphoneTreeView treeView;
	CityExpandableAdapter cityAdapter;
	
	/**
	 * Filled by parseCityData. It stays empty when the asset is missing or cannot be parsed, and
	 * is only partly filled when a later entry lacks a key.
	 */
	List<Province> provinces;
	/**
	 * Created during field initialization, so it already holds this activity before onCreate runs.
	 */
	ExpandableListView.OnGroupExpandListener groupExpandListener = new CityGroupExpandListener(this);
	private RelativeLayout titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		init();
	}
	
	
	private void init(){
		loadCityData();
		initView();
	}
	
	
	private void initView(){
		treeView = (IphoneTreeView) findViewById(R.id.iphone_tree_view);
		// Inflated with attachToRoot false so it is not added to the tree view as a child;
		// setHeaderView is left to place it.
		View headerView=LayoutInflater.from(this).inflate(R.layout.item_province, 
				treeView, false);
		treeView.setHeaderView(headerView);
		// Passing null removes the default expand arrow from every group row.
		treeView.setGroupIndicator(null);
		// The adapter gets a new ArrayList copied from provinces, so later changes to provinces
		// are not seen by it. The copy compiles only because Province is assignable to
		// ServiceGroup.
		cityAdapter = new CityExpandableAdapter(getApplicationContext(), new ArrayList<com.jd.vehicelmanager.bean.ServiceGroup>(provinces), treeView);
		treeView.setAdapter(cityAdapter);
		treeView.setOnGroupExpandListener(groupExpandListener);
		treeView.setOnChildClickListener(new CityChildClickListener(this));
	
		titleBar=(RelativeLayout)findViewById(R.id.layout_city_titlebar);
		TextView titleText=(TextView)titleBar.findViewById(R.id.tv_title_model_text);
		titleText.setText("选择城市");
		titleBar.findViewById(R.id.ib_title_model_back).setOnClickListener(new CityBackClickListener(this));
	}
	
	
	private void  loadCityData(){
		String data = readAssetFile("area.txt");
		parseCityData(data);
	}
	
	
	/**
	 * Sizes the buffer by available(), fills it with a single read and decodes it as UTF-8. Any
	 * failure is only printed and an empty string is returned, which makes the later JSON parse
	 * throw and leaves no provinces.
	 */
	private String readAssetFile(String fileName){
		String data = "";
		InputStream inputStream = null;
		try {
			inputStream = getResources().getAssets().open(fileName);
			int len = inputStream.available();
		    byte[] buffer = new byte[len];
		    inputStream.read(buffer);
		    data = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not reading failed; an error while closing is only
			// printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	
	/**
	 * Expects {"data":[{"province":..., "cities":[{"cityName":..., "cityCode":...}]}]}. A missing
	 * key or a wrong type aborts the loops and keeps only the provinces already added; the
	 * exception is just logged.
	 */
	private void parseCityData(String data){
		try {
			// Reset before parsing so that a failed parse leaves initView an empty list rather
			// than null.
			provinces = new ArrayList<Province>();
			JSONObject jsonObj = new JSONObject(data);
			JSONArray provinceArray = jsonObj.getJSONArray("data");
			for(int i = 0; i < provinceArray.length(); i++){
				JSONObject province = provinceArray.getJSONObject(i);
				String provinceName = province.getString("province");
				JSONArray cityArray = province.getJSONArray("cities");
				List<City> cities = new ArrayList<City>();
				for(int j = 0; j < cityArray.length(); j++){
					JSONObject city = cityArray.getJSONObject(j);
					String cityName = city.getString("cityName");
					String cityCode = city.getString("cityCode");
					
					City c = new City();
					c.setCityName(cityName);
					c.setCityCode(cityCode);
					
					cities.add(c);
				}
				Province p = new Province();
				p.setProvinceName(provinceName);
				p.setCities(cities);
				provinces.add(p);
			}
		} catch (Exception e) {
			Logger.log("info", "========异常====" + e);
		}
	}
	
	
	/**
	 * Package-private so the listener classes in this package can finish the activity they were
	 * given.
	 */
	final void closeActivity(){
		finish();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}
	
	
}
