/*
 * Home screen fragment that shows the stored current vehicle, a grid of service entries and a list
 * of advertisements. Views are bound in onCreateView, and the advertisement adapter and image
 * options are set up once the activity exists. Each onResume re-reads vehicles from
 * VehicleDatabase and refreshes the advertisement list. Advertisements come either from the
 * application object or from a network request whose JSON reply is parsed by
 * handleAdvertisementResponse, stored in the database and announced through a Handler message.
 * Grid and list item clicks open other activities with Bundle extras, and are gated on network
 * availability.
 */
package com.jd.vehicelmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.AllServiceActivity;
import com.jd.vehicelmanager.act.BatteryListActivity;
import com.jd.vehicelmanager.act.DoorMaintainActivity;
import com.jd.vehicelmanager.act.GoodsListActivity;
import com.jd.vehicelmanager.act.StoreListActivity;
import com.jd.vehicelmanager.act.VAddActivity;
import com.jd.vehicelmanager.act.VSelectNewActivity;
import com.jd.vehicelmanager.act.VehicelManagerActivity;
import com.jd.vehicelmanager.act.WebActivity;
import com.jd.vehicelmanager.adapter.ServiceGridAdapter;
import com.jd.vehicelmanager.adapter.ShiftingAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.db.VehicleDatabase;
import com.jd.vehicelmanager.entity.Advertisement;
import com.jd.vehicelmanager.entity.Vehicle;
import com.jd.vehicelmanager.util.HttpClient;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 首页：当前车辆信息、服务入口及活动列表
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private TextView  brandNameText;
	private TextView seriesNameText;
	private TextView  mileageText;
	private TextView buyTimeText;
	/**
	 * Set by refreshCurrentVehicle on each resume and null before the first resume. Its size
	 * decides whether clicks open the existing-vehicle screens or the add-vehicle flow.
	 */
	private List<Vehicle> vehicles;
	private SGridView serviceGrid;
	private ImageView carIcon;
	private LinearLayout addVehicleArea;	
	private LinearLayout carMaintainInfo;
	/**
	 * Result of the key-1 lookup. It is null when that lookup finds nothing, which switches the
	 * header to its add-vehicle prompt.
	 */
	private Vehicle currentVehicle;
	private VehicleDatabase vehicleDb;
	
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Replaced on each refresh by a listener for the vehicle being shown.
	 */
	private ImageLoadingListener currentImageListener=null;
	
	ShiftingAdapter shiftingAdapter;
	SlistView shiftingList ;
	/**
	 * Read by the list click handler, which uses the clicked position as an index into it.
	 */
	List<Advertisement> advertisements;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	} 
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container,false);
		initViews(rootView );
		return rootView;
	}
	
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initShiftingList();
		initDisplayOptions();
	}
	
	
	
	private void initViews(View v){
		shiftingList = (SlistView) v.findViewById(R.id.list_shifting_position);
		shiftingList.setOnItemClickListener(this);
		brandNameText = (TextView) v.findViewById(R.id.tv_brandname);
		seriesNameText=(TextView)v.findViewById(R.id.tv_serisename);
		mileageText = (TextView) v.findViewById(R.id.tv_car_mileage); 
		buyTimeText = (TextView) v.findViewById(R.id.tv_car_buy_time);
	    carIcon=(ImageView)v.findViewById(R.id.iv_icon);
		addVehicleArea =(LinearLayout)v.findViewById(R.id.layout_add_vehicel_area);
		addVehicleArea.setOnClickListener(this);
		carMaintainInfo =(LinearLayout)v.findViewById(R.id.layout_car_maintain_info);
	    serviceGrid =(SGridView)v.findViewById(R.id.grid_servicer);
	    ServiceGridAdapter servicesdapter=new ServiceGridAdapter(getActivity());
	    serviceGrid.setAdapter(servicesdapter);
	    serviceGrid.setOnItemClickListener(this);
	}
	
	
	
	
	
	/**
	 * Creates the database helper and image loader that later refreshes use. The adapter is
	 * attached only when the application already holds at least one advertisement; otherwise
	 * shiftingAdapter stays null here.
	 */
	private void initShiftingList(){
		vehicleDb = new VehicleDatabase(getActivity());
		imageLoader = ImageLoader.getInstance();
		if(((VMApplication)getActivity().getApplication()).getAdvertisements()!=null&&((VMApplication)getActivity().getApplication()).getAdvertisements().size()>0){
			advertisements = ((VMApplication)getActivity().getApplication()).getAdvertisements();
			shiftingAdapter=new ShiftingAdapter(getActivity(), advertisements,displayOptions,imageLoader);
			shiftingList.setAdapter(shiftingAdapter);
		}
	}
	
	
	
	
	
	/**
	 * Both branches hide the maintenance info area. With a vehicle, the header shows brand plus
	 * model, the series, mileage in km and purchase time. The car image loads only when an image
	 * URL is set; otherwise carIcon keeps what it showed before.
	 */
	private void refreshCurrentVehicle(){
		vehicles=vehicleDb.queryVehicles();
		currentVehicle=vehicleDb.queryVehicle(1);
		if (currentVehicle != null) {	
				carMaintainInfo.setVisibility(View.GONE);
				brandNameText.setText(currentVehicle.getBrandName() + currentVehicle.getModelName());
				seriesNameText.setText(currentVehicle.getSeriesName());
				mileageText.setText("当前里程:" + currentVehicle.getMileage()+"公里");
				buyTimeText.setText("购车时间:" + currentVehicle.getBuyTime());
				currentImageListener=new CarImageListener(currentVehicle);
				if(currentVehicle.getImageUrl()!=null){
					imageLoader.displayImage(currentVehicle.getImageUrl(), carIcon, displayOptions,currentImageListener);
				}
		}else{
			// No vehicle was found, so the texts become an add-vehicle prompt and the icon falls
			// back to the bundled logo on a transparent background.
			carMaintainInfo.setVisibility(View.GONE);
			brandNameText.setText(getActivity().getResources().getString(R.string.btn_add_vehicel_text));
			seriesNameText.setText("立即享受专业汽车服务");
			mileageText.setText("");
			buyTimeText.setText("");
			carIcon.setImageResource(R.drawable.car_logo);
			carIcon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}	
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Static, so it keeps no reference to the fragment; it holds only the vehicle whose image is
	 * loading.
	 */
	private static class CarImageListener extends  SimpleImageLoadingListener{

		private Vehicle vehicle;
		public CarImageListener(Vehicle vehicle) {
			this.vehicle = vehicle;
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		if(loadedImage==null){
			
			}else{
				if(!vehicle.getState().equals("0")){
					if(vehicle.getState().equals("1")){
					}
				}
			}
		}
		
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}
		
	}
	
	
	
	
	
	

	@Override
	public void onPause() {
		super.onPause();
		Logger.log("info", "======MainFragment  OnPause=======");
	}
	
	
	
	
	
	/**
	 * Uses the car logo while loading, for an empty URI and on failure. Images are cached on disk
	 * only and decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888. They
	 * fade in over 300 ms and are scaled to the target size.
	 */
	private void initDisplayOptions(){
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.car_logo)
		.showImageForEmptyUri(R.drawable.car_logo)
		.showImageOnFail(R.drawable.car_logo)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	
	
	
	
	
	
	
	
	
	@Override 
	public void onResume() {
		super.onResume();
		Logger.log("info", "=====mainFragment  onResume======");
		// Runs on every resume, so vehicle changes made in the screens opened from here appear
		// when the user comes back.
		refreshCurrentVehicle();
		refreshShiftingList();
	}
	
	
	
	/**
	 * Does nothing while offline. When the application has no advertisement list yet, a request is
	 * sent. Otherwise an existing adapter is told to redraw, but only if the application flags the
	 * list as changed.
	 */
	private void refreshShiftingList(){
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			if(((VMApplication)getActivity().getApplication()).getAdvertisements()==null){
				requestAdvertisements();
			}else{
				if(shiftingAdapter!=null&&((VMApplication)getActivity().getApplication()).isAdvertisementsChanged()){
					shiftingAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_add_vehicel_area:
			// Any stored vehicle leads to the vehicle manager, with no network check. With no
			// vehicle, the add-vehicle screen opens with FromWhere 1 if the network is up; if not,
			// a toast is shown.
			if(null!=vehicles&&vehicles.size()>0){
				Intent intent = new Intent(getActivity(), VehicelManagerActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}else{
				if(NetworkUtil.isNetworkAvailable(getActivity())){
					Intent intent = new Intent(getActivity(), VAddActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("FromWhere", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.slide_out_to_left);
				}else{
					ToastUtil.show(getActivity(), "网络出错，请检查网络配置！");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Module is the grid position plus one, so grid item 3 sends Module 4. FromWhere is 2 here,
	 * unlike the 1 sent from the header area.
	 */
	private void openAddServiceForModule(int position){
		Intent intent = new Intent(getActivity(), VAddActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("FromWhere", 2);
		bundle.putInt("Module", position + 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Module again carries position plus one; grid item 2 sends Module 3.
	 */
	private void openDoorMaintain(int position){
		Intent intent = new Intent(getActivity(), DoorMaintainActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("Module", position + 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	/**
	 * 打折洗车
	 * */
	private void openDiscountCarWash(int position){
		// Records a Baidu statistics event, then opens the store list with IsClearCar true and
		// IsReal false.
		StatService.onEvent(getActivity(), "discountclearcar", "进入打折洗车模块", 1);
		Intent intent=new Intent(getActivity(), StoreListActivity.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("IsReal", false);
		bundle.putBoolean("IsClearCar", true);
		bundle.putString("CataName", "打折洗车");
		bundle.putInt("Module", position + 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	/**
	 * 更换轮胎
	 * */
	private void openChangeTyre(int position){
		StatService.onEvent(getActivity(), "changertyre", "进入更换轮胎模块", 1);
		// With a stored vehicle, the current vehicle's model id goes to the goods list. Without
		// one, the target class name is stored in the static VSelectNewActivity.brandKey, and the
		// add-vehicle flow starts with IsChangeTyreAction, FromWhere 1 and Module set.
		if(vehicles!=null&&vehicles.size()>=1){
			if(null!=vehicles&&vehicles.size()>=1){
				Intent intent=new Intent(getActivity(), GoodsListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("ModelId", currentVehicle.getModelId());
				bundle.putString("CataName", "更换轮胎");
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		}else{		
			VSelectNewActivity.brandKey="com.jd.vehicelmanager.act.GoodsListActivity";
			Intent intent=new Intent(getActivity(), VAddActivity.class);
			Bundle bundle=new Bundle();
			bundle.putBoolean("IsChangeTyreAction", true);
			bundle.putInt("FromWhere", 1);
			bundle.putInt("Module", position + 1);
			bundle.putString("CataName", "更换轮胎");
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}
	/**
	 * 更换蓄电池
	 * */
	private void openChangeBattery(int position){
		StatService.onEvent(getActivity(), "changerbattery", "进入更换蓄电池模块", 1);
		// Same flow as openChangeTyre, but the target is BatteryListActivity. The add-vehicle
		// branch also sets IsChangeTyreAction to true.
		if(vehicles!=null&&vehicles.size()>=1){
			if(null!=vehicles&&vehicles.size()>=1){
				Intent intent=new Intent(getActivity(), BatteryListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("ModelId", currentVehicle.getModelId());
				bundle.putString("CataName", "更换蓄电池");
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		}else{
			
			VSelectNewActivity.brandKey="com.jd.vehicelmanager.act.BatteryListActivity";
			Intent intent=new Intent(getActivity(), VAddActivity.class);
			Bundle bundle=new Bundle();
			bundle.putBoolean("IsChangeTyreAction", true);
			bundle.putInt("FromWhere", 1);
			bundle.putInt("Module", position + 1);
			bundle.putString("CataName", "更换蓄电池");
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}
	
	/**
	 * Opens the service list with IsReal false and Module equal to position plus one.
	 */
	private void openAllService(int position){
		Intent intent=new Intent(getActivity(), AllServiceActivity.class);
		Bundle bundle=new Bundle();
		bundle.putBoolean("IsReal", false);
		bundle.putInt("Module", position + 1);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}
	
	
	
	
	
	
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The network check covers both the service grid and the advertisement list; while
		// offline, every item click only shows a toast.
		if(NetworkUtil.isNetworkAvailable(getActivity())){
		switch (parent.getId()) {
		case R.id.grid_servicer:
		// Grid positions 0 to 5 map to car wash, all services, door maintenance, add vehicle,
		// tyres and battery; any other position does nothing.
		switch (position) {
		case 0:
			openDiscountCarWash(position);
			break;
		case 1:
			openAllService(position);
			break;
		case 2:
			openDoorMaintain(position);
			break;
		case 3:
		openAddServiceForModule(position);
			break;
		case 4:
			openChangeTyre(position);
			break;
		case 5:
			openChangeBattery(position);
			break;
		default:
			break;
		}
			break;
		case R.id.list_shifting_position:
			Intent intent=new Intent(getActivity(),WebActivity.class);
			Bundle bundle=new Bundle();
			// Indexes the advertisements field, which holds either the application's list or the
			// one built from the latest response.
			bundle.putString("CurrentUrl", advertisements.get(position).getUrl());
			bundle.putString("title", "活动详情");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		}else{
			ToastUtil.show(getActivity(),"网络出错，请检查网络配置！");
		}
		
		
	} 
	
	
	/**
	 * The body is a JSON string with queryType "1" and position "2", and functionId names the
	 * advertisement function. If building the JSON fails, the request is still sent without a
	 * body. The reply goes to an AdvertisementCallback built with this fragment.
	 */
	private void requestAdvertisements(){
		RequestParams requestParams =new RequestParams();
		try {
			JSONObject jsonString=new JSONObject();
			jsonString.put("queryType", "1");
			jsonString.put("position", "2");
			requestParams.put("body", jsonString.toString());
		} catch (Exception e) {
		}
		requestParams.put("functionId", "advertisement");
		HttpClient.request("https://gw.car.example/client", requestParams, new AdvertisementCallback(this));
	}
	
	
	/**
	 * 解析活动列表信息
	 * */
	final void handleAdvertisementResponse(JSONObject obj){
		try {
			String code=obj.getString("code");        
			JSONArray adArray= obj.isNull("data")?null:obj.getJSONArray("data");
			if("0".equals(code)&&adArray!=null){
				// Replaced before the length check, so an empty data array leaves the field as an
				// empty list.
				advertisements=new ArrayList<Advertisement>();
				if(adArray.length()>0){
					// Old rows are deleted only when the array has entries, so an empty reply
					// keeps the stored advertisements.
					if(vehicleDb.queryAdvertisements()!=null&&vehicleDb.queryAdvertisements().size()>0){
						vehicleDb.deleteAdvertisements();
					}
					for(int i=0;i<adArray.length();i++){
						JSONObject article=adArray.getJSONObject(i);
						String url=article.isNull("url")?null:article.getString("url");
						// A present img value is prefixed with a fixed image-host path; a null img
						// stays null rather than becoming a bare prefix.
						String img=article.isNull("img")?null:"https://img.cdn.example/car/s200x200_"+article.getString("img");
						String id=article.isNull("id")?null:article.getString("id");
						String title=article.isNull("title")?null:article.getString("title");
						String title2=article.isNull("title2")?null:article.getString("title2");
						Advertisement advertisement=new Advertisement();
						advertisement.setImg(img);
						advertisement.setUrl(url);
						advertisement.setTitle2(title2);
						advertisement.setId(id);
						advertisement.setTitle(title);
						vehicleDb.insertAdvertisement(advertisement);
						advertisements.add(advertisement);
					}
					handler.obtainMessage(3).sendToTarget();
				}else{
					handler.obtainMessage(5).sendToTarget();
				}
			}else{
				handler.obtainMessage(4).sendToTarget();
			}
		} catch (Exception e) {
		}
	} 
	
	
	
	
	/**
	 * Created during field initialization with this fragment; the messages 3, 4 and 5 sent by
	 * handleAdvertisementResponse go to it.
	 */
	Handler handler = new MainHandler(this);
	
	
	
	
	
	
	
	
}
