/*
 * Calls WelcomeActivity.gotoMainOrAd() when the splash animation ends, so the next screen opens
 * only after the animation has run; start and repeat events are ignored.
 */
package com.jd.vehicelmanager.act;

import android.view.animation.Animation;

/**
 * 启动页动画结束后进入主页或广告页
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final WelcomeActivity activity;

	SplashAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.gotoMainOrAd();
	}
}
