package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

/** When a menu button has slid back in, it is hidden and its animation dropped. */
class ButtonAnimationListener implements Animation.AnimationListener {

	private final ImageButton button;

	ButtonAnimationListener(ImageButton button) {
		this.button = button;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		button.clearAnimation();
		button.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
