/*
 * Shows the user's service codes as a paged list. loadPage posts a request for one page of ten
 * entries. parseResponse turns the reply into TradeInfo rows appended to serviceNumbers and sends
 * STATE_SUCCESS, STATE_ERROR or STATE_NO_DATA to handler, which switches between the loading,
 * failure, empty and list views. The refresh listener field, RefreshReceiver and the retry click
 * share pageIndex, isLoading and serviceNumbers. Each reset clears the rows and sets pageIndex
 * back to 1 before loading, so pages are otherwise only appended.
 */
package com.jd.vehicelmanager.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ServiceNumAdapter;
import com.jd.vehicelmanager.bean.TradeInfo;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：服务码列表界面
 */
public class ServiceNumtActivity extends  BaseActivity implements OnClickListener,OnItemClickListener{
	
	/**
	 * Message codes for handler, each one more than the last, giving 1, 2 and 3.
	 */
	private static final int STATE_SUCCESS=1;
	static final int STATE_ERROR=STATE_SUCCESS+1;
	private static final int STATE_NO_DATA=STATE_ERROR+1;
	
	private RelativeLayout titleBar;
	
	RelativeLayout loadingLayout;
	LinearLayout failureLayout;
	RelativeLayout noDataLayout;
	PullToRefreshListView listView;
	
	/**
	 * Handed to the adapter in initData. It is filled and cleared in place, so the adapter keeps
	 * the same list and only needs notifyDataSetChanged.
	 */
	List<TradeInfo> serviceNumbers;
	ServiceNumAdapter adapter;
	
	/**
	 * Set back to false after a successful or failed page and on every reset.
	 */
	boolean isLoading=false;
	/**
	 * Page count taken from the last successful reply; it stays 1 until a reply arrives.
	 */
	int totalPage=1;
	/**
	 * Page last requested. STATE_ERROR steps it back by one when above 1, so a failed load of page
	 * 3 leaves it at 2.
	 */
	int pageIndex=1;
	
	private RefreshReceiver refreshReceiver=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_num);
		init();
	}
	
	/**
	 * Views are bound first because initData attaches the adapter to listView. The first page is
	 * requested only after both steps, so the adapter is already in place when a reply arrives.
	 */
	private void init(){
		bindViews();
		initData();
		loadPage(pageIndex);
	}
	
	private void bindViews(){
		titleBar=(RelativeLayout)findViewById(R.id.layout_service_num_titlebar);
		((ImageButton)titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		((TextView)titleBar.findViewById(R.id.tv_title_model_text)).setText("服务码");
		
		loadingLayout=(RelativeLayout)findViewById(R.id.layout_service_num_loading);
		failureLayout=(LinearLayout)findViewById(R.id.layout_service_num_loading_failure);
		failureLayout.setOnClickListener(this);
		
		noDataLayout=(RelativeLayout)findViewById(R.id.layout_service_num_nodata);
		((ImageView)noDataLayout.findViewById(R.id.iv_nodata_icon)).setImageDrawable(getResources().getDrawable(R.drawable.empty_default));
		((TextView)noDataLayout.findViewById(R.id.tv_nodata_tip)).setText(R.string.no_servicenum);
		
		listView=(PullToRefreshListView)findViewById(R.id.list_service_num);
		// Only pulling up from the bottom triggers the listener, which loads the next page.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new ServiceNumtRefreshListener(this));
	}
	
	private void initData(){
		// Registered here and unregistered in onDestroy, giving one registration per activity
		// instance.
		refreshReceiver=new RefreshReceiver();
		registerRefreshReceiver();
		serviceNumbers=new ArrayList<TradeInfo>();
		ListView list=listView.getRefreshableView();
		adapter=new ServiceNumAdapter(ServiceNumtActivity.this, serviceNumbers);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}
	
	/**
	 * 请求服务码接口
	 * @param pageIndex
	 */
	void loadPage(int pageIndex){
		// The page number and a fixed page size of ten go in a JSON body, while functionId is a
		// plain request parameter passed separately. A failed put is ignored, so the body then
		// lacks that key.
		RequestParams params=new RequestParams();
		JSONObject json=new JSONObject();
		try{
			json.put("pageIndex", pageIndex);
			json.put("pageSize", 10);
		}catch(Exception ex){}
		params.put("functionId", "code");
		// The reply goes to a ServiceNumtHttpHandler built with this activity. Nothing here
		// changes the views; that happens only through handler.
		RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "https://gateway.carservice.example/client", json.toString(), params, new ServiceNumtHttpHandler(this));
	}
	
	/**
	 * 解析服务码列表
	 * @param json
	 */
	void parseResponse(JSONObject json){
		
		try {
			// Success needs code "0" and a non-null data object. Any other code, missing data or a
			// parse exception, such as a missing key in one item, ends in STATE_ERROR; items
			// parsed before the exception stay in serviceNumbers. A success with an absent or
			// empty locCodeInfoList ends in STATE_NO_DATA.
			String code=json.getString("code");
			JSONObject data=json.isNull("data")?null:json.getJSONObject("data");
			if("0".equals(code) && data!=null){
				totalPage=data.getInt("totalPage");
				JSONArray itemArray=data.isNull("locCodeInfoList")?null:data.getJSONArray("locCodeInfoList");
				if(itemArray!=null && itemArray.length()>0){
					// Items are appended after those of earlier pages; only the reset paths clear
					// the list.
					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject item=itemArray.getJSONObject(i);
						// The order id is stored as a decimal string in the brand field, so 12345
						// becomes "12345".
						String date=item.getLong("orderId")+"";
						String product=item.getString("codeStatusDesc");
						int cosNumber=item.getInt("codeStatus");
						String serviceNumber=item.getString("pwdNumber");
						String location=item.getString("consumeShopName");
						String role=item.getString("name");
						String enDate=item.getString("codeExpiryDateEnd");
						
						TradeInfo t=new TradeInfo();
						t.setBrand(date);
						// The flag is stored inverted. codeStatus 1 gives availableFlag false,
						// which onItemClick treats as openable; codeStatus 2 gives true, and a tap
						// on that row does nothing.
						if(cosNumber==1){//=1 表示可以点击，否则不能点击
							t.setAvailableFlag(false);
						}else{
							t.setAvailableFlag(true);
						}
						t.setSellerAddress(product);
						t.setServiceNumber(serviceNumber);
						t.setYear(location);
						t.setLicensePlate(role);
						t.setDrive(enDate);
						serviceNumbers.add(t);
					}
					// View changes are posted through handler rather than made here. handler was
					// created with the activity, so they run on that thread's looper.
					handler.obtainMessage(STATE_SUCCESS).sendToTarget();
				}else{
					Logger.info("info", "=====无数据====");
					handler.obtainMessage(STATE_NO_DATA).sendToTarget();
				}
			}else{
				Logger.info("info", "=====错误===");
				handler.obtainMessage(STATE_ERROR).sendToTarget();
			}
		} catch (Exception e) {
			Logger.info("info", "====异常====" + e);
			handler.obtainMessage(STATE_ERROR).sendToTarget();
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Each state stops the pull-to-refresh animation with onRefreshComplete.
			switch (msg.what) {
			case STATE_SUCCESS:
				loadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				failureLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				isLoading =false;
				break;
			case STATE_ERROR:
				loadingLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				listView.onRefreshComplete();
				// For example, 3 becomes 2, while 1 stays 1.
				if(pageIndex>1){
					pageIndex--;
				}
				isLoading=false;
				break;
			case STATE_NO_DATA:
				loadingLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Performs the same reset as RefreshReceiver: clear the rows, redraw, return to page 1, then
	 * request it.
	 */
	OnRefreshListener<ListView> refreshListener=new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			serviceNumbers.clear();
			adapter.notifyDataSetChanged();
			pageIndex=1;
			isLoading=false;
			loadPage(pageIndex);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(NetworkUtil.isConnected(getApplicationContext())){
			// Adapter positions run one ahead of serviceNumbers indexes, so position 1 reads
			// element 0. Without a network connection no detail screen opens and a toast is shown
			// instead.
			TradeInfo trade=serviceNumbers.get(position-1);
			if(!trade.isAvailableFlag()){
				Intent intent=new Intent(getApplicationContext(), ServiceNumDetail.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("TradeInfo", trade);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		}else{
			ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
		}
	}
	
	private class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any intent with the "refreshservicenumcenter" action triggers a full reload from
			// page 1.
			if(intent!=null){
				serviceNumbers.clear();
				adapter.notifyDataSetChanged();
				pageIndex=1;
				isLoading=false;
				loadPage(pageIndex);
			}
		}
	}
	
	private void registerRefreshReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("refreshservicenumcenter");
		registerReceiver(refreshReceiver, filter);
	}
	
	private void unregisterRefreshReceiver(){
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterRefreshReceiver();
	}
	
	/**
	 * overridePendingTransition follows finish so that the slide applies to the closing
	 * transition.
	 */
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_title_model_back:
			closeWithAnimation();
			break;
		// Retry hides the failure view, shows the loading view and requests the current pageIndex
		// again.
		case R.id.layout_service_num_loading_failure:
			failureLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadPage(pageIndex);
			break;
		default:
			break;
		}
	}

}
