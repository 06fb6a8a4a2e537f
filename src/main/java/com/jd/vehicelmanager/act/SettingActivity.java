/*
 * Settings screen: shows and clears the cache size, opens the intro and about screens, checks for
 * updates and logs out. The update check reuses a downloaded package recorded in the updateConfig
 * preferences when it is newer and still on disk; otherwise it hands over to UpdateChecker. Logout
 * starts a session sync whose result goes to SettingLoginCallback. The logout button is visible
 * only when the launching intent sets isLogged.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.config.AppConfig;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.FileCacheUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.ToastUtil;
import com.jd.vehicelmanager.util.UpdateChecker;

import java.io.File;

/**
 * 类描述：设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout titleBar;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout introLayout;
	private RelativeLayout aboutUsLayout;
	Button logoutButton;
	private TextView cacheCountText;
	/**
	 * Created in initData from the application's login config; the logout click uses it.
	 */
	private jd.wjlogin_sdk.login.SessionManager loginManager;
	LoadingView loadingView;
	private int currentVersionCode;
	private boolean isLogged;
	private String newVersionName;
	private String updateContent;
	/**
	 * Set from the apkUrl preference on each update check and may be null.
	 */
	String apkPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		bindViews();
		initData();
	}

	private void bindViews() {
		loadingView = (LoadingView) findViewById(R.id.loading);
		titleBar = (RelativeLayout) findViewById(R.id.layout_setting_titlebar);
		ImageButton backButton = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);
		TextView title_text = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		title_text.setText("设置");

		cacheCountText = (TextView) findViewById(R.id.tv_cache_count);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_setting_clearcache);
		introLayout = (RelativeLayout) findViewById(R.id.layout_setting_intro);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.layout_setting_checkUpdate);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.layout_setting_aboutus);
		logoutButton = (Button) findViewById(R.id.btn_setting_login_out);

		titleBar.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	private void initData() {
		// A missing extra counts as not logged in, which hides the logout button.
		isLogged = getIntent().getBooleanExtra("isLogged", false);
		currentVersionCode = DeviceUtil
				.getAppVersionCode(getApplicationContext());
		loginManager = new jd.wjlogin_sdk.login.SessionManager(getApplicationContext(),
				VMApplication.getLoginConfig());
		cacheCountText.setText(getCacheSize());

		if (isLogged) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 计算缓存大小
	 */
	private String getCacheSize() {
		// Only the app's cache directory is measured; when it is null or absent the text falls
		// back to "0M".
		File file = getCacheDir();
		Logger.info("info", "=====file====" + file);
		if (file != null && file.exists()) {
			long totalSize = FileCacheUtils.getDirSize(file);
			Logger.info("info", "====totalsize======" + totalSize);
			return FileCacheUtils.formatSize(totalSize);
		}
		return "0M";
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// The toast reads cacheCountText before onClick refreshes it, so it reports the size that
		// was just cleared.
		FileCacheUtils.clearAppCache(this);
		ToastUtil.showToast(getApplicationContext(), "已清除缓存"
				+ cacheCountText.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closeWithAnimation();
			break;
		case R.id.layout_setting_clearcache:
			clearCache();
			// Recomputed after clearing so that the label shows the remaining size.
			cacheCountText.setText(getCacheSize());
			break;
		case R.id.layout_setting_checkUpdate:
			if (isUpdateAvailable()) {
				// The manual flag is set only when UpdateChecker.updateStarted is clear; otherwise
				// a toast shows the current version name.
				AppConfig.isManualCheckUpdate = true;
				checkUpdate();
			} else {
				ToastUtil.showToast(getApplicationContext(), "已是最新版本V"
						+ DeviceUtil.getAppVersionName(getApplicationContext()));
			}
			break;
		case R.id.layout_setting_aboutus:
			Intent intent = new Intent(getApplicationContext(),
					AboutUsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			break;
		case R.id.layout_setting_intro:
			Intent intentS = new Intent(getApplicationContext(),
					MerchantsActivity.class);
			startActivity(intentS);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			break;
		case R.id.btn_setting_login_out:
			// 退出登录
			loadingView.setVisibility(View.VISIBLE);
			loginManager.syncSession(new SettingLoginCallback(this));
			logoutButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false only while UpdateChecker.updateStarted is set; whether a newer version exists is
	 * not checked here.
	 */
	private boolean isUpdateAvailable() {
		if (UpdateChecker.updateStarted) {
			return false;
		} else {
			return true;
		}
	}

	private void checkUpdate() {
		// When offline, the check ends silently.
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			return;
		}
		PreferencesHelper pHelper = new PreferencesHelper(
				getApplicationContext(), "updateConfig");
		int newVerCode = pHelper.getInt("versionCode", 0);
		apkPath = pHelper.getString("apkUrl", null);
		// A stored package is used only if its version code is higher and its file still exists.
		// For example, current 5 and stored 6 with the file present shows the install dialog,
		// while stored 5 or a missing file starts a fresh check. A missing versionCode reads as 0
		// and never passes.
		if (currentVersionCode < newVerCode && apkPath != null
				&& new File(apkPath).exists()) {
			newVersionName = pHelper.getString("newVersionName", null);
			updateContent = pHelper.getString("updateContent", null);

			showUpdateDialog();
		} else {
			new UpdateChecker(this).checkUpdate();
		}
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		// Not cancelable, so only the dialog's own buttons can act on it.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		// show() comes before the window content is replaced, because AlertDialog installs its own
		// content when first shown and would overwrite an earlier setContentView.
		dialog.show();

		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater
				.from(SettingActivity.this);
		View view = inflater.inflate(R.layout.dialog_install_newapk, null);
		TextView title = (TextView) view.findViewById(R.id.tv_update_title);
		TextView contentText = (TextView) view.findViewById(R.id.tv_update_content);
		title.setText(getString(R.string.app_name) + "V" + newVersionName
				+ "新版发布");
		contentText.setText(updateContent);
		window.setContentView(view);

		// The buttons are found through the window after the custom layout is set; each listener
		// receives this activity and the dialog.
		Button updateNow = (Button) window.findViewById(R.id.btn_update_now);
		Button cancelButton = (Button) window.findViewById(R.id.btn_update_later);
		updateNow.setOnClickListener(new SettingUpdateClickListener(SettingActivity.this, dialog));
		cancelButton.setOnClickListener(new SettingCancelClickListener(SettingActivity.this, dialog));
	}

	/**
	 * finish comes first, then the left-to-right slide is set for the closing transition.
	 */
	final void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeWithAnimation();
	}
	
	
	Handler handler=new SettingHandler(SettingActivity.this); 
}
