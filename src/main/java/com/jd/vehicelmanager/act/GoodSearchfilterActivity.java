/*
 * Loads the filter properties for an accessory category and car model from the gateway, and keeps
 * only the brand and price properties. Parsed properties are collected in propertyList. Success or
 * failure is posted to a Handler, so the UI update runs from the message queue rather than inside
 * the parser. The confirm button starts GoodsListActivity with the incoming GoodsSearchCondition
 * reset to page 1 and closes this screen. Tapping the failure layout clears what was parsed and
 * requests again.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandListAdapter;
import com.jd.vehicelmanager.adapter.LoggingBrandListAdapter;
import com.jd.vehicelmanager.bean.CompilePropertyEntity;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.bean.PropertyEntity;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodSearchfilterActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_LOAD_SUCCESS = 1;
	static final int MSG_LOAD_FAILURE = 2;
	private RelativeLayout titleBar;
	SGridView gridView;
	LinearLayout propertyLayout;
	BrandListAdapter brandAdapter;
	LoggingBrandListAdapter propertyAdapter;
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	private Button confirmButton;
	private String modelId;
	GoodsSearchCondition condition;
	LayoutInflater inflater;
	/**
	 * Display labels for "all brands" and "no limit". loadIntentData overwrites them with the
	 * condition's values and restores them only when a value is an empty string.
	 */
	String brandName = "全部品牌";
	String priceName = "不限";
	String attributeName = "不限";
	List<CompilePropertyEntity> propertyList = null;
	List<TimedRecord> brandValues = null;
	List<TimedRecord> priceValues = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_fliter);
		init();
	}
	
	private void init(){
		initViews();
		loadIntentData();
		requestFilterData();
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_good_filter_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_good_filter_loading_failure);
		failureLayout.setOnClickListener(this);
		titleBar = (RelativeLayout) findViewById(R.id.layout_search_filter_titlebar);
		ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		TextView title = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
		title.setText("筛选");
		propertyLayout = (LinearLayout) findViewById(R.id.layout_property);
		confirmButton = (Button) findViewById(R.id.btn_search_good_filter_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Requires a "Condition" extra. An empty brand, price or filter string is swapped for its
	 * display label, but a null value stays null, because "".equals(null) is false.
	 */
	private void loadIntentData(){
		condition = (GoodsSearchCondition) getIntent().getExtras().getSerializable("Condition");
		brandName = condition.getBrand();
		priceName = condition.getPrice();
		attributeName = condition.getFilter();
		Logger.info("info","=======brand======"+brandName);
		Logger.info("info","=======priceName======"+priceName);
		if("".equals(brandName)){
			brandName = "全部品牌";
		}
		if("".equals(priceName)){
			priceName = "不限";
		}
		if("".equals(attributeName)){
			attributeName="不限";
		}
		Logger.info("info","=====condition======="+condition.toString());
		modelId = getIntent().getExtras().getString("ModelId");
		// parseFilterData only appends to propertyList. A retry from the failure layout clears
		// entries already parsed first.
		propertyList = new ArrayList<CompilePropertyEntity>();
		brandValues = new ArrayList<TimedRecord>();
		priceValues = new ArrayList<TimedRecord>();
		if(propertyList != null){
			propertyList.size();
			
		}
	}
	
	/**
	 * The body carries queryType "11", the condition's category id and the model id under the key
	 * "carModleId". If a put throws, the request still goes out with whatever fields were added
	 * before it.
	 */
	private void requestFilterData(){
		RequestParams params = DeviceUtil.buildCommonParams(this);
		params.put("functionId", "carMaintain");
		JSONObject obj = new JSONObject();
		try {
			obj.put("queryType", "11");
			obj.put("accyCatId", condition.getAccyCatId());
			obj.put("carModleId", modelId);
		} catch (Exception e) {
		}
		params.put("body", obj.toString());
		RequestHelper.postWithUserAgentCallback(this, "http://gateway.example/client", params, new GoodSearchFilterResponseHandler(this));
	}
	
	// Entry point for the response handler to hand over the server reply
	void handleFilterResponse(JSONObject obj){
		parseFilterData(obj);
	}
	
	/**
	 * Any code other than "0" posts failure. A missing key or a bad number throws, and the catch
	 * also posts failure. Success is posted even when "data" is empty. For example, a reply
	 * listing brand, colour and price properties adds two entries to propertyList, because other
	 * property names are skipped.
	 */
	private void parseFilterData(JSONObject obj){
		try {
			String code = obj.getString("code");
			if("0".equals(code)){
				JSONArray array = obj.getJSONArray("data");
				if(array != null && array.length()>0){
					for(int i=0;i<array.length();i++){
						CompilePropertyEntity compilePropertyEntity = new CompilePropertyEntity();
						JSONObject obj1 = array.getJSONObject(i);
						JSONObject property = obj1.getJSONObject("property");
						String propertyIdStr = property.getString("propertyId");
						String propertyName = property.getString("propertyName");
						if("品牌".equals(propertyName)||"价格".equals(propertyName)){
							boolean isClass=property.getBoolean("isHasData");
							PropertyEntity entity = new PropertyEntity();
							entity.setPropertyId(Long.parseLong(propertyIdStr));
							entity.setPropertyName(propertyName);
							entity.setHasData(isClass);
							compilePropertyEntity.setProperty(entity);
							JSONArray values = obj1.getJSONArray("values");
							List<TimedRecord> valueEntities = new ArrayList<TimedRecord>();
							// The values list is attached only when the reply has at least one
							// value. Otherwise the property is still added, but with no values
							// set.
							if(values != null && values.length()>0){	
								for(int j=0;j<values.length();j++){
									TimedRecord record = new TimedRecord();
									JSONObject obj2 = values.getJSONObject(j);
									long valueId = obj2.getLong("valueId");
									String valueName = obj2.getString("valueName");
									long propertyId2 = obj2.getLong("propertyId");
									boolean isClass2 = obj2.getBoolean("isHasData");
									record.setValueId(valueId);
									record.setValueName(valueName);
									record.setPropertyId(propertyId2);
									record.setHasData(isClass2);
									valueEntities.add(record);
								}
								compilePropertyEntity.setValues(valueEntities);
								Logger.info("info","======valueEntities======"+valueEntities.size());
							}
							propertyList.add(compilePropertyEntity);
						}
					}
				}
				handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
			}else{
				handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info","==========解析异常======"+e);
			handler.obtainMessage(MSG_LOAD_FAILURE).sendToTarget();
		}
	}
	
	Handler handler = new GoodSearchfilterHandler(this);
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			finishWithAnimation();
			break;
			
		// Clears first because the parser appends, so a retry after a partial parse would
		// otherwise duplicate entries.
		case R.id.layout_good_filter_loading_failure:
			propertyList.clear();
			requestFilterData();
			break;
			
		case R.id.btn_search_good_filter_confirm:
			// Checks the network before leaving, so the list screen is opened only when it can
			// load. The page index is reset to 1 so the filtered list starts at the top.
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				condition.setPageIndex(1);
				Intent intent = new Intent(getApplicationContext(),GoodsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Condition", condition);
				intent.putExtras(bundle);
				startActivity(intent);
				propertyLayout.removeAllViews();
				finish();
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}else{
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		}
	}
	
	/**
	 * Clears the inflated property rows before finishing, the same as the confirm path does.
	 */
	private void finishWithAnimation() {
		propertyLayout.removeAllViews();
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnimation();
	}
	
	AdapterView.OnItemClickListener brandItemListener = new GoodSearchfilterBrandClickListener(this);
	
	AdapterView.OnItemClickListener priceItemListener = new GoodSearchfilterPriceClickListener(this);
	
	AdapterView.OnItemClickListener propertyItemListener = new GoodSearchFilterItemClickListener(this);
}
