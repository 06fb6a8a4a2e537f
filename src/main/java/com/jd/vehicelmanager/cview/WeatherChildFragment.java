package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.AppConfig;
import com.jd.vehicelmanager.bean.VehicleDetail2;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * One day of the weekly weather: day and night weather, temperatures, wind, air quality and the
 * car-wash index, plus that day's driving restriction for local and for non-local plates (tabs
 * "本地车" / "外地车"). The restriction is asked from the gateway when the page is created.
 */
public class WeatherChildFragment extends Fragment {

	/** Tab currently selected (localcar or othercar). */
	View selectedTab;
	/** The day's restriction, once loaded. */
	AppConfig currentData;
	final Handler handler = new WeatherHandler(this);

	private VehicleDetail2 dayWeather;
	private TextView restrictionText;

	public void setDayWeather(VehicleDetail2 dayWeather) {
		this.dayWeather = dayWeather;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		int padding = dipToPx(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		if (dayWeather != null) {
			addLine(root, "白天:" + text(dayWeather.getCode()) + "  " + text(dayWeather.getColor()) + "℃  "
					+ text(dayWeather.getSeries()), 18);
			addLine(root, "夜间:" + text(dayWeather.getBrand()) + "  " + text(dayWeather.getEngineNo()) + "℃  "
					+ text(dayWeather.getModel()), 16);
			if (dayWeather.getOwnerName() != null) {
				addLine(root, "空气质量:" + dayWeather.getOwnerName(), 16);
			}
			addLine(root, "洗车指数:" + text(dayWeather.getName()), 16);
		}

		LinearLayout tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		tabs.setPadding(0, padding, 0, padding / 2);
		View.OnClickListener tabListener = new WeatherTabClickListener(this);
		TextView localTab = addTab(tabs, R.id.localcar, "本地车", tabListener);
		addTab(tabs, R.id.othercar, "外地车", tabListener);
		root.addView(tabs);
		localTab.setSelected(true);
		selectedTab = localTab;

		restrictionText = new TextView(context);
		restrictionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		restrictionText.setTextColor(getResources().getColor(R.color.app_common_text_color));
		root.addView(restrictionText);

		ScrollView scroll = new ScrollView(context);
		scroll.addView(root);
		return scroll;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (currentData != null) {
			showData(currentData, selectedTab == null || selectedTab.getId() == R.id.localcar);
		} else {
			requestRestriction();
		}
	}

	/**
	 * Asks the gateway for the day's driving restriction in the chosen city. The reply goes to
	 * handleResponse (WeatherResponseHandler). The query type is not in the surviving code; "20"
	 * next to the weekly forecast's "10" is an assumption.
	 */
	private void requestRestriction() {
		String city = new SharedPreferencesUtil(getActivity(), "cityConfig").getString("CityName", null);
		if (city == null) {
			// as the weather screen: the located city until the user picks another
			city = com.jd.vehicelmanager.app.VMApplication.instance.location.getCityName();
		}
		RequestParams params = new RequestParams();
		try {
			JSONObject body = new JSONObject();
			body.put("from", "20");
			body.put("area", city);
			if (dayWeather != null) {
				body.put("day", dayWeather.getRegisterDate());
			}
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "weather");
		RequestHelper.postWithUserAgent(getActivity(), "http://gateway.example/client", params,
				new WeatherResponseHandler(this));
	}

	/**
	 * Reply {"code":"0","data":{"local":..., "other":...}}: the restriction text for local and for
	 * non-local plates. A usable reply is sent to the handler as message 3.
	 */
	final void handleResponse(JSONObject response) {
		try {
			if (response == null || !"0".equals(response.optString("code"))) {
				handler.obtainMessage(4).sendToTarget();
				return;
			}
			JSONObject data = response.optJSONObject("data");
			if (data == null) {
				handler.obtainMessage(4).sendToTarget();
				return;
			}
			AppConfig restriction = new AppConfig();
			restriction.setLocalRule(data.isNull("local") ? null : data.getString("local"));
			restriction.setOtherRule(data.isNull("other") ? null : data.getString("other"));
			handler.obtainMessage(3, restriction).sendToTarget();
		} catch (Exception e) {
			Logger.info("info", "=====restriction parse failed=====" + e);
			handler.obtainMessage(4).sendToTarget();
		}
	}

	/** Shows the restriction for local plates (local true) or for non-local plates. */
	final void showData(AppConfig data, boolean local) {
		if (restrictionText == null) {
			return;
		}
		String rule = data == null ? null : (local ? data.getLocalRule() : data.getOtherRule());
		restrictionText.setText(rule == null || rule.length() == 0 ? "不限行" : rule);
	}

	private TextView addTab(LinearLayout tabs, int id, String title, View.OnClickListener listener) {
		TextView tab = new TextView(getActivity());
		tab.setId(id);
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padding = dipToPx(8);
		tab.setPadding(padding, padding, padding, padding);
		tab.setBackgroundResource(android.R.drawable.list_selector_background);
		tab.setOnClickListener(listener);
		tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return tab;
	}

	private void addLine(LinearLayout root, String line, int sizeSp) {
		TextView view = new TextView(getActivity());
		view.setText(line);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		view.setTextColor(getResources().getColor(R.color.app_common_text_color));
		view.setPadding(0, dipToPx(4), 0, dipToPx(4));
		root.addView(view);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private int dipToPx(float dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
