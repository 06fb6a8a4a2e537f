/*
 * Shows a fixed merchant-information page under a titled bar. Any click on the back arrow, the
 * only listener registered here, and the system back key both leave through exitPage.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

public class MerchantsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);

		titleBar = (RelativeLayout) findViewById(R.id.layout_merchant_titlebar);
		ImageButton backButton = (ImageButton) titleBar
				.findViewById(R.id.ib_title_model_back);
		backButton.setOnClickListener(this);

		TextView title = (TextView) titleBar
				.findViewById(R.id.tv_title_model_text);
		title.setText("招商信息");

	}

	@Override
	public void onClick(View v) {
		exitPage();
	}

	private void exitPage() {
		finish();
		// Called right after finish so that this slide pair replaces the default exit animation.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPage();
	}

}
