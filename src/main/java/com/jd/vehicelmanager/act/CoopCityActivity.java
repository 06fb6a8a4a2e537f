/*
 * Lets the user pick a city for the store screens. onCreate shows the located city and requests
 * the cooperating cities. handleCitiesResponse turns the reply into AuthInfo name/code pairs and
 * posts a message to handler. A tap on a listed city, or on the located city, goes through
 * saveCity, which writes the choice to preferences, sets RESULT_OK with CityName and CityCode, and
 * closes the screen.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CooperateCityAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务城市: the located city and the cities with cooperating stores (functionId "newShop",
 * queryType 30). The choice is saved in the "cityConfig" preferences (ChangeCity, CityName,
 * CityCode) that the store and service screens read, and the screen returns a result intent
 * (callers start it for request 500 and only check that data is not null).
 */
public class CoopCityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	/**
	 * Row positions index cities, which stays null until the first successful reply.
	 */
	ListView cityListView;
	CooperateCityAdapter cityAdapter;
	/** Cooperating cities: appId = city name, appSecret = city code. */
	List<AuthInfo> cities;
	TextView currentCityText;

	/**
	 * Posted 1 when cities has rows, 3 when it is empty and 2 on any failure.
	 */
	Handler handler = new CoopCityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coop_city);
		initViews();
		// Without network no request is made; the failure layout is shown so that a tap on it can
		// retry.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			requestCities();
		} else {
			failureLayout.setVisibility(View.VISIBLE);
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("选择城市");

		currentCityText = (TextView) findViewById(R.id.tv_current_city);
		// The location may not be known yet; the text is then empty, and both click paths treat an
		// empty located text specially.
		String located = VMApplication.instance == null ? null : VMApplication.instance.location.getCityName();
		currentCityText.setText(located == null ? "" : located);
		LinearLayout currentCityLayout = (LinearLayout) findViewById(R.id.layout_current_city);
		currentCityLayout.setOnClickListener(this);

		cityListView = (ListView) findViewById(R.id.list_coop_city);
		cityListView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_coop_city_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_coop_city_loading_failure);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_coop_city_nodata);
	}

	private void requestCities() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "30");
		} catch (Exception e) {
		}
		params.put("functionId", "newShop");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "http://gateway.example/client", params,
				new CoopCityResponseHandler(this));
	}

	/** Reply: code "0" with data = [{"cityName":"北京市","cityId":1}, ...]. */
	final void handleCitiesResponse(JSONObject response) {
		try {
			String code = response.getString("code");
			// A missing or JSON-null data field counts as a failure (2), not as an empty list.
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			if ("0".equals(code) && data != null) {
				cities = new ArrayList<AuthInfo>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.getJSONObject(i);
					AuthInfo city = new AuthInfo();
					city.setAppId(json.getString("cityName"));
					// cityId must be an int (getInt) and is stored as its decimal string; one bad
					// entry fails the whole reply.
					city.setAppSecret(String.valueOf(json.getInt("cityId")));
					cities.add(city);
				}
				handler.obtainMessage(cities.isEmpty() ? 3 : 1).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AuthInfo city = cities.get(position);
		// -10000 stays in place when appSecret does not parse as an int.
		int cityCode = -10000;
		try {
			cityCode = Integer.parseInt(city.getAppSecret());
		} catch (Exception e) {
		}
		String located = currentCityText.getText().toString();
		// Choosing the located city again goes back to following the location.
		boolean changed = !(located.length() > 0 && (city.getAppId().contains(located) || located.contains(city.getAppId())));
		saveCity(changed, city.getAppId(), cityCode);
	}

	private void saveCity(boolean changed, String cityName, int cityCode) {
		// The same name and code go both to the preferences and to the result intent.
		PreferencesHelper config = new PreferencesHelper(getApplicationContext(), "cityConfig");
		config.putBoolean("ChangeCity", changed);
		config.putString("CityName", cityName);
		config.putInt("CityCode", cityCode);
		Intent data = new Intent();
		data.putExtra("CityName", cityName);
		data.putExtra("CityCode", cityCode);
		setResult(RESULT_OK, data);
		exitPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			exitPage();
			break;
		case R.id.layout_current_city:
			String located = currentCityText.getText().toString();
			// With no located city the tap does nothing and the screen stays open.
			if (located.length() > 0) {
				int cityCode = -10000;
				// The code comes from the first listed city whose name matches the located one in
				// either direction. Before the list loads, or when no city matches, it stays
				// -10000, and the saved name is always the located text itself.
				if (cities != null) {
					for (AuthInfo city : cities) {
						if (city.getAppId().contains(located) || located.contains(city.getAppId())) {
							try {
								cityCode = Integer.parseInt(city.getAppSecret());
							} catch (Exception e) {
							}
							break;
						}
					}
				}
				// changed is false here, because this choice is the location itself.
				saveCity(false, located, cityCode);
			}
			break;
		case R.id.layout_coop_city_loading_failure:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				requestCities();
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	private void exitPage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}
}
