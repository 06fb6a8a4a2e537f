/*
 * Shows the about screen: the title bar gets a fixed caption and a back button, and a label shows
 * the installed version name. Clicks are dispatched by view id in onClick. The back button and the
 * system back key both run closeWithAnimation, so leaving always uses the right-sliding exit.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.DeviceUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements OnClickListener {
	/** TitleBar 布局 */
	private RelativeLayout titleBar;
	/** 版本 */
	private TextView versionText;
	/** 使用协议 */
	private TextView protocolText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initViews();
	}

	private void initViews() {
		// Views must be bound first, since showVersion writes into versionText.
		bindViews();
		showVersion();
	}

	private void bindViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_about_us_titlebar);
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("关于我们");

		versionText = (TextView) findViewById(R.id.tv_app_version);
		protocolText = (TextView) findViewById(R.id.tv_use_protocol);
	}

	/**
	 * 显示当前应用程序版本
	 */
	private void showVersion() {
		// The name is prefixed with "V", so a version name of 1.2 is shown as V1.2.
		String strVersion = DeviceUtil.getVersionName(getApplicationContext());
		versionText.setText("V" + strVersion);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.ib_title_model_back:
				closeWithAnimation();
				break;
			case R.id.tv_use_protocol:
				Intent intent = new Intent(getApplicationContext(), ProtocolActivity.class);
				Bundle bundle = new Bundle();
				// Tags the launch with FromWhere = UseProtocol in the extras bundle.
				bundle.putString("FromWhere", "UseProtocol");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				break;
		}
	}

	private void closeWithAnimation() {
		// The transition is set right after finish, so the exit slides out to the right, the
		// reverse of the slide used when the protocol page is opened.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeWithAnimation();
	}
}
