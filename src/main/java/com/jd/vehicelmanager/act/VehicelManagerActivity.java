/*
 * Lists the user's saved cars from the local database and manages them. The list is reloaded from
 * LocalDataDao on every resume. A tap opens VAddActivity for that car, the add button opens it for
 * a new car, and a long press offers deletion. Adding is refused when three cars are saved or the
 * network is down. Deleting keeps the flag on the first remaining car in step and closes the
 * screen when no car is left.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.VehicleListAdapter;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.List;

public class VehicelManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RelativeLayout titleBar;
	private ListView vehicelList;
	private Button addButton;

	private VehicleListAdapter adapter;
	/**
	 * Replaced by a fresh list from the DAO in refreshList; positions in the list view index
	 * directly into it.
	 */
	private List<VehicleModel> models;
	private DisplayImageOptions displayOptions;
	private LocalDataDao modelDao;
	AlertDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvehicel_manager);
		init();
	}

	/**
	 * Reloading here means cars added or changed in VAddActivity show up when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	private void init() {
		initImageOptions();
		initViews();
		initDao();
		StatService.onEvent(this, "vehicelmanger", "查看车型库", 1);
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_myvehicel_titlebar);
		ImageButton ibBack = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text))
				.setText("我的爱车");
		ibBack.setOnClickListener(this);

		vehicelList = (ListView) findViewById(R.id.list_myvehicel);
		addButton = (Button) findViewById(R.id.btn_vehicel_add);
		addButton.setOnClickListener(this);
		vehicelList.setOnItemClickListener(this);
		vehicelList.setOnItemLongClickListener(this);
	}

	private void initDao() {
		modelDao = new LocalDataDao(this);
	}

	/**
	 * Empties the previous list, then loads all vehicles anew and binds a new adapter built on
	 * them.
	 */
	private void refreshList() {
		if (models != null) {
			models.clear();
		}
		models = modelDao.getAllVehicles();
		for (int i = 0; i < models.size(); i++) {
			Logger.info("info", "=====model===" + models.get(i));
		}
		adapter = new VehicleListAdapter(this,
				models, displayOptions);
		vehicelList.setAdapter(adapter);
	}

	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_good_list_icon)
				.showImageForEmptyUri(R.drawable.default_good_list_icon)
				.showImageOnFail(R.drawable.default_good_list_icon)
				.cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(), VAddActivity.class);
		Bundle bundle = new Bundle();
		// FromWhere 3 goes with the chosen model as ModelEntity, while openAddPage sends FromWhere
		// 1 with no model.
		bundle.putInt("FromWhere", 3);
		bundle.putSerializable("ModelEntity", models.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			goBack();
			break;
		case R.id.btn_vehicel_add:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// The limit is three saved cars, checked against the list loaded at the last
				// resume or delete.
				if (models.size() >= 3) {
					ToastUtil.showToast(getApplicationContext(), "最多只可添加三辆爱车，请删除原有车辆重新添加");
					return;
				}
				openAddPage();
			} else {
				ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
			}
			break;
		default:
			break;
		}
	}

	private void openAddPage() {
		Intent intent = new Intent(this, VAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FromWhere", 1);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/** 展示长按item后的删除提示框 */
	private void showDeleteDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		deleteDialog = builder.create();
		deleteDialog.show();
		Window w = deleteDialog.getWindow();
		// The content is set after show(), because show() builds the AlertDialog's own layout,
		// which would otherwise replace it.
		w.setContentView(R.layout.dialog_delete);
		TextView tvTip = (TextView) w.findViewById(R.id.tv_dialog_tip_text);
		tvTip.setText("您确定不是手抖要删除爱车?");
		Button btnYes = (Button) w.findViewById(R.id.btn_dialog_del_yes);
		btnYes.setOnClickListener(new BrandPositionClickListener2(this, position));
		Button btnCancel = (Button) w.findViewById(R.id.btn_dialog_del_cancel);
		btnCancel.setOnClickListener(new DialogCancelListener2(this));
	}

	/**
	 * Removes the car at position from both the list and the database. When other cars remain and
	 * the deleted car's flag is odd, the first remaining car's flag is raised by one and the list
	 * is reloaded; deleting a car flagged 1 while the first remaining car has 2 updates it to 3.
	 * With an even flag, or with only one car, just the removal happens. If no car is left, the
	 * screen finishes. Either way the adapter then gets the list and the dialog closes.
	 */
	final void deleteModel(int position) {
		// 统计用户删除车型的行为
		StatService.onEvent(VehicelManagerActivity.this, "deletecar", "用户删除车型", 1);
		VehicleModel mode = models.get(position);
		if (models != null && models.size() > 1) {
			// 删除的车型标记为奇数时，更新剩余第一辆车的标记
			if (mode.getDefaultDis() % 2 == 1) {
				models.remove(mode);
				modelDao.deleteVehicle(mode.getModelId());
				VehicleModel modeln = models.get(0);
				modelDao.updateVehicleFlag(modeln.getModelId(),
						modeln.getDefaultDis() + 1);
				refreshList();
			} else {
				models.remove(mode);
				modelDao.deleteVehicle(mode.getModelId());
			}

		} else {
			models.remove(mode);
			modelDao.deleteVehicle(mode.getModelId());
		}
		if (models.size() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
		}
		adapter.setVehicles(models);
		deleteDialog.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showDeleteDialog(position);
		// Returning true consumes the long press, so the item click does not fire as well.
		return true;
	}
}
