/*
 * Lets the user choose a maintenance service in two levels. loadCategories posts a catList request
 * for the chosen or current city. parseCategories builds ServiceCategory entries that hold their
 * ServiceItem children, and handler shows the result. On success the left list shows every
 * category and the right list shows the first category's items. Tapping a category swaps the right
 * list; tapping an item opens SubServiceListNewActivity with that item's catId. selectedPosition
 * links the two lists, and choosing a new city returns through onActivityResult and reloads.
 */
package com.jd.vehicelmanager.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.SubjectServiceAdapter;
import com.jd.vehicelmanager.adapter.SubjectServiceSubAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.LocationInfo;
import com.jd.vehicelmanager.bean.ServiceCategory;
import com.jd.vehicelmanager.bean.ServiceCategoryData;
import com.jd.vehicelmanager.bean.ServiceItem;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：保养服务大类
 */
public class ServiceProjectActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	
	/**
	 * Message codes for handler, 1 to 3. STATE_EMPTY is sent for reply code "0201".
	 */
	private static final int STATE_SUCCESS=1;
	static final int STATE_ERROR=STATE_SUCCESS+1;
	private static final int STATE_EMPTY=STATE_ERROR+1;
	
	LinearLayout noDataLayout;
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	private RelativeLayout titleBar;
	private TextView tipText;
	ListView subjectListView;
	ListView  subListView;
	/**
	 * Filled in place by parseCategories; each successful load builds new adapters over this list.
	 */
	List<ServiceCategory> categories;
	SubjectServiceAdapter categoryAdapter;
	SubjectServiceSubAdapter subCategoryAdapter;
	/**
	 * Reassigned for each category during parsing, so after a parse it refers to the last
	 * category's items.
	 */
	private List<ServiceItem> subCategories;
	
	private ActFinishBroadCastReceiver finishReceiver;
	
	private ServiceCategoryData categoryData;
	
	private ImageView emptyImageView;
	private BitmapDrawable emptyDrawable;
	
	/**
	 * Maps the selected category's position to the category. It is cleared before each put in
	 * onItemClick, so it holds one entry there.
	 */
	HashMap<Integer, Object> selectedItems=null;
	/**
	 * Index in categories of the category whose items the right list shows; item taps read their
	 * item through it.
	 */
	int selectedPosition=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_project);
		init();
	}
	 
	private void init(){
		//初始化界面
		bindViews();
		//初始化数据
		initData();
	}
	
	private void bindViews(){
		loadingLayout=(RelativeLayout)findViewById(R.id.layout_service_project_loading);
		failureLayout=(LinearLayout)findViewById(R.id.layout_service_project_loading_failure);
		failureLayout.setOnClickListener(this);
		
		titleBar=(RelativeLayout)findViewById(R.id.layout_service_project_titlebar);
		TextView title=(TextView)titleBar.findViewById(R.id.tv_title_model_text);
		ImageButton button=(ImageButton)titleBar.findViewById(R.id.ib_title_model_back);
		title.setText("选择服务项目");
		button.setOnClickListener(this);
		
		noDataLayout=(LinearLayout)findViewById(R.id.layout_service_project_loading_nodata);
		emptyImageView=(ImageView)noDataLayout.findViewById(R.id.iv_empty_store);
		// The no-store icon is decoded into a bitmap that onDestroy recycles.
		Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.icon_no_store);
		emptyDrawable=new BitmapDrawable(getResources(),bm);
		emptyImageView.setImageDrawable(emptyDrawable);
		((TextView)noDataLayout.findViewById(R.id.btn_change_city)).setOnClickListener(this);
		
		tipText=(TextView)findViewById(R.id.tv_service_project_tip);
		tipText.setOnClickListener(this);
		
		subjectListView=(ListView)findViewById(R.id.listview_subject_service);
		subListView=(ListView)findViewById(R.id.listview_sub_subjects_service);
		
		subjectListView.setOnItemClickListener(this);
		subListView.setOnItemClickListener(this);
	}
	
	@SuppressLint("UseSparseArrays")
	private void initData(){
		categories=new ArrayList<ServiceCategory>();
		
		// Registered before the first request and unregistered in onDestroy.
		finishReceiver=new ActFinishBroadCastReceiver(ServiceProjectActivity.this);
		selectedItems=new HashMap<Integer, Object>();
		registerFinishReceiver();
		loadCategories();
	}
	
	/**
	 * 请求保养大类接口
	 */
	private void loadCategories(){
		RequestParams params=new RequestParams();
		JSONObject json=new JSONObject();
		
		// With ChangeCity set, only the saved CityName is sent. Otherwise the city name and
		// coordinates come from the application's currentLocation. Any exception while building
		// the body is caught, and the request is still sent with whatever keys were put.
		PreferencesHelper pHelper=new PreferencesHelper(getApplicationContext(), "cityConfig");
		boolean isChange=pHelper.getBoolean("ChangeCity", false);
		try {
			json.put("queryType", "10");
			if(isChange){
				String city=pHelper.getString("CityName", null);
				json.put("city", city);
			}else{
				LocationInfo location=((VMApplication)getApplicationContext()).currentLocation;
				json.put("city", location.getName());
				json.put("lng", String.valueOf(location.getLongitude()));
				json.put("lat", String.valueOf(location.getLatitude()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("functionId", "catList");
		// The JSON is sent as the form parameter body, alongside functionId.
		params.put("body", json.toString());
		Logger.info("info", "======paramas===="+params.toString());
		RequestHelper.postWithUserAgent(ServiceProjectActivity.this, "https://gateway.carservice.example/client", params, new ServiceProjectHttpHandler(ServiceProjectActivity.this));
	}
	
	/**
	 * Success needs code "0" and a non-empty data array, and categories is cleared only then, so
	 * an error or empty reply keeps the previous list. Each entry becomes a ServiceCategory with
	 * cat_type as its code and cat_type_name as its name; its sub_cat_type children become
	 * ServiceItems, and an absent child array gives an empty list. Any exception posts
	 * STATE_ERROR. For example, two entries whose first has three children give two categories and
	 * a right list of three items.
	 */
	void parseCategories(JSONObject json){
		try {
			String code=json.getString("code");
			JSONArray dataArray=json.isNull("data")?null:json.getJSONArray("data");
			if("0".equals(code) && dataArray!=null && dataArray.length()>0){
				categories.clear();
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject json_obj=dataArray.getJSONObject(i);
					String cat_type=json_obj.getString("cat_type");
					String titleName=json_obj.getString("cat_type_name");
					JSONArray serviceArray=json_obj.isNull("sub_cat_type")?null:json_obj.getJSONArray("sub_cat_type");
					subCategories = new ArrayList<ServiceItem>();
					if(serviceArray!=null && serviceArray.length()>0){
						for (int j = 0; j < serviceArray.length(); j++) {
							JSONObject obj=serviceArray.getJSONObject(j);
							long catId=obj.getLong("catId");
							String itemName=obj.getString("itemName");
							ServiceItem serviceProject=new ServiceItem();
							// catId is kept in the price field; onItemClick reads it back with
							// getPrice for the CatId extra.
							serviceProject.setPrice(catId);
							serviceProject.setName(itemName);
							subCategories.add(serviceProject);
						}
					}
					
					Logger.info("info", "=====sublist  size==="+subCategories.size());
					ServiceCategory category=new ServiceCategory();
					category.setName(titleName);
					category.setCode(cat_type);
					category.setModels(subCategories);
					categories.add(category);
				}
				categoryData=new ServiceCategoryData();
				categoryData.setBrands(categories);
				handler.obtainMessage(STATE_SUCCESS).sendToTarget();
			}else if("0201".equals(code)){
				handler.obtainMessage(STATE_EMPTY).sendToTarget();
			}else{
				handler.obtainMessage(STATE_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(STATE_ERROR).sendToTarget();
			Logger.info("info", "=======解析异常====="+e);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_SUCCESS:
				loadingLayout.setVisibility(View.GONE);
				subjectListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.GONE);
				// New adapters are built on every success, and the first category is marked
				// selected with its items shown. STATE_SUCCESS is sent only after a non-empty
				// array has been fully parsed, so categories.get(0) exists here.
				categoryAdapter=new SubjectServiceAdapter(ServiceProjectActivity.this, categories);
				subjectListView.setAdapter(categoryAdapter);
				selectedItems.put(0, categories.get(0));
				subCategoryAdapter=new SubjectServiceSubAdapter(ServiceProjectActivity.this, categories.get(0).getModels());
				subListView.setAdapter(subCategoryAdapter);
				break;
			case STATE_ERROR:
				loadingLayout.setVisibility(View.GONE);
				subjectListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.VISIBLE);
				break;
			case STATE_EMPTY:
				loadingLayout.setVisibility(View.GONE);
				subjectListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				failureLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			closeWithAnimation();
			break;
		case R.id.layout_service_project_loading_failure:
			// Retries without switching views; the failure view stays until handler receives a new
			// state.
			loadCategories();
			break;
		case R.id.btn_change_city:
			Intent intent=new Intent(getApplicationContext(), CoopCityActivity.class);
			// Request code 500 ties this launch to the reload in onActivityResult.
			startActivityForResult(intent, 500);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
		case R.id.listview_subject_service:
			// A holder is built from the tapped row to read its radio button. A row that is
			// already checked changes nothing.
			SubjectServiceAdapter.SubjectViewHolder holder=new SubjectServiceAdapter.SubjectViewHolder(view);
			boolean isSelected=holder.radioButton.isChecked();
			if(!isSelected){
				holder.radioButton.setChecked(true);
				selectedItems.clear();
				selectedItems.put(position, categories.get(position));
				categoryAdapter.notifyDataSetChanged();
				// The right-list adapter keeps its instance and only receives the new category's
				// items.
				subCategoryAdapter.setSubjects(categories.get(position).getModels());
				selectedPosition=position;
			}
			break;
		case R.id.listview_sub_subjects_service:
			// Item positions index the items of the category at selectedPosition, so they match
			// what the right list shows.
			Logger.info("info", "=======position====="+position+"====nbame======"+categories.get(selectedPosition).getModels().get(position).getName());
			Intent intent=new Intent(getApplicationContext(), SubServiceListNewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putLong("CatId", categories.get(selectedPosition).getModels().get(position).getPrice());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		
		
	}
	
	private void registerFinishReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("autoActFinish");
		registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver(){
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFinishReceiver();
		emptyImageView.setImageDrawable(null);
		// The drawable is removed from the view and its callback cleared before the bitmap is
		// recycled, so nothing draws the recycled bitmap afterwards.
		emptyDrawable.setCallback(null);
		emptyDrawable.getBitmap().recycle();
	}
	
	private void closeWithAnimation(){
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeWithAnimation();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries data triggers a reload, which reads the city preferences
		// again.
		if(requestCode==500 && data!=null){
			loadCategories();
		}
	}
}
