/*
 * Second step of the city picker: lists the cities of one province passed in by the province
 * screen. On a tap it broadcasts the chosen city name, city code and province name under the
 * action "violatecityselector". It then finishes the province screen through its static instance,
 * and finishes itself.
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
import com.jd.vehicelmanager.adapter.CityAdapter;
import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.bean.ServiceGroup;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

/** 显示省内某个所有城市列表 */
public class MuCangQueryViolationCityActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private RelativeLayout titleBar;
    private ListView listView;
    private List<AuthInfo> cities;
    private CityAdapter adapter;
    private String cityName;
    private String provinceName;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mucang_province);
        init();
    }

    private void init() {
        bindViews();
        loadCities();
    }

	private void bindViews() {
		// 标题栏
        titleBar = (RelativeLayout) findViewById(R.id.layout_mucang_province_title);
        // 标题名称
        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        // 后退
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
        
        // 标题文字
        titleText.setText("选择城市");
        // 后退事件
        backButton.setOnClickListener(this);

        // 省内城市列表
        listView = (ListView) findViewById(R.id.list_mucang_province);
        // 列表点击事件
        listView.setOnItemClickListener(this);
	}
	
	private void loadCities() {
	    // The current city name, defaulting to empty, is handed to the adapter along with the city
	    // list.
	    cityName = getIntent().getExtras().getString("CityName", "");
	    // The key "ProEntiy" must match the province screen; a missing bundle or province throws a
	    // NullPointerException here.
	    ServiceGroup province = (ServiceGroup) getIntent().getExtras().getSerializable("ProEntiy");
	    cities = province.getEntries();
	    provinceName = province.getName();
		adapter = new CityAdapter(getApplicationContext(), cities,cityName);
		listView.setAdapter(adapter);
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
		// These AuthInfo fields carry city data: appId holds the city name and appSecret the city
		// code, as filled by the province screen's parser.
		String cityName = cities.get(position).getAppId();
		String cityCode = cities.get(position).getAppSecret();
	    Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("cityName", cityName);
		bundle.putString("cityCode", cityCode);
		bundle.putString("provinceName", provinceName);
		intent.putExtras(bundle);
		intent.setAction("violatecityselector");
		// Every receiver registered for this action gets the selection; the broadcast is delivered
		// asynchronously.
		sendBroadcast(intent);
	    // Closing the province screen as well removes both picker steps from the back stack after
	    // a choice.
	    if(MuCangQueryViolationProActivity.instance != null) {
	    	MuCangQueryViolationProActivity.instance.finish();
	    }
	    finish();
	    Logger.info("info","======执行了了======");
	}
}
