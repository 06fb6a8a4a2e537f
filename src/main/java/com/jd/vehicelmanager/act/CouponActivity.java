/*
 * Shows the wallet coupon list by adding a CouponFragment to its container on first creation, and
 * opens the usage notes in a popup dropped below the title bar. While the popup is up, a shadow
 * view fades in over the screen and swallows touches. A CouponDismissListener built with this
 * activity is attached each time the popup is shown. The back button finishes with a slide-right
 * animation, and onDestroy dismisses a popup that is still showing.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.fragment.CouponFragment;

/**
 * Wallet coupons (Me > wallet > coupon): the list is CouponFragment; the title bar opens the
 * usage notes in a popup over a shadow.
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

	/** 弹层阴影 */
	View shadowView;
	private Animation shadowInAnim;
	Animation shadowOutAnim;

	private View introView;
	private PopupWindow introPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initViews();
		// This runs only on a fresh start. After a restore the fragment manager brings back the
		// fragment it had, and adding another would stack a second list in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout_coupon_fragment_container, new CouponFragment()).commit();
		}
	}

	private void initViews() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.layout_coupon_titlebar);
		((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("优惠券");
		((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
		TextView introButton = (TextView) findViewById(R.id.tv_coupon_useintro);
		introButton.setOnClickListener(this);
		// The view is inflated once with no parent, so every popup shown later wraps this same
		// view.
		introView = LayoutInflater.from(this).inflate(R.layout.popup_coupon_useintro, null);
		shadowView = findViewById(R.id.layout_coupon_shadow);
		shadowView.setOnTouchListener(new ShadowTouchListener());
		shadowInAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_alpha);
		shadowOutAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_dismiss_alpha);
	}

	private void showIntroPopup() {
		// A new PopupWindow is built on every tap of the intro button.
		introPopup = new PopupWindow(introView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches only close a PopupWindow that has a background.
		introPopup.setBackgroundDrawable(new ColorDrawable());
		// The popup is anchored just below the title bar, at full width and content height.
		introPopup.showAsDropDown(findViewById(R.id.layout_coupon_titlebar));
		// Outside touch and focus are set after the popup is shown, so update() is needed to apply
		// them to the window already on screen.
		introPopup.setOutsideTouchable(true);
		introPopup.setFocusable(true);
		introPopup.update();
		// The shadow fades in with shadowInAnim and then stays visible, which makes
		// ShadowTouchListener start consuming touches.
		shadowView.startAnimation(shadowInAnim);
		shadowView.setVisibility(View.VISIBLE);
		// The listener is attached after the popup is already on screen and is handed this
		// activity.
		introPopup.setOnDismissListener(new CouponDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			finish();
			// This runs right after finish(), so the closing uses the slide-right animation
			// instead of the default one.
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		case R.id.tv_coupon_useintro:
			showIntroPopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// introPopup stays null until the intro button is first tapped, so the null check covers
		// screens where the popup was never opened.
		if (introPopup != null && introPopup.isShowing()) {
			introPopup.dismiss();
		}
	}

	/** 阴影显示时拦截触摸 */
	private class ShadowTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event, so the shadow blocks touches only while it is
			// visible; once it is gone, touches pass through.
			return shadowView.getVisibility() == View.VISIBLE;
		}
	}
}
