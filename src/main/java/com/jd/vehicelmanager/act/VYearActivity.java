/*
 * Shows the model years of one car series. initData reads the series and brand details from the
 * launching intent and, if the network is up, calls loadYears, which posts a request whose reply
 * parseYears turns into VehicleModel entries. The outcome reaches the UI handler as a loaded,
 * empty or failed message. A tap on the failure layout sends the request again, and taps on a year
 * go to YearItemClickListener.
 */
package com.jd.vehicelmanager.act;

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
import com.jd.vehicelmanager.adapter.VehicleModelAdapter2;
import com.jd.vehicelmanager.bean.VehicleModel;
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

public class VYearActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler message codes: years parsed, request or parse failed, and a reply without a data
	 * array.
	 */
	private final static int MSG_LOADED = 1;
	final static int MSG_FAILED = 2;
	private final static int MSG_EMPTY = 3;

	/**
	 * Set in initData and cleared in onDestroy only while it still refers to this instance.
	 */
	public static VYearActivity instance = null;

	LinearLayout loadingFailureLayout;
	RelativeLayout rootLayout;
	RelativeLayout loadingLayout;
	private RelativeLayout titleBar;

	ListView yearList;
	VehicleModelAdapter2 adapter;
	/**
	 * Filled by parseYears with one entry per element of the data array, in reply order.
	 */
	List<VehicleModel> years;

	Handler handler = new YearUiHandler(this);

	String brandName;
	long seriesId;
	String seriesName;
	String logoUrl;
	String logoIsCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_year);
		init();
	}

	private void init() {
		initData();
		initViews();
	}

	AdapterView.OnItemClickListener itemClickListener = new YearItemClickListener(this);

	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_v_year_loading);
		loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_v_year_loading_failure);
		loadingFailureLayout.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_v_year_loading);
		yearList = (ListView) findViewById(R.id.list_vyear);
		yearList.setOnItemClickListener(itemClickListener);

		titleBar = (RelativeLayout) findViewById(R.id.layout_vyear_titlebar);
		ImageButton ibBack = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		ibBack.setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("选择年款");
	}

	private void initData() {
		instance = this;
		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong gives 0 when SeriesId is missing, and the string extras give null.
		seriesId = bundle.getLong("SeriesId");
		brandName = bundle.getString("BrandName");
		seriesName = bundle.getString("SeriesName");
		logoUrl = bundle.getString("logoUrl");
		logoIsCircle = bundle.getString("logoIsCircle");
		// With no network only a toast is shown and no request is made.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadYears(seriesId);
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	/**
	 * Posts functionId carModel with a JSON body of queryType 5 and the series id, on top of the
	 * common device parameters; for series 1234 the body is {"queryType":"5","series":1234}. If
	 * building the body throws, the error is printed and the request is still sent.
	 */
	private void loadYears(long seriesId) {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		try {
			JSONObject body = new JSONObject();
			body.put("queryType", "5");
			body.put("series", seriesId);
			params.put("functionId", "carModel");
			params.put("body", body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestHelper.postWithUserAgentCallback(this, "http://gateway.autoservice.example/client",
				params, new YearResponseHandler(this));
	}

	/**
	 * Code "0" with a data array gives MSG_LOADED, even when the array is empty. Code "0" with
	 * data absent or null gives MSG_EMPTY. Any other code gives MSG_FAILED, as does a missing code
	 * or a non-array data value, which throw JSONException.
	 */
	void parseYears(JSONObject response) {
		try {
			String errorCode = response.getString("code");
			if ("0".equals(errorCode)) {
				JSONArray data = response.isNull("data") ? null : response
						.getJSONArray("data");
				if (data != null) {
					years = new ArrayList<VehicleModel>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						// Missing or null fields become an empty string, and a missing
						// seriesYearId becomes 0, so a sparse entry still yields a model.
						String bName = o.isNull("brandName") ? "": o.getString("brandName");
						String sName = o.isNull("seriesName") ? "": o.getString("seriesName");
						String vyear = o.isNull("seriesYear") ? "": o.getString("seriesYear");
						long seriesYearId = o.isNull("seriesYearId") ? 0: o.getLong("seriesYearId");
						VehicleModel model = new VehicleModel();
						model.setBrandName(bName);
						model.setSeriesName(sName);
						model.setSeriesYearId(seriesYearId);
						model.setVYear(vyear);
						years.add(model);
					}
					handler.obtainMessage(MSG_LOADED).sendToTarget();
				} else {
					handler.obtainMessage(MSG_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(MSG_FAILED).sendToTarget();
				Logger.error("info", "====failure=====");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("info", "====mmmmmmmmm异常=====" + e);
			handler.obtainMessage(MSG_FAILED).sendToTarget();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finishWithAnimation();
			break;
		case R.id.layout_v_year_loading_failure:
			// Retries with the same series id, without a network check.
			loadYears(seriesId);
			break;
		default:
			break;
		}
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}

	@Override
	protected void onDestroy() {
		// Compares first, so destroying an older instance does not clear the reference to a newer
		// one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
