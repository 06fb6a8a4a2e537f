/*
 * Shows a grid of accessory categories that it fetches from the server when it opens. onCreate
 * binds the views and sets up the adapter over the shared accessories list, then posts the request
 * with a MoreAccessoriesResponseHandler bound to this activity. parseResponse refills that same
 * list and reports success, empty or failure by posting a message to handler. Tapping the failure
 * layout shows the loading layout and sends the request again.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.MaintainItemAdapter;
import com.jd.vehicelmanager.bean.CategoryInfo;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAccessoriesActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridView;
	private final static int MSG_SUCCESS = 1;
	public final static int MSG_FAILURE = 2;
	private final static int MSG_EMPTY = 3;
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	/**
	 * The adapter holds this exact list object, so parseResponse clears and refills it in place
	 * rather than replacing it.
	 */
	ArrayList<CategoryInfo> accessories = new ArrayList<CategoryInfo>();
	MaintainItemAdapter accessoryAdapter;
	String carModelId;
	public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
	/**
	 * Field initializers run before onCreate, so this listener already exists when initViews
	 * attaches it to the grid.
	 */
	AdapterView.OnItemClickListener itemClickListener = new  MoreAccessoriesItemClickListener(this);
	
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_accessories_activity);
		initViews();
		// The views must be bound before the request goes out, because the reply can arrive any
		// time after this call.
		requestAccessories();
	}
	private void initViews(){
		gridView = (GridView)findViewById(R.id.gridview);
		((TextView)findViewById(R.id.tv_title_model_text)).setText("专属配件");
		((ImageButton)findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		loadingLayout  = (RelativeLayout)findViewById(R.id.layout_order_center_loading);
		failureLayout = (LinearLayout)findViewById(R.id.layout_order_center_loading_failure);
		failureLayout.setOnClickListener(this);
		noDataLayout = (RelativeLayout)findViewById(R.id.layout_order_center_nodata);
		
		// A ColorDrawable with color 0 is fully transparent, so grid cells show no press
		// highlight.
		gridView.setSelector(new ColorDrawable(0));
		accessoryAdapter = new MaintainItemAdapter(MoreAccessoriesActivity.this, accessories);
		gridView.setAdapter(accessoryAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		// The key is spelled "carModleId" and must match the sender's spelling; if the extra is
		// absent this is null.
		carModelId =  getIntent().getStringExtra("carModleId");
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	//parse data
	void parseResponse(JSONObject data){
		try {
			String code = data.getString("code");
			JSONArray accessoriesArray = data.isNull("data")?null:data.getJSONArray("data");
			if("0".equals(code)&&accessoriesArray!=null){
				accessories.clear();
				if(accessoriesArray.length()!=0){
					for(int i=0;i<accessoriesArray.length();i++){
						JSONObject accessoryObject = accessoriesArray.getJSONObject(i);
						CategoryInfo info = new CategoryInfo(accessoryObject);
					  	accessories.add(info);
				    }
	                handler.obtainMessage(MSG_SUCCESS).sendToTarget();
	            }else{//extremity condtion
	            	handler.obtainMessage(MSG_EMPTY).sendToTarget();
	            }
			  }else{
				handler.obtainMessage(MSG_FAILURE).sendToTarget();
			    }
			} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(MSG_FAILURE).sendToTarget();
		}
		
	}
	//request data
	private void requestAccessories(){
		// Starts from the shared device parameters, then adds functionId "carMaintain" and a JSON
		// body holding queryType "30".
		RequestParams param = DeviceUtil.buildCommonParams(this);
		JSONObject objectJsonObject = new JSONObject();
		try {
			objectJsonObject.put("queryType", "30");
		} catch (Exception e) {
		}
		param.put("functionId", "carMaintain");
		param.put("body",objectJsonObject.toString());
		Logger.info("info","======paramas===="+param.toString());
		RequestHelper.postWithUserAgentCallback(this, "https://gw.car.example/client", param, new MoreAccessoriesResponseHandler(this));
		
	}
	@Override
	public void onClick(View av) {
    	switch (av.getId()) {
		case R.id.ib_title_model_back:
			 goBack();
			break;
		case R.id.layout_order_center_loading_failure:
			// Showing the loading layout before the retry gives feedback while the request is in
			// flight.
			failureLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			requestAccessories();
			break;

		default:
			break;
		}
    	
	}
	private void goBack(){
		this.finish();
		// Called after finish so that the exit plays the slide-to-the-right animation.
		this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	Handler handler = new MoreAccessoriesHandler(MoreAccessoriesActivity.this);
}
