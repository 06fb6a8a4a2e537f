/*
 * initData reads the brand, series and year chosen on the earlier picker screens from the extras
 * and, when online, posts one queryType 6 request for the year's models. parseModels turns a reply
 * into VehicleModel entries in modelList and reports through handler messages: 1 for models, 3 for
 * an empty list, 2 for any failure. Once selectedModel is set, returnSelectedModel passes it to
 * VAddActivity and finishes the static VYearActivity and VSelectNewActivity instances, so the
 * whole picker closes at once.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.VehicleModelAdapter;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last step of the vehicle picker (brand > series > year > model): lists the models of one year
 * (functionId "carModel", queryType 6). The chosen model goes back to VAddActivity, and the
 * picker screens are closed.
 */
public class VModelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private fields, reachable by the handler and listener classes in this package that
	 * are given this activity.
	 */
	LoadingView loadingView;
	ListView modelListView;
	VehicleModelAdapter modelAdapter;
	/**
	 * parseModels replaces it with a new list on every successful parse instead of clearing the
	 * old one.
	 */
	List<VehicleModel> modelList;
	VehicleModel selectedModel;
	LocalDataDao carDatabase;

	/**
	 * Receives messages 1, 2 and 3 from parseModels.
	 */
	Handler handler = new ModelListHandler(this);

	long seriesId;
	String logoUrl;
	String logoIsCircle;
	private String brandName;
	private String seriesName;
	private String year;
	private long seriesYearId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_model);
		initViews();
		initData();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("选择车型");
		loadingView = (LoadingView) findViewById(R.id.loading);
		modelListView = (ListView) findViewById(R.id.list_vmodel);
		modelListView.setOnItemClickListener(new ModelItemClickListener(this));
	}

	/**
	 * The launching intent must carry extras; getExtras() returning null would make the first
	 * getString call throw.
	 */
	private void initData() {
		carDatabase = new LocalDataDao(this);
		modelList = new ArrayList<VehicleModel>();
		Bundle bundle = getIntent().getExtras();
		brandName = bundle.getString("BrandName");
		seriesName = bundle.getString("SeriesName");
		// getLong returns 0 when the key is absent, and 0 is then sent as the seriesYear.
		seriesYearId = bundle.getLong("seriesYearId");
		seriesId = bundle.getLong("seriesId");
		logoUrl = bundle.getString("logoUrl");
		logoIsCircle = bundle.getString("logoIsCircle");
		year = bundle.getString("VYear");
		// Offline, only a toast is shown and no request is made, so the list stays empty.
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestModels();
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}

	/**
	 * Common device parameters plus functionId "carModel"; the JSON body goes as a string under
	 * "body".
	 */
	private void requestModels() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "6");
			body.put("seriesYear", seriesYearId);
		} catch (Exception e) {
		}
		params.put("functionId", "carModel");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(this, "http://gateway.autoservice.example/client",
				params, new ModelRequestHandler(this));
	}

	/**
	 * Reply: code "0" with data = [{"modelId":"1","modelName":"..."}]; an empty list is "no
	 * models" (3), anything else a failure (2).
	 */
	final void parseModels(JSONObject response) {
		try {
			String code = response.getString("code");
			// A null or missing "data" is treated like an error code and gives message 2.
			JSONArray data = response.isNull("data") ? null : response.getJSONArray("data");
			if ("0".equals(code) && data != null) {
				modelList = new ArrayList<VehicleModel>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.getJSONObject(i);
					VehicleModel model = new VehicleModel();
					// A null modelName becomes "", set both as the model name and as the generic
					// name.
					String name = json.isNull("modelName") ? "" : json.getString("modelName");
					// modelId is required: an entry without it throws and the whole reply counts
					// as a failure.
					model.setModelId(json.getString("modelId"));
					model.setModelName(name);
					model.setName(name);
					// Brand and series fall back to the names passed in the extras when the entry
					// has none.
					model.setBrandName(json.isNull("brandName") ? brandName : json.getString("brandName"));
					model.setSeriesName(json.isNull("seriesName") ? seriesName : json.getString("seriesName"));
					// The year id and year text come from the extras, since the reply does not
					// carry them.
					model.setSeriesYearId(seriesYearId);
					model.setVYear(year);
					modelList.add(model);
				}
				// 1 with at least one model, 3 for an empty "data" array.
				handler.obtainMessage(modelList.isEmpty() ? 3 : 1).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "=====解析异常====" + e);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	/** Hands selectedModel to the add-vehicle screen and closes the picker screens. */
	final void returnSelectedModel() {
		// CLEAR_TOP with SINGLE_TOP brings the existing VAddActivity to the front, removing the
		// screens above it, and delivers the intent to its onNewIntent.
		Intent intent = new Intent(getApplicationContext(), VAddActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SelectedModel", selectedModel);
		startActivity(intent);
		// The static instances are finished and cleared so they cannot be finished twice.
		if (VYearActivity.instance != null) {
			VYearActivity.instance.finish();
			VYearActivity.instance = null;
		}
		if (VSelectNewActivity.instance != null) {
			VSelectNewActivity.instance.finish();
			VSelectNewActivity.instance = null;
		}
		// This screen closes last, with the same slide used when going back.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			// Back closes only this step and returns to the year list.
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		default:
			break;
		}
	}
}
