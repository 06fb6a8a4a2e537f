/*
 * First step of the city picker: parses the bundled area.txt asset into one ServiceGroup per
 * province, whose AuthInfo entries hold that province's cities. Tapping a province opens
 * MuCangQueryViolationCityActivity with that province and the incoming CityName. The activity
 * stays open, and the static instance lets the city screen finish it once a city is picked.
 * onDestroy clears instance only if it still points to this activity.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ProvinceAdapter;
import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.bean.ServiceGroup;
import com.jd.vehicelmanager.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** 查询违章的时候，选择戏名省份的界面 */
public class MuCangQueryViolationProActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private RelativeLayout titleBar;
    private ListView listView;
    private List<ServiceGroup> provinces;
    private ProvinceAdapter adapter;
    private String cityName;
    
    /**
     * Set in loadData and read by the city screen to close this one.
     */
    public static MuCangQueryViolationProActivity instance = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mucang_province);
        init();
    }
	
    private void init() {
        bindViews();
        loadData();
    }
    private void bindViews() {
        // 标题栏
        titleBar = (RelativeLayout) findViewById(R.id.layout_mucang_province_title);
        // 标题名称
        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        // 后退
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
        
        // 标题文字
        titleText.setText("选择省份");
        // 后退事件
        backButton.setOnClickListener(this);

        // 省份列表
        listView = (ListView) findViewById(R.id.list_mucang_province);
        // 列表点击事件
        listView.setOnItemClickListener(this);
    }
    
	private void loadData() {
	    instance = this;
	    // CityName is passed through unchanged to the city screen; it defaults to empty.
	    cityName = getIntent().getExtras().getString("CityName", "");
		String data = this.readAssetFile("area.txt");
		parseProvinces(data);
		adapter = new ProvinceAdapter(getApplicationContext(), provinces);
		listView.setAdapter(adapter);
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On any
	 * error it logs the exception and returns "", and the stream is closed in every case.
	 */
	private String readAssetFile(String fileName) {
		String result = "";
		InputStream is = null;
		 try {
			is = getResources().getAssets().open(fileName);
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
		    result = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		 return result;
	}
	
	/**
	 * Expects {"data":[{"province":...,"cities":[{"cityName":...,"cityCode":...}]}]}. provinces is
	 * assigned before parsing, so on any error (for example, empty input) it stays non-null and
	 * holds the provinces parsed before the failure.
	 */
	private void parseProvinces(String data) {
	    try {
            provinces = new ArrayList<ServiceGroup>();
            JSONObject provinceJson = new JSONObject(data);
            JSONArray provincesList = provinceJson.getJSONArray("data");
            for (int i = 0; i < provincesList.length(); i++) {
                JSONObject dataByPro = provincesList.getJSONObject(i);
                String provinceName = dataByPro.getString("province");
                JSONArray citiesList = dataByPro.getJSONArray("cities");
                List<AuthInfo> citiesInfo = new ArrayList<AuthInfo>();
                for (int j = 0; j < citiesList.length(); j++) {
                    JSONObject dataByPlace = citiesList.getJSONObject(j);
                    String fuel = dataByPlace.getString("cityName");
                    String engine = dataByPlace.getString("cityCode");
                    AuthInfo cityInfo = new AuthInfo();
                    // The city name goes into appId and the code into appSecret; the city screen
                    // reads them back from those fields.
                    cityInfo.setAppId(fuel);
                    cityInfo.setAppSecret(engine);
                    citiesInfo.add(cityInfo);
                }
                ServiceGroup provinceGroup = new ServiceGroup();
                provinceGroup.setName(provinceName);
                provinceGroup.setEntries(citiesInfo);
                provinces.add(provinceGroup);
            }
        } catch (Exception e) {
        	Logger.info("info","========异常===="+e);
        }
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance from being cleared when an older one is
		// destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The whole province group is passed as a Serializable extra, so the city screen needs no
		// further parsing.
		Intent intent = new Intent(getApplicationContext(), MuCangQueryViolationCityActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ProEntiy", provinces.get(position));
		bundle.putString("CityName", cityName);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
