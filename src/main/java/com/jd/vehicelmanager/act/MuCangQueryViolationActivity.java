/*
 * Runs the traffic-violation query screen: a form for plate province abbreviation, plate number,
 * engine number, frame number and city, sent as one JSON body to a gateway. Setup runs in a fixed
 * chain from onCreate: the province map is built, then the views, then the form is filled from the
 * first saved vehicle or, failing that, from preferences or the device location. The chosen city
 * decides through setInputLengths or onActivityResult whether the engine and frame rows are shown
 * and required, and checkInput and queryViolation read those flags. The response handler calls
 * handleQueryResponse, which turns the reply into MSG_* messages for resultHandler; a reply with
 * an auth image leads to a second query that sends carId and authCode.
 */
package com.jd.vehicelmanager.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CarBelongAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.LocationInfo;
import com.jd.vehicelmanager.bean.VehicleInfo;
import com.jd.vehicelmanager.bean.ViolationCity;
import com.jd.vehicelmanager.bean.ViolationCityResult;
import com.jd.vehicelmanager.bean.ViolationRecord;
import com.jd.vehicelmanager.carttemp.AuthCodeView;
import com.jd.vehicelmanager.dao.CarInfoDao;
import com.jd.vehicelmanager.util.BitmapUtil;
import com.jd.vehicelmanager.util.HttpUtil;
import com.jd.vehicelmanager.util.InputTransformationMethod;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferenceStore;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 违章查询
 * 
 */
public class MuCangQueryViolationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes sent to resultHandler by handleQueryResponse: MSG_ERROR and MSG_SUCCESS carry
	 * a payload (a message string or the city result list), MSG_PARTIAL_RESULT carries the list up
	 * to the first city that needs an auth code, and MSG_NO_DATA and MSG_PROGRESS carry none.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_PROGRESS = 2;
	private static final int MSG_NO_DATA = 3;
	private static final int MSG_ERROR = 4;
	private static final int MSG_PARTIAL_RESULT = 5;

	/** 默认的车牌省份简称 */
	public static String defaultPlateAbbr = "京";

	private RelativeLayout titleLayout;

	/** 选择城市的布局 */
	private RelativeLayout citySelectLayout;
	/** 引擎布局 */
	private RelativeLayout engineLayout;
	/** 车架布局 */
	private RelativeLayout vinLayout;
	/** 车架布局底部的一条线 */
	private View frameLine;
	/** 城市 */
	TextView cityText;
	/** 车牌省份简称 */
	TextView carBelongText;
	/** 车牌号 */
	EditText carNumEdit;
	/** 发动机号 */
	EditText engineNumEdit;
	/** 车架号 */
	EditText frameNumEdit;
	/** 引擎编号提示 */
	private ImageView engineTipIcon;
	/** 车架号提示信息 */
	private ImageView frameTipIcon;
	/** 查询整个界面上加载的布局 */
	RelativeLayout loadingLayout;

	/** 查询操作 */
	private Button queryButton;
	/** 认证码图片 */
	private ImageView authImage;
	/** 刷新认证码 按钮 */
	private ImageView refreshAuthIcon;
	/** 车辆类型下拉框中列表框 */
	private View carBelongPopupView;
	/** 省份简称选择弹出框 */
	PopupWindow carBelongPopup;
	CarBelongAdapter carBelongAdapter;
	private PopupWindow tipPopup;
	private Bitmap authBitmap;
	private PopupWindow authPopup;

	private ImageView tipImage;

	private boolean isFirstQuery = true;
	private boolean isFirstLoad = true;
	/**
	 * Written by setInputLengths and by the city-picker result, and read by checkInput and
	 * queryViolation, so visibility, validation and the request body all follow the same two
	 * flags.
	 */
	private boolean vinRequired = false;
	private boolean engineRequired = false;
	private String cityCode = null;
	/**
	 * Filled by applyCityRules with the cityid of the matching city; it stands in for the city
	 * whenever selectedCity carries no id, as it does after loading a saved vehicle.
	 */
	String defaultCityId = "";
	/** 查 违章 时候需要的车辆ID */
	private String carId = "";
	/** 认证码 */
	String authCode;
	/** vin ein */
	private View vinEinTipView;
	
	/** 下载app */
	private TextView downloadAppText;

	private Handler popupHandler = new PlateSearchHandler(this);
	/**
	 * Receives the MSG_* codes produced by handleQueryResponse.
	 */
	Handler resultHandler = new ViolationResultHandler(this);
	AdapterView.OnItemClickListener carBelongItemListener = new CitySelectListener(this);

	/** 上次保存的一条车辆信息 */
	private VehicleInfo savedCarInfo;
	private CarInfoDao carInfoDao;
	private PreferenceStore preferenceStore;
	private CityChangeReceiver cityReceiver;
	/** 定位信息 */
	private LocationInfo locationInfo;

	/**
	 * Its id stays null when the form is filled from a saved vehicle or the device location, which
	 * is why the query and auth paths fall back to defaultCityId.
	 */
	ViolationCity selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_violate);
		// This single call builds the whole screen, because initProvinceAbbrMap goes on to call
		// initViews and loadCarInfo; the map and the views must both exist before loadCarInfo
		// writes into them.
		initProvinceAbbrMap();
	}

	/**
	 * Hashtable<String,String> 创建 省份和缩写的 对应关系
	 */
	private void initProvinceAbbrMap() {
		// Keys are province names and values the one-character plate abbreviations; loadCarInfo
		// searches it in both directions and the city broadcast looks up a province name in it.
		provinceAbbrMap = new Hashtable<String, String>();
		provinceAbbrMap.put("北京", "京");
		provinceAbbrMap.put("天津", "津");
		provinceAbbrMap.put("重庆", "渝");
		provinceAbbrMap.put("上海", "沪");
		provinceAbbrMap.put("河北", "冀");
		provinceAbbrMap.put("山西", "晋");
		provinceAbbrMap.put("辽宁", "辽");
		provinceAbbrMap.put("吉林", "吉");
		provinceAbbrMap.put("黑龙江", "黑");
		provinceAbbrMap.put("江苏", "苏");
		provinceAbbrMap.put("浙江", "浙");
		provinceAbbrMap.put("安徽", "皖");
		provinceAbbrMap.put("福建", "闽");
		provinceAbbrMap.put("江西", "赣");
		provinceAbbrMap.put("山东", "鲁");
		provinceAbbrMap.put("河南", "豫");
		provinceAbbrMap.put("湖北", "鄂");
		provinceAbbrMap.put("湖南", "湘");
		provinceAbbrMap.put("广东", "粤");
		provinceAbbrMap.put("海南", "琼");
		provinceAbbrMap.put("四川", "川");
		provinceAbbrMap.put("贵州", "贵");
		provinceAbbrMap.put("云南", "云");
		provinceAbbrMap.put("陕西", "陕");
		provinceAbbrMap.put("甘肃", "甘");
		provinceAbbrMap.put("青海", "青");
		provinceAbbrMap.put("台湾", "台");
		provinceAbbrMap.put("内蒙古", "蒙");
		// Views are bound before loadCarInfo because loadCarInfo fills the edit texts and sets the
		// row visibility.
		initViews();
		loadCarInfo();
	}

	/**
	 * 设置onclick listenner 初始化 下拉框界面
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 加载整个界面上加载的布局
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_query_violate_loading);
		// While the loading overlay is visible its touch listener consumes every touch, so the
		// form below cannot be used during a query.
		loadingLayout.setOnTouchListener(new LoadingTouchListener());
		// 初始化 标题栏
		titleLayout = (RelativeLayout) findViewById(R.id.layout_queryviolate_title);
		TextView tvTitle = (TextView) titleLayout
				.findViewById(R.id.tv_title_model_text);
		tvTitle.setText("违章查询");
		ImageButton ibBack = (ImageButton) titleLayout
				.findViewById(R.id.ib_title_model_back);
		ibBack.setOnClickListener(this);

		// 初始化控件
		citySelectLayout = (RelativeLayout) findViewById(R.id.layout_city_select);
		citySelectLayout.setOnClickListener(this);
		// 引擎否
		engineLayout = (RelativeLayout) findViewById(R.id.engine_layout);
		// 车架否
		vinLayout = (RelativeLayout) findViewById(R.id.frame_layout);
		frameLine = findViewById(R.id.frame_line);

		cityText = (TextView) findViewById(R.id.tv_query_violate_city);

		carBelongText = (TextView) findViewById(R.id.tv_car_belong);
		carBelongText.setOnClickListener(this);

		carNumEdit = (EditText) findViewById(R.id.edit_car_num);
		carNumEdit.setTransformationMethod(new InputTransformationMethod());

		engineNumEdit = (EditText) findViewById(R.id.et_engine_num);
		engineNumEdit.setTransformationMethod(new InputTransformationMethod());

		engineTipIcon = (ImageView) findViewById(R.id.iv_engine_num_tip);
		engineTipIcon.setOnClickListener(this);

		frameNumEdit = (EditText) findViewById(R.id.et_frame_num);
		frameNumEdit.setTransformationMethod(new InputTransformationMethod());

		frameTipIcon = (ImageView) findViewById(R.id.iv_frame_num_tip);
		frameTipIcon.setOnClickListener(this);

		queryButton = (Button) findViewById(R.id.btn_query_violate);
		queryButton.setOnClickListener(this);

		authImage = (ImageView) findViewById(R.id.iv_auth_num);

		refreshAuthIcon = (ImageView) findViewById(R.id.iv_refresh_auth_num);
		refreshAuthIcon.setOnClickListener(this);

		// 下拉框中的列表框
		carBelongPopupView = inflater.inflate(R.layout.popup_car_belong_city,
				null);
		GridView carBelongView = (GridView) carBelongPopupView
				.findViewById(R.id.grid_car_belong);
		// 下拉框中列表框中的取消按钮
		Button cancleButton = (Button) carBelongPopupView
				.findViewById(R.id.btn_popp_car_belong_cancle);
		cancleButton.setOnClickListener(this);
		// The grid's item clicks go to carBelongItemListener, a CitySelectListener bound to this
		// activity.
		carBelongAdapter = new CarBelongAdapter(this);
		carBelongView.setAdapter(carBelongAdapter);
		carBelongView.setOnItemClickListener(carBelongItemListener);

		vinEinTipView = inflater.inflate(R.layout.popup_vadd_tip, null);
		LinearLayout tipRoot = (LinearLayout) vinEinTipView
				.findViewById(R.id.tip_root);
		tipRoot.setOnClickListener(this);
		
		// 初始化 下载app
		downloadAppText = (TextView) this.findViewById(R.id.download_app);
		downloadAppText.setOnClickListener(this);
	}
	
	/**
	 * 加载展示车辆数据
	 */
	private void loadCarInfo() {
		// 加载车辆信息
		carInfoDao = new CarInfoDao(this);
		// A saved vehicle takes priority: when one exists, the values written by saveCarInfo into
		// preferences are not read at all.
		savedCarInfo = carInfoDao.getFirstVehicleByFlag();
		/** 城市名称 */
		String strCartype = null;
		/** 城市Id */
		String strCityId = null;
		/** 车牌号 */
		String strCarNo = "";
		/** 省份简称 */
		String strProAlias = "";
		/** 汽车发动机号 :引擎编号*/
		String strEinNo = "";
		/** 车辆车架号 ：车辆识别代码*/
		String strVinNo = "";
		preferenceStore = new PreferenceStore(
				getApplicationContext(), "violateCarInfo");
		// The receiver is registered here and unregistered in onDestroy, so the two must stay
		// paired.
		cityReceiver = new CityChangeReceiver();
		// 注册广播
		registerCityReceiver();
		// abbreviations and provinceNames are read as parallel arrays: setBelongFromCity takes the
		// abbreviation at the same index as the matching province name.
		abbreviations = getResources().getStringArray(
				R.array.list_abbreviation);
		provinceNames = getResources().getStringArray(
				R.array.list_pro);
		// 存在上次保存的一条车辆信息
		if (savedCarInfo != null) {
			//省份简称
			if (savedCarInfo.getVNumType() != null
					&& !savedCarInfo.getVNumType().equals("")) {
				// 省份的简称
				strProAlias = savedCarInfo.getVNumType();
				// Reverse lookup from the saved abbreviation to its province name, which then
				// serves as the city name; for example a saved "沪" yields "上海". When no value
				// matches, strCartype stays null and the location branch below runs.
				Iterator<Map.Entry<String, String>> it = provinceAbbrMap.entrySet()
						.iterator();
				Map.Entry<String, String> entry;
				while (it.hasNext()) {
					entry = (Map.Entry<String, String>) it.next();
					// 查找简称对应的省份名称
					if(entry.getValue().equals(savedCarInfo.getVNumType())){
						strCartype = entry.getKey();
						break;
					}
				}
			}
			//车牌号
			if (savedCarInfo.getVPlateNum() != null && !savedCarInfo.getVPlateNum().equals("")) {
				strCarNo = savedCarInfo.getVPlateNum();
			}
			//发动机
			if (savedCarInfo.getVEngineNum() != null&& !savedCarInfo.getVEngineNum().equals("")) {
				strEinNo = savedCarInfo.getVEngineNum();
			}
			//车架号
			if (savedCarInfo.getVFrameNum() != null && !savedCarInfo.getVFrameNum().equals("")) {
				strVinNo = savedCarInfo.getVFrameNum();
			}
		} else {
			// 获取已拼接的车牌号字符串
			strCarNo = preferenceStore.getString("carNo", "");
			//城市名称
			strCartype = preferenceStore.getString("cityName", null);
			//id
			strCityId = preferenceStore.getString("cityId", null);
			// These keys are the ones saveCarInfo writes, so this branch restores the last form
			// the user saved.
			strEinNo = preferenceStore.getString("einNo", "");
			strVinNo = preferenceStore.getString("vinNo", "");
			// 车牌号的第一个汉字 
			strProAlias = preferenceStore.getString("proAlias", "");
		}
		// 初始化选择的城市
		selectedCity = new ViolationCity();
		// 城市Id
		selectedCity.setCityId(strCityId);
		// 城市名称
		selectedCity.setCityName(strCartype);

		carNumEdit.setText(strCarNo);
		// Puts the cursor after the restored plate number.
		carNumEdit.setSelection(carNumEdit.getText().toString().length());
		engineNumEdit.setText(strEinNo);
		frameNumEdit.setText(strVinNo);
		carBelongText.setText(strProAlias);
		if (strCartype != null) {
			cityText.setText(strCartype);
			// A known province name and a non-empty abbreviation lead to city rules from the
			// stored city config; otherwise the row lengths come from the saved numbers
			// themselves.
			if (provinceAbbrMap.containsKey(strCartype)&&!"".equals(strProAlias)) {
				//两个必须是对应的 strCartype strProAlias
				carBelongText.setText(provinceAbbrMap.get(strCartype));
				applyCityRules("", strCartype);
			} else {
				// The trimmed length of each saved value becomes the required length; for example
				// a saved engine number "A12345" gives 6, so the engine row shows with the hint
				// for the last 6 digits, while an empty value gives 0 and hides the row.
				int einLenth=0;
				if(!"".equals(strEinNo)){
					einLenth=strEinNo.trim().length();
				}
				int vinLenth = 0;
				if(!"".equals(strVinNo)){
					vinLenth=strVinNo.trim().length();
				}
				setInputLengths(vinLenth, einLenth);
			}
			// 设置citycode 
			String areaStr = readAssetText("area.txt");
			// parseCityCodes compares against cityText, so it must run after cityText has been set
			// above.
			parseCityCodes(areaStr);
		} else {
			// 没有保存的城市时使用定位得到的城市
			locationInfo = ((VMApplication) getApplicationContext()).location;
			if (locationInfo != null && locationInfo.getName() != null) {
				// "市" is stripped from the city and "省" and "市" from the address so they match the
				// map keys; for example an address of "广东省" becomes "广东" and sets the abbreviation
				// to "粤".
				String city = locationInfo.getName().replace("市", "");
				String province = locationInfo.getAddress().replace("省", "");
				String city1 = province.replace("市", "");
				cityText.setText(city);
				applyCityRules("", city);
				if (provinceAbbrMap.containsKey(city1)) {
					carBelongText.setText(provinceAbbrMap.get(city1));
				}
				String areaStr = readAssetText("area.txt");
				parseCityCodes(areaStr);
			}
			
		}
	}
	
	/**
	 * 校验输入的车辆信息
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Checks run in order (city, plate, engine number if required, frame number if required);
		// only the first failure is toasted, and true is returned only when every check passes.
		boolean result = false;
		String cityName = cityText.getText().toString();
		if (cityName == null || "".equals(cityName)) {			
			ToastUtil.showToast(MuCangQueryViolationActivity.this, "所选城市不能为空");
		} else {
			String carNum = carNumEdit.getText().toString();
			if (carNum == null || "".equals(carNum)) {
				ToastUtil.showToast(MuCangQueryViolationActivity.this, "车牌号不能为空");
			} else {
				String einNo = engineNumEdit.getText().toString();
				// The engine and frame checks happen only when the current city requires them;
				// otherwise an empty field is accepted.
				if (engineRequired) {
					if (einNo == null || "".equals(einNo)) {
						ToastUtil.showToast(MuCangQueryViolationActivity.this,
								"发动机号不能为空");
					} else {
						String frameNo = frameNumEdit.getText().toString();
						if (vinRequired) {
							if (frameNo == null || "".equals(frameNo)) {
								ToastUtil.showToast(
										MuCangQueryViolationActivity.this,
										"车架号不能为空");
							} else  {
								result = true;
							}

						} else {
							result = true;
						}
					}
				} else {
					String frameNo = frameNumEdit.getText().toString();
					if (vinRequired) {
						if (frameNo == null || "".equals(frameNo)) {
							ToastUtil.showToast(
									MuCangQueryViolationActivity.this,
									"车架号不能为空");
						} else  {
							result = true;
						}
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 选择 车牌省份简称 点击按钮时 弹出选择框
	 */
	private void showCarBelongPopup() {
		// 隐藏键盘
		hideKeyboard();
		
		// The popup is created once and reused, so later calls just show it again at the bottom of
		// the root layout.
		if (carBelongPopup == null) {
			carBelongPopup = new PopupWindow(carBelongPopupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			carBelongPopup.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#b0000000")));
		}
		carBelongPopup.showAtLocation(
				(View) findViewById(R.id.layout_query_violate_root),
				Gravity.BOTTOM, 0, 0);// 显示
		carBelongPopup.setAnimationStyle(R.style.app_exit_pop);
		carBelongPopup.setOutsideTouchable(false);
		carBelongPopup.setFocusable(true);
		carBelongPopup.update();
	}

	private void showVinTipPopup() {
		
		// 隐藏键盘
		hideKeyboard();
		
		ImageView tipImageView = (ImageView) vinEinTipView.findViewById(R.id.iv_vadd_tip);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.vin_ein);
		final BitmapDrawable bm = new BitmapDrawable(getResources(), b);
		tipImageView.setImageDrawable(bm);

		// As with the plate popup, the tip popup is created once; the bitmap and drawable are
		// decoded again on each call and handed to the dismiss listener together with the image
		// view.
		if (tipPopup == null) {
			tipPopup = new PopupWindow(vinEinTipView, -1, -1);
			tipPopup.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#b0000000")));
		}

		tipPopup.showAtLocation(
				(View) findViewById(R.id.layout_query_violate_root),
				Gravity.CENTER, 0, 0);// 显示
		tipPopup.setAnimationStyle(R.style.pop_in_out);
		tipPopup.setOutsideTouchable(true);
		tipPopup.setFocusable(true);
		tipPopup.update();
		tipPopup.setOnDismissListener(new PopupDismissListener(
				MuCangQueryViolationActivity.this, tipImageView, bm));
	}

	/**
	 * Decodes the Base64 auth image into the form's auth image view and opens the auth-code popup
	 * with the same bitmap.
	 */
	final void loadAuthImage(String imgStr) {
		Bitmap bitmap = BitmapUtil.decodeBase64(imgStr);
		authImage.setImageBitmap(bitmap);
		showAuthPopup(bitmap);
	}
	/**
	 * Reads the whole asset by allocating as many bytes as available() reports and decoding them
	 * as UTF-8; on any failure it returns an empty string, which makes the next JSON parse fail
	 * inside its own catch.
	 */
	private String readAssetText(String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Expects {"data":[{"cities":[{"cityName","cityCode"}]}]} and stores the code of the city
	 * whose name equals cityText; when several entries match, the last one wins, and on a parse
	 * error cityCode keeps its old value.
	 */
	private void parseCityCodes(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray city = obj.getJSONArray("data");
			String cityName;
			String cityCode;
			for (int i = 0; i < city.length(); i++) {
				JSONObject job = city.getJSONObject(i);
				JSONArray citys = job.getJSONArray("cities");
				for (int j = 0; j < citys.length(); j++) {
					JSONObject cityObj = citys.getJSONObject(j);
					cityName = cityObj.getString("cityName");
					cityCode = cityObj.getString("cityCode");
					if (cityText.getText().toString().equals(cityName)) {
						this.cityCode = cityCode;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按车牌号、城市和发动机号构建查询参数
	 */
	private RequestParams buildQueryBody() {
		// Query type "2" with the plate as typed (no province prefix), the selected city id and
		// the lowercased engine number.
		RequestParams params = new RequestParams();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("queryType", "2");
			jsonObj.put("carno", carNumEdit.getText().toString());
			jsonObj.put("city", selectedCity.getCityId());
			jsonObj.put("ein", engineNumEdit.getText().toString().toLowerCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("functionId", "trafficViolation");
		params.put("body", jsonObj.toString());
		return params;
	}

	/**
	 * 按车辆ID和认证码构建查询参数
	 */
	private RequestParams buildAuthQueryBody() {
		// Query type "3" for the auth-code round: it sends the carid returned by the previous
		// reply and the entered authCode instead of plate details.
		RequestParams params = new RequestParams();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("queryType", "3");
			jsonObj.put("carid", carId);
			String city = selectedCity.getCityId();
			// The same fallback as the query button: a selected city without an id uses the one
			// found by applyCityRules.
			if (city == null || "".equals(city)) {
				city = defaultCityId;
			}
			jsonObj.put("city", city);
			jsonObj.put("authcode", authCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("functionId", "trafficViolation");
		params.put("body", jsonObj.toString());
		return params;
	}

	/**
	 * 查询违章的记录
	 * @param city
	 */
	final void queryViolation(String city) {
		RequestParams params;
		// A non-null authCode switches to the auth-code request; otherwise the plate-based body is
		// built.
		if (authCode != null) {
			params = buildAuthQueryBody();
		} else {
			params = buildQueryBody();
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			// 将参数 取出 carType+ carNum 封装成 一个carno
			jsonObj.put("queryType", "2");
			// Plate sent as abbreviation plus number; for example "京" and "A12345" become
			// "京A12345". Engine and frame numbers are lowercased and included only when the city
			// requires them.
			jsonObj.put("carno", carBelongText.getText().toString()+carNumEdit.getText().toString());
			jsonObj.put("city", city);
			if (engineRequired) {
				jsonObj.put("ein", engineNumEdit.getText().toString().toLowerCase());
			}
			if (vinRequired) {
				jsonObj.put("vin", frameNumEdit.getText().toString().toLowerCase());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("functionId", "trafficViolation");
		// Without an auth code, this body replaces the one put by buildQueryBody; with an auth
		// code the body from buildAuthQueryBody is kept.
		if (authCode == null) {
			params.put("body", jsonObj.toString());
		}
		// The reply goes to ViolationQueryResponseHandler, which takes this activity as its
		// target.
		HttpUtil.sendRequest(this, "https://gw.carservice.example/client", params,
						new ViolationQueryResponseHandler(this));
	}

	
	/**
	 * Reads code, result and data from the reply and posts the outcome to resultHandler. A
	 * non-zero code becomes MSG_ERROR with the reply's message, or with an empty string when there
	 * is none.
	 */
	void handleQueryResponse(JSONObject response) {
		try {
			// Parse JSON
			int code = response.getInt("code");
			if (code == 0) {
				String result = response.getString("result");
				// A result other than "Success" is shown as a toast, but parsing still goes on.
				if (result != null && !"Success".equals(result)) {
					ToastUtil.showToast(MuCangQueryViolationActivity.this, result);
				}
				JSONObject obj = response.getJSONObject("data");
				if (obj != null) {
					// carid is stored for a later auth-code query, which sends it in
					// buildAuthQueryBody.
					carId = obj.getString("carid");
					JSONArray citys;
					// A data object with no citys array is an error reported through its own
					// message field.
					if (obj.isNull("citys")) {
						citys = null;
					} else {
						citys = obj.getJSONArray("citys");
					}
					if (citys == null) {
						String tip;
						if (obj.isNull("message")) {
							tip = "";
						} else {
							tip = obj.getString("message");
						}
						resultHandler.obtainMessage(MSG_ERROR, tip)
								.sendToTarget();
					} else {
						if (citys != null && citys.length() > 0) {
							List<ViolationCityResult> list = new ArrayList<ViolationCityResult>();
							for (int i = 0; i < citys.length(); i++) {
								JSONObject cityResult = citys.getJSONObject(i);
								ViolationCityResult group = new ViolationCityResult();
								group.setName(cityResult.getString("cityid"));
								group.setCode(cityResult.getString("cityname"));
								// The per-city authimage string goes into the category field; a
								// non-empty value means that city needs an auth code before its
								// records can be returned.
								group.setCategory(cityResult
										.getString("authimage"));

								JSONArray records = cityResult
										.getJSONArray("violationdata");
								if (records != null&& records.length() > 0) {
									JSONObject recordInfo;
									ViolationRecord tb;
									for (int j = 0; j < records.length(); j++) {
										recordInfo = records.getJSONObject(j);
										tb = new ViolationRecord();
										tb.setTitle(recordInfo
												.getString("recordid"));
										tb.setSubtitle(recordInfo
												.getString("processstatus"));
										tb.setItemCode(recordInfo
												.getString("processstatustext"));
										tb.setDescription(recordInfo
												.getString("content"));
										tb.setUnit(recordInfo
												.getString("location"));
										// pay is read as an int and widened to float; score
										// becomes the quantity.
										tb.setPrice((float) recordInfo
												.getInt("pay"));
										tb.setQuantity(recordInfo.getInt("score"));
										tb.setImageUrl(recordInfo
												.getString("lat"));
										tb.setRemark(recordInfo
												.getString("lng"));
										tb.setStatus(recordInfo
												.getString("time"));
										group.addItem(tb);
									}
								} else {
									// A single city with no records and no auth image means
									// nothing was found: MSG_NO_DATA is sent and no list is
									// posted.
									if (citys.length() == 1 && "".equals(group.getCategory())) {
										resultHandler.obtainMessage(
												MSG_NO_DATA).sendToTarget();
										return;
									}
								}
								// The group is added before the auth check, so the partial list
								// includes the city that asks for the code; for example, with two
								// cities where only the second has an image, both go out with
								// MSG_PARTIAL_RESULT.
								list.add(group);
								// 需要认证码时立即返回
								if (!"".equals(group.getCategory())) {
									// Processing stops at the first city with an auth image, and
									// cities after it are not parsed.
									resultHandler.obtainMessage(
											MSG_PARTIAL_RESULT, list)
											.sendToTarget();
									return;
								}
							}

							// Reached only when no city needed an auth code, so the list holds
							// every city.
							resultHandler.obtainMessage(MSG_SUCCESS, list)
									.sendToTarget();
						} else {
							resultHandler.obtainMessage(MSG_NO_DATA)
									.sendToTarget();
						}
					}
				}
			} else {
				String errorMsg;
				if (response.isNull("message")) {
					errorMsg = "";
				} else {
					errorMsg = response.getString("message");
				}
				resultHandler.obtainMessage(MSG_ERROR, errorMsg).sendToTarget();
			}
		} catch (Exception e) {
			// Any parse failure hides the overlay, so the form does not stay locked, and shows the
			// request-failed toast.
			loadingLayout.setVisibility(RelativeLayout.GONE);
			resultHandler.obtainMessage(MSG_PROGRESS).sendToTarget();
			e.printStackTrace();
		}
	}

	/**
	 * 根据保存的城市配置设置发动机号、车架号的长度要求
	 * @param cityCode
	 * @param cityName
	 */
	private void applyCityRules(String cityCode, String cityName) {
		// The city config is a JSON string stored under "first" in the "other" preferences; when
		// it is empty, this method changes nothing.
		String d = getSharedPreferences("other", Context.MODE_PRIVATE).getString("first", "");
		if (d != null && !"".equals(d)) {
			
			String code;
			JSONArray city = null;
			String name;
			String cid;
			// The lengths stay -1 when no entry's cityname matches, so setInputLengths then hides
			// both rows and makes neither number required.
			int vinLen = -1;
			int einLen = -1;
			try {
				JSONObject obj = new JSONObject(d);
				code = obj.getString("code");
				if (obj.isNull("data")) {
					city = null;
				} else {
					city = obj.getJSONArray("data");
				}
				if (city != null && city.length() > 0) {
					for (int i = 0; i < city.length(); i++) {
						JSONObject job = city.getJSONObject(i);
						name = job.getString("cityname");
						// Names must match exactly and only the first match is used; the match
						// also sets defaultCityId.
						if (name.equals(cityName)) {
							einLen = job.getInt("enginenumlen");
							vinLen = job.getInt("framenumlen");
							cid = job.getString("cityid");
							defaultCityId = cid;
							break;
						}
					}
				} else {
					if ("0".equals(code) && city == null) {
						Logger.info("info", "========无数据=========");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 根据引擎编号、车架号的长度设置hint
			setInputLengths(vinLen, einLen);

		}

	}

	/**
	 * A length above zero shows the row and makes its field required. Below 17 the hint asks for
	 * the last N characters and from 17 up for the full number; for example vinLen 6 asks for the
	 * last 6 characters of the frame number and vinLen 17 for the whole of it.
	 */
	public void setInputLengths(int vinLen, int einLen) {
		if (vinLen > 0) {
			vinRequired = true;
			vinLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			vinRequired = false;
			vinLayout.setVisibility(RelativeLayout.GONE);
		}
		if (einLen > 0) {
			engineRequired = true;
			engineLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			engineRequired = false;
			engineLayout.setVisibility(RelativeLayout.GONE);
		}

		if (einLen < 17) {
			engineNumEdit.setHint("请输入发动机号后" + einLen + "位");
		} else {
			engineNumEdit.setHint("请输入完整发动机号");
		}
		if (vinLen < 17) {
			frameNumEdit.setHint("请输入车架号后" + vinLen + "位");
		} else {
			frameNumEdit.setHint("请输入完整车架号");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the views registered in initViews and in the two popup layouts reach this switch.
		switch (v.getId()) {
		// 标题栏 上的返回按钮
		case R.id.ib_title_model_back:
			finish();
			
			break;
		case R.id.layout_city_select:{

			Intent intent = new Intent(getApplicationContext(),
					SelectCityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("CityName", cityText.getText().toString());
			intent.putExtras(bundle);
			// Request code 99 is the one onActivityResult handles for the returned ViolationCity.
			startActivityForResult(intent, 99);
		break;}
		// carBelongText 车牌省份简称 点击按钮时 弹出选择框
		case R.id.tv_car_belong: {
			showCarBelongPopup();
		}
			break;
		// 发动机提示图标
		case R.id.iv_engine_num_tip: {
			showVinTipPopup();
		}
			break;
		// 车架号提示图标
		case R.id.iv_frame_num_tip: {
			showVinTipPopup();
		}
			break;
		// 查询按钮
		case R.id.btn_query_violate:
				// The query runs only after checkInput passes; a selected city without an id falls
				// back to defaultCityId.
				if (checkInput()) {
					// 隐藏键盘
					hideKeyboard();
					String city = selectedCity.getCityId();
					if (city == null || "".equals(city)) {
						queryViolation(defaultCityId);
					} else {
						queryViolation(city);
					}
				}
			
			break;
			
		// 下载APP
		case R.id.download_app:{
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("http://app.autohome.com.cn/download/wz_baidu_sousuo.apk");
			intent.setData(uri);
			startActivity(intent);
		}
		break;
		// 下拉框点击关闭的按钮
		case R.id.btn_popp_car_belong_cancle:
			// carBelongPopup exists here, because this button lives inside the popup and can only
			// be pressed once showCarBelongPopup has created it.
			carBelongPopup.dismiss();
			break;
		case R.id.tip_root:
			tipPopup.dismiss();
			break;
		}
	}

	/**
	 * 保存当前车辆信息
	 */
	final void saveCarInfo() {
		// Writes under the same keys loadCarInfo reads back when no saved vehicle exists.
		preferenceStore.putString("carNo", carNumEdit.getText().toString());
		preferenceStore.putString("cityName", selectedCity.getCityName());
		preferenceStore.putString("cityId", selectedCity.getCityId());
		preferenceStore.putString("einNo", engineNumEdit.getText().toString());
		preferenceStore.putString("vinNo", frameNumEdit.getText().toString());
		preferenceStore.putString("proAlias", carBelongText.getText().toString());
	}

	/**
	 * 回调函数  拿到选择后的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 300 returns a plate abbreviation under "alias", and 99 returns the
		// ViolationCity chosen in SelectCityActivity.
		if (data != null && requestCode == 100) {
			// 请求码100不做处理
		}
		else if (data != null && requestCode == 300) {
			String archive = data.getExtras().getString("alias");
			carBelongText.setText(archive);
		}
		else if (data != null && requestCode == 99) {
			// Visibility and hints follow the same rules as setInputLengths, from the city's frame and
			// engine number lengths. The frame divider line is toggled as well.
			selectedCity = (ViolationCity) data
					.getSerializableExtra("city");
			if (selectedCity != null) {
				cityText.setText(selectedCity.getCityName());
				// 设置省份简称
				setBelongFromCity(selectedCity);
				// 车架号
				if (selectedCity.getFrameNumLength() > 0) {
					// Unlike setInputLengths, this branch also toggles frameLine with the frame
					// row.
					vinRequired = true;
					vinLayout.setVisibility(RelativeLayout.VISIBLE);
					frameLine.setVisibility(View.VISIBLE);
				}else{
					vinRequired = false;
					vinLayout.setVisibility(RelativeLayout.GONE);
					frameLine.setVisibility(View.GONE);
				}
				// 发动机号
				if(selectedCity.getEngineNumLength()>0){
					engineRequired = true;
					engineLayout.setVisibility(RelativeLayout.VISIBLE);
				}else{
					engineRequired = false;
					engineLayout.setVisibility(RelativeLayout.GONE);
				}
				// 发动机号hint
				if(selectedCity.getEngineNumLength() < 17){
					engineNumEdit.setHint("请输入发动机号后"+selectedCity.getEngineNumLength()+"位");
				}else{
					engineNumEdit.setHint("请输入完整发动机号");
				}
				// 车架号hint
				if(selectedCity.getFrameNumLength() < 17){
					frameNumEdit.setHint("请输入车架号后"+selectedCity.getFrameNumLength()+"位");
				}else{
					frameNumEdit.setHint("请输入完整车架号");
				}
			}
			
		}
	}

	/** Hashtable<String,String> 创建 省份和缩写的 对应关系 */
	private Hashtable<String, String> provinceAbbrMap;
	/** 省份缩写 */
	private String[] abbreviations;
	/** 省份 */
	private String[] provinceNames;

	/**
	 * @param cityName
	 * 
	 *            取得选择城市的 省份简称 设置到 违章查询界面中
	 */
	private void setBelongFromCity(ViolationCity cityName) {
		// Substring match: the first province name that contains the city's province name supplies
		// the abbreviation at the same index, and when nothing matches the abbreviation shown is
		// left as it was.
		int a = 0;
		while (a < provinceNames.length) {
			// 判断 省份数组中 是否包含所选城市的省份
			if (provinceNames[a].contains(cityName.getProvinceName())) {
				String result = abbreviations[a];
				carBelongText.setText(result);
				break;
			}
			a++;
		}
	}

	private class LoadingTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning true consumes the event, which blocks the form only while the overlay is
			// shown.
			return loadingLayout.getVisibility() == RelativeLayout.VISIBLE;
		}
	}

	class CityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent passedIntent) {
			// The fields are updated only when both context and intent are present.
			if (context != null && passedIntent != null) {
				
				// Engine and frame numbers are cleared because their requirements differ by city.
				// The abbreviation is set from the map, which is keyed by province name: the
				// chosen city's province, which the city screen sends along.
				String cityName = passedIntent.getExtras().getString("cityName");
				cityText.setText(cityName);
				// 设置citycode
				cityCode = passedIntent.getExtras().getString("cityCode");
				// 重置字段
				engineNumEdit.setText("");
				frameNumEdit.setText("");
				carBelongText.setText(provinceAbbrMap.get(passedIntent.getExtras().getString("provinceName")));
			}
		}

	}

	/**
	 * 注册 城市选择广播
	 */
	private void registerCityReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Listens for the "violatecityselector" action, which carries cityName, cityCode and
		// provinceName extras.
		intentFilter.addAction("violatecityselector");
		registerReceiver(cityReceiver, intentFilter);
	}

	/**
	 * 取消 广播
	 */
	private void unregisterCityReceiver() {
		unregisterReceiver(cityReceiver);
	}

	/**
	 * 隐藏 键盘
	 */
	private void hideKeyboard() {
		// When no view has focus, getCurrentFocus returns null and the exception is swallowed, so
		// calling this with nothing focused does nothing.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							MuCangQueryViolationActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
			// Ignore the keyboard error
		}
	}

	/**
	 * 销毁时 取消广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerCityReceiver, which runs from loadCarInfo during onCreate.
		unregisterCityReceiver();
		// 注销所有的cookies 
		CookieStore cookieStore = (CookieStore) HttpUtil.getInstance().getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
		// Clears the cookie store of HttpUtil's shared context so that later requests start
		// without them.
		if(cookieStore != null) {
				cookieStore.clear();
		}
		if (authBitmap != null && !authBitmap.isRecycled()) {
			//回收 空间
			authBitmap.recycle();
			authBitmap = null;
		}
		// The field is static and outlives this instance, so it is put back to its default when
		// the screen goes away.
		defaultPlateAbbr = "京";
	}

	/**
	 * Builds a full-screen auth-code popup around the decoded image; the outside-touch and focus
	 * settings are applied before it is shown at the centre of the root layout.
	 */
	private void showAuthPopup(Bitmap bitmap) {
		//自定义组件
		AuthCodeView managerView = new AuthCodeView(
				MuCangQueryViolationActivity.this, bitmap, carNumEdit.getText()
						.toString());
		// A new popup is created on each call and given popupHandler through setTargets. The
		// plate number is passed into the view.
		authPopup = new PopupWindow(managerView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		authPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b0000000")));
		authPopup.setOutsideTouchable(true);
		authPopup.setFocusable(true);
		managerView.setTargets(authPopup, popupHandler);

		authPopup.showAtLocation((View) findViewById(R.id.layout_query_violate_root),
				Gravity.CENTER, 0, 0);

	}

}
