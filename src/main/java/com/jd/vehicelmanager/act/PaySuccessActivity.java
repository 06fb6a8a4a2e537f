/*
 * Shows the paid order's id and amount from the "TradeInfo" extra. As soon as it is created, it
 * broadcasts "actPayCloseAction", the action PayMentActivity's order receiver is registered for.
 * The order button opens OrderCenterActivityNew and then finishes this screen. The title back and
 * the back button only finish it, with a slide-right animation.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceDetail;

/**
 * Shown after an order is paid (or needs no payment). Started with the submitted order in
 * "TradeInfo". It broadcasts "actPayCloseAction" so the order and payment screens still open
 * close, and offers the order center or going back.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private ServiceDetail tradeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initViews();
		// The broadcast is sent once per creation, after the views are set up, so a recreated
		// activity sends it again.
		sendBroadcast(new Intent("actPayCloseAction"));
	}

	private void initViews() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.layout_pay_success_titlebar);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("支付成功");
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		TextView orderIdText = (TextView) findViewById(R.id.tv_pay_success_order_id);
		TextView amountText = (TextView) findViewById(R.id.tv_pay_success_amount);
		Button orderButton = (Button) findViewById(R.id.btn_pay_success_order);
		Button backButton = (Button) findViewById(R.id.btn_pay_success_back);
		orderButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// Without extras or without the order, the two text views keep their layout text.
		tradeInfo = extras == null ? null : (ServiceDetail) extras.getSerializable("TradeInfo");
		if (tradeInfo != null) {
			orderIdText.setText("订单号:" + tradeInfo.getOrderId());
			amountText.setText("支付金额:¥" + tradeInfo.getPayAmount());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_success_order:
			// The order center is started first and this screen finished afterwards, with the
			// slide-from-right transition applied in between.
			startActivity(new Intent(getApplicationContext(), OrderCenterActivityNew.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			finish();
			break;
		case R.id.ib_title_model_back:
		// The title back and the back button share this branch.
		case R.id.btn_pay_success_back:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		default:
			break;
		}
	}
}
