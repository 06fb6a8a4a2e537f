/*
 * onCreate builds the views and the province popup, then reads the extras; in edit mode (FromWhere
 * 3) it fills the form from "ModelEntity". A model coming back from the picker arrives through
 * onNewIntent and replaces selectedModel. The save button runs saveVehicle, which validates the
 * form, writes selectedModel into the local database, may post it to the server, may open a
 * follow-up screen named by VSelectNewActivity.brandKey, and then closes the page. selectedModel
 * is shared state for the whole flow and must be set before saving; editedCode alone decides
 * whether a save updates a row or adds one.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import net.simonvt.datepicker.DatePickDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加爱车: plate province (grid popup) and number, model (VSelectNewActivity > ... >
 * VModelActivity, which hands the model back through onNewIntent as "SelectedModel"), last
 * maintenance mileage and date (DatePickDialog). The vehicle is kept in the local database (at
 * most three); the first one becomes the default (flag 1) and is sent to the server (functionId
 * "carModel", queryType 8), after which SubmitVehicleResponseHandler marks it submitted (flag 3).
 * Extras: FromWhere (1 add, 2 add for a module, 3 edit "ModelEntity"), IsChangeTyreAction with
 * Module/CataName (afterwards the screen named by VSelectNewActivity.brandKey is opened for the
 * new model).
 */
public class VAddActivity extends BaseActivity implements View.OnClickListener {

	/** Plate province last chosen; kept for the next time the screen is opened. */
	public static String defaultProvince = "京";

	/**
	 * Created in onCreate before the views are built and read by saveVehicle for the duplicate
	 * check, the three-vehicle limit and the write itself.
	 */
	LocalDataDao carDatabase;
	/** The default vehicle after its submission (SubmitVehicleResponseHandler). */
	VehicleModel savedCar;

	/**
	 * Package-private views and popup, reachable by the listener classes in this package that are
	 * given this activity.
	 */
	TextView carBelongText;
	TextView preMaintainTimeText;
	ArrayAdapter<String> cityAdapter;
	PopupWindow cityPopup;

	private TextView modelText;
	private EditText plateNumEdit;
	private EditText mileageEdit;

	/**
	 * Stays 0 when the intent has no extras; only the value 3 changes behaviour in this class.
	 */
	private int fromWhere;
	private boolean isChangeTyreAction;
	private String cataName;
	private int module;
	/** The model picked in VModelActivity, or the vehicle being edited. */
	private VehicleModel selectedModel;
	/** Model id of the vehicle being edited (FromWhere 3), the key of its database row. */
	private String editedCode;

	/**
	 * initViews must run before initData, because initData writes the edited vehicle's plate,
	 * mileage and date into the views it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vadd);
		carDatabase = new LocalDataDao(this);
		initViews();
		initData();
	}

	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_model_text)).setText("添加爱车");

		carBelongText = (TextView) findViewById(R.id.tv_vadd_car_belong);
		// Starts with the static province; in edit mode initData overwrites it with the first
		// character of the stored plate.
		carBelongText.setText(defaultProvince);
		carBelongText.setOnClickListener(this);
		plateNumEdit = (EditText) findViewById(R.id.et_vadd_plate_num);
		modelText = (TextView) findViewById(R.id.tv_vadd_model);
		LinearLayout modelLayout = (LinearLayout) findViewById(R.id.layout_vadd_model);
		modelLayout.setOnClickListener(this);
		mileageEdit = (EditText) findViewById(R.id.et_vadd_mileage);
		preMaintainTimeText = (TextView) findViewById(R.id.tv_vadd_pre_maintain_time);
		preMaintainTimeText.setOnClickListener(this);
		Button saveButton = (Button) findViewById(R.id.btn_vadd_save);
		saveButton.setOnClickListener(this);

		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_car_belong_city, null);
		GridView grid = (GridView) popupView.findViewById(R.id.grid_car_belong);
		Button cancelButton = (Button) popupView.findViewById(R.id.btn_popp_car_belong_cancle);
		cancelButton.setOnClickListener(this);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_good_brand, R.id.tv_popup_good_brand,
				getResources().getStringArray(R.array.list_abbreviation));
		grid.setAdapter(cityAdapter);
		grid.setOnItemClickListener(new BrandSelectListener(this));
		// Focusable popup; the empty ColorDrawable background together with setOutsideTouchable
		// lets a touch outside the grid dismiss it.
		cityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		cityPopup.setBackgroundDrawable(new ColorDrawable());
		cityPopup.setOutsideTouchable(true);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The default of 1 applies only when extras exist but lack the key.
			fromWhere = bundle.getInt("FromWhere", 1);
			isChangeTyreAction = bundle.getBoolean("IsChangeTyreAction", false);
			cataName = bundle.getString("CataName");
			module = bundle.getInt("Module", 0);
			// "ModelEntity" is read only in edit mode; its model id becomes editedCode, the key of
			// the row that a later save updates.
			if (fromWhere == 3) {
				selectedModel = (VehicleModel) bundle.getSerializable("ModelEntity");
			}
		}
		if (selectedModel != null) {
			editedCode = selectedModel.getModelId();
			((TextView) findViewById(R.id.tv_title_model_text)).setText("编辑爱车");
			showModel();
			String plate = selectedModel.getVPlateNum();
			// The plate is split after its first character, e.g. "京A12345" gives "京" for the
			// province and "A12345" for the number; a plate of one character or less leaves both
			// fields as they are.
			if (plate != null && plate.length() > 1) {
				carBelongText.setText(plate.substring(0, 1));
				plateNumEdit.setText(plate.substring(1));
			}
			// saveVehicle stores -1 for an empty mileage, so this check keeps a blank mileage
			// blank when the vehicle is edited again.
			if (selectedModel.getPreMaintainMileage() > 0) {
				mileageEdit.setText(String.valueOf(selectedModel.getPreMaintainMileage()));
			}
			String date = selectedModel.getPreMaintainDate();
			// Only a date with exactly three dash-separated parts is shown, e.g. "2015-3-1"
			// becomes "2015年3月1日", the reverse of pickedDate.
			if (date != null && date.split("-").length == 3) {
				String[] parts = date.split("-");
				preMaintainTimeText.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		VehicleModel model = (VehicleModel) intent.getSerializableExtra("SelectedModel");
		if (model != null) {
			if (selectedModel != null && fromWhere == 3) {
				// Editing keeps the vehicle's own data and takes the new model.
				model.setVPlateNum(selectedModel.getVPlateNum());
				model.setDefaultDis(selectedModel.getDefaultDis());
			}
			selectedModel = model;
			showModel();
		}
	}

	/**
	 * Joins the non-empty parts with single spaces, e.g. brand "A", series null, year "2015",
	 * model "B" gives "A 2015 B".
	 */
	private void showModel() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { selectedModel.getBrandName(), selectedModel.getSeriesName(),
				selectedModel.getVYear(), selectedModel.getModelName() }) {
			if (s != null && s.length() > 0) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(s);
			}
		}
		modelText.setText(sb.toString());
	}

	/**
	 * Only IsChangeTyreAction is forwarded; the picker screens end by handing the model back to
	 * this activity.
	 */
	private void openModelPicker() {
		Intent intent = new Intent(this, VSelectNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsChangeTyreAction", isChangeTyreAction);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/** "2015年3月1日" -> "2015-3-1"; "" when no date was picked. */
	private String pickedDate() {
		String text = preMaintainTimeText.getText().toString();
		if (!text.contains("年")) {
			return "";
		}
		return text.replace("年", "-").replace("月", "-").replace("日", "");
	}

	/**
	 * Checks run in this order: a model is chosen, the mileage parses, then either the edit path
	 * or the duplicate and limit checks of the add path.
	 */
	private void saveVehicle() {
		if (selectedModel == null || selectedModel.getModelId() == null) {
			ToastUtil.showToast(getApplicationContext(), "请选择车型");
			return;
		}
		// The number is trimmed and upper-cased and the province put in front, e.g. "京" and " a123
		// " give "京A123"; an empty number gives an empty plate even with a province chosen.
		String plateNum = plateNumEdit.getText().toString().trim().toUpperCase();
		String plate = plateNum.length() > 0 ? carBelongText.getText().toString() + plateNum : "";
		// -1 means no mileage was entered.
		long mileage = -1;
		String mileageText = mileageEdit.getText().toString().trim();
		if (mileageText.length() > 0) {
			try {
				mileage = Long.parseLong(mileageText);
			} catch (NumberFormatException e) {
				ToastUtil.showToast(getApplicationContext(), "请输入正确的里程数");
				return;
			}
		}
		selectedModel.setVPlateNum(plate);
		selectedModel.setPreMaintainMileage(mileage);
		selectedModel.setPreMaintainDate(pickedDate());

		// Editing updates the row keyed by the old model id and returns at once, without the
		// duplicate check, the limit or a server submission.
		if (editedCode != null) {
			carDatabase.updateVehicle(selectedModel, editedCode);
			ToastUtil.showToast(getApplicationContext(), "保存成功");
			exitPage();
			return;
		}
		// Duplicates are detected by model id, so the same model cannot be added twice even with
		// different plates.
		if (carDatabase.hasVehicle(selectedModel.getModelId())) {
			ToastUtil.showToast(getApplicationContext(), "该车辆已存在车型库中，请选择别的车型");
			return;
		}
		List<VehicleModel> saved = carDatabase.getAllVehicles(); // null while none is saved
		int count = saved == null ? 0 : saved.size();
		// With three saved vehicles the add is refused before anything is written.
		if (count >= 3) {
			ToastUtil.showToast(getApplicationContext(), "最多只可添加三辆爱车，请删除原有车辆重新添加");
			return;
		}
		// The first vehicle is the default one.
		selectedModel.setDefaultDis(count == 0 ? 1 : 0);
		// The row is written before the server call, so the vehicle stays saved locally even when
		// the request fails or the device is offline.
		carDatabase.saveVehicle(selectedModel);
		StatService.onEvent(this, "addcar", "用户添加车型", 1);
		// Only the first vehicle, the default one, is sent, and only when a network is available
		// at save time.
		if (count == 0 && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			submitVehicle(selectedModel);
		}
		// The toast is shown right away; the submission, if any, completes later through
		// SubmitVehicleResponseHandler.
		ToastUtil.showToast(getApplicationContext(), "添加成功");

		// brandKey holds a fully qualified class name, which Class.forName turns into the screen
		// to open; an empty or null key skips the follow-up screen.
		if (isChangeTyreAction && VSelectNewActivity.brandKey != null && VSelectNewActivity.brandKey.length() > 0) {
			try {
				Intent intent = new Intent(this, Class.forName(VSelectNewActivity.brandKey));
				Bundle bundle = new Bundle();
				bundle.putString("ModelId", selectedModel.getModelId());
				if (cataName != null) {
					bundle.putString("CataName", cataName);
				}
				bundle.putInt("Module", module);
				if (BatteryListActivity.class.getName().equals(VSelectNewActivity.brandKey)) {
					bundle.putInt("FromWhere", 4); // the battery list's filter opens the battery list (source 4)
				}
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				Logger.error("info", "=====no screen " + VSelectNewActivity.brandKey);
			}
		}
		// Every add path that gets this far closes the page, whether or not a follow-up screen was
		// started.
		exitPage();
	}

	/** Sends the default vehicle to the user's account. */
	private void submitVehicle(VehicleModel car) {
		// The common device parameters go first; the vehicle travels as a JSON string under
		// "body", with the function chosen by "functionId".
		RequestParams params = DeviceUtil.buildCommonParams(this);
		JSONObject body = new JSONObject();
		try {
			body.put("queryType", "8");
			body.put("modelId", car.getModelId());
			body.put("modelName", car.getModelName());
			body.put("brandName", car.getBrandName());
			body.put("seriesId", car.getSeriesId());
			body.put("seriesName", car.getSeriesName());
			body.put("plateNum", car.getVPlateNum());
			// Mileage is -1 when none was entered and the date is "" when none was picked.
			body.put("mileage", car.getPreMaintainMileage());
			body.put("maintainDate", car.getPreMaintainDate());
		} catch (Exception e) {
		}
		params.put("functionId", "carModel");
		params.put("body", body.toString());
		RequestHelper.postWithUserAgentCallback(getApplicationContext(), "http://gateway.autoservice.example/client",
				params, new SubmitVehicleResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			exitPage();
			break;
		case R.id.tv_vadd_car_belong:
			// Opens the province grid at the bottom of the window; the anchor view only supplies
			// the window token.
			cityPopup.showAtLocation(carBelongText, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_popp_car_belong_cancle:
			cityPopup.dismiss();
			break;
		case R.id.layout_vadd_model:
			// The picker screens load their lists over the network (VModelActivity requests its
			// models), so they are not opened offline.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				openModelPicker();
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		case R.id.tv_vadd_pre_maintain_time:
			DatePickDialog dialog = new DatePickDialog(this);
			// A new dialog is made on every tap; DatePickDismissListener is handed this activity.
			dialog.setOnDismissListener(new DatePickDismissListener(this));
			dialog.show();
			break;
		case R.id.btn_vadd_save:
			saveVehicle();
			break;
		default:
			break;
		}
	}

	/**
	 * finish with the reverse slide of the one used to open the model picker.
	 */
	private void exitPage() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		// super is not called; exitPage finishes the activity itself and applies the closing
		// animation.
		exitPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a popup that is still showing keeps its window from outliving the activity.
		if (cityPopup != null && cityPopup.isShowing()) {
			cityPopup.dismiss();
		}
	}
}
