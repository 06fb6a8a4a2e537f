/*
 * Shows the violation results for one vehicle described by the launching intent's extras. After
 * the views are found, initData reads the vehicle fields, saves them to the violateCarInfo
 * preferences and then either shows the no-data layout or fills the list from the serialized
 * category. queryViolations then sends a background request whose reply goes to
 * WeiCheResultResponseHandler. The back key and the title back button both return result code 200,
 * and onDestroy releases the no-data bitmap decoded in initViews.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ViolationDetailAdapter;
import com.jd.vehicelmanager.bean.ServiceCategory;
import com.jd.vehicelmanager.bean.ServiceItem3;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 违章查询结果页
 */
public class WeiCheQueryViolationResultActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout titleBar;
	// 无数据
	private RelativeLayout noDataLayout;
	private ImageView noDataIcon;
	/**
	 * Kept so that onDestroy can detach this drawable and recycle its bitmap.
	 */
	private BitmapDrawable noDataDrawable;

	// 违章结果
	private ListView resultList;
	private ViolationDetailAdapter adapter;
	private TextView carNoText;
	private List<ServiceItem3> violations;

	// 用户查询的车辆信息
	private String carNoTail;
	private String cityName;
	private String registrationNo;
	private String engineNo;
	private String proAlias;
	private PreferencesHelper cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiche_query_violate_result);

		initAll();
	}

	private void initAll() {
		// initData writes to carNoText and resultList, so the views must be found first.
		initViews();
		initData();
		queryViolations();
	}

	private void initViews() {
		this.titleBar = (RelativeLayout) findViewById(R.id.layout_query_reslut_titlebar);
		((TextView) this.titleBar.findViewById(R.id.tv_title_model_text))
				.setText("");
		((ImageButton) this.titleBar.findViewById(R.id.ib_title_model_back))
				.setOnClickListener(this);

		this.noDataLayout = (RelativeLayout) findViewById(R.id.layout_query_reslut_nodata);
		this.noDataIcon = (ImageView) this.noDataLayout
				.findViewById(R.id.iv_nodata_icon);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_no_violate);
		this.noDataDrawable = new BitmapDrawable(getResources(), bitmap);
		this.noDataIcon.setImageDrawable(this.noDataDrawable);
		((TextView) this.noDataLayout.findViewById(R.id.tv_nodata_tip))
				.setText(R.string.no_violate_info);

		this.carNoText = (TextView) findViewById(R.id.tv_violate_carno);
		resultList = (ListView) findViewById(R.id.list_query_reslut);
	}

	private void initData() {
		this.cache = new PreferencesHelper(this.getApplicationContext(),
				"violateCarInfo");

		// Precondition: the intent must carry extras, because bundle is used below without a null
		// check.
		Bundle bundle = getIntent().getExtras();

		// isNodata picks the layout below; if it is absent it counts as false and the list path is
		// taken.
		boolean isNoData = bundle.getBoolean("isNodata", false);
		carNoTail = bundle.getString("",null);
		engineNo = bundle.getString("", "");
		registrationNo = bundle.getString("", "");
		cityName = bundle.getString("cityName", null);
		proAlias=bundle.getString("proAlias", "");

		this.cache.putString("", this.carNoTail);
		this.cache.putString("cityName", this.cityName);
		this.cache.putString("", this.engineNo);
		this.cache.putString("", this.registrationNo);
		this.cache.putString("proAlias", proAlias);

		// The plate is shown as the province prefix followed by the rest of the number, for
		// example X and 12345 display X12345.
		this.carNoText.setText(proAlias+carNoTail);
		if (isNoData) {
			this.noDataLayout.setVisibility(View.VISIBLE);
		} else {
			// On the list path the extras must hold a ServiceCategory under Violate, and its item
			// list is handed to the adapter as is.
			ServiceCategory category = (ServiceCategory) bundle
					.getSerializable("Violate");

			violations = category.getItems();
			adapter = new ViolationDetailAdapter(
					getApplicationContext(), violations);
			resultList.setAdapter(adapter);
		}
	}

	/**
	 * Sends the plate, city and other vehicle fields as a JSON body with queryType 7, added to the
	 * common device parameters from DeviceUtil.
	 */
	private void queryViolations() {
		RequestParams params = DeviceUtil.buildCommonParams(this);
		
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "7");
			body.put("carno", proAlias+carNoTail);
			body.put("city", cityName);
			body.put("", registrationNo);
			body.put("", engineNo);
		} catch (Exception e) {
		}

		params.put("body", body.toString());
		params.put("functionId", "carModel");
		RequestHelper.sendQuietRequest(this, "", params,
				new WeiCheResultResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			this.finishWithResult();
			break;

		default:
			break;
		}
	}

	private void finishWithResult() {
		// The returned intent is empty, so callers get only the result code.
		Intent intent = new Intent();
		setResult(200, intent);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.finishWithResult();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The drawable is detached before its bitmap is recycled, so the ImageView never draws a
		// recycled bitmap.
		this.noDataIcon.setImageDrawable(null);
		this.noDataDrawable.setCallback(null);
		this.noDataDrawable.getBitmap().recycle();
	}

}
