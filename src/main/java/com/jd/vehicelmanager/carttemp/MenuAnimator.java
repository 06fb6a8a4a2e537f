/*
 * Static helpers for an expanding button menu. initOffsets scales the pixel offsets to screen
 * density, and createRotateAnimation builds a rotation about the view's centre. The two slide
 * methods move each child ImageButton of a menu between a margin-based collapsed position and its
 * laid-out place, with staggered start times. Call initOffsets before sliding, or the unscaled
 * defaults 15 and -13 are used. Slide-out also attaches a ButtonAnimationListener to each button's
 * animation.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

/**
 * Handles animation of a button menu and its buttons.
 * 
 */
public class MenuAnimator {

	/**
	 * Pixel offset subtracted from each button's right margin to get its collapsed x position;
	 * initOffsets replaces it.
	 */
	private static int horizontalOffset = 15;
	private static int verticalOffset = -13;

	public static void initOffsets(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		horizontalOffset = (int) (10.667 * density);
		// For density 2.0 this gives horizontalOffset 21 and verticalOffset -17, because the cast
		// truncates 21.334 and 17.334 before negation.
		verticalOffset = -(int) (8.667 * density);
	}

	public static Animation createRotateAnimation(float fromDegress,
			float toDegress, int duration) {
		// The pivot sits at half the view's own width and height, so the view spins about its
		// centre; fillAfter keeps the final angle.
		RotateAnimation rotateAnim = new RotateAnimation(fromDegress,
				toDegress, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(duration);
		rotateAnim.setFillAfter(true);

		return rotateAnim;
	}

	public static void slideInButtons(ViewGroup buttonMenu, int duration) {

		for (int i = 0; i < buttonMenu.getChildCount(); i++) {
			ImageButton move = (ImageButton) buttonMenu.getChildAt(i);
			// Each button is made visible before animating so the slide-in can be seen. Every
			// child must be an ImageButton with MarginLayoutParams, or the casts throw
			// ClassCastException.
			move.setVisibility(View.VISIBLE);

			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) move
					.getLayoutParams();

			// Each button starts displaced by its margins plus the offsets and ends at its
			// laid-out place (0,0). For example, rightMargin 100 and bottomMargin 80 with offsets
			// 21 and -17 start at (79, 63).
			float startX = margin.rightMargin - horizontalOffset;
			float endX = 0;
			float startY = margin.bottomMargin + verticalOffset;
			float endY = 0;

			Animation translate = new TranslateAnimation(startX, endX, startY,
					endY);
			translate.setFillAfter(true);
			translate.setDuration(duration);
			// Integer division spreads the start delays from 0 to 100 ms; with 5 buttons, i = 0..4
			// gives 0, 25, 50, 75 and 100.
			translate.setStartOffset(i * 100
					/ (buttonMenu.getChildCount() - 1));
			// The overshoot makes each button pass its place and settle back.
			translate.setInterpolator(new OvershootInterpolator(2.0f));

			move.startAnimation(translate);
		}
	}

	public static void slideOutButtons(ViewGroup buttonMenu, int duration) {
		for (int i = 0; i < buttonMenu.getChildCount(); i++) {
			ImageButton move = (ImageButton) buttonMenu.getChildAt(i);

			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) move
					.getLayoutParams();

			float startX = 0;
			// The reverse of slide-in: each button moves from its laid-out place out to the
			// collapsed position, using the same formula.
			float endX = margin.rightMargin - horizontalOffset;
			float startY = 0;
			float endY = margin.bottomMargin + verticalOffset;

			Animation translate = new TranslateAnimation(startX, endX, startY,
					endY);
			translate.setFillAfter(true);
			translate.setDuration(duration);
			// Delays run in reverse, from count*100/(count-1) for the first child down to
			// 100/(count-1) for the last. With 5 buttons the delays are 125, 100, 75, 50 and 25
			// ms, so later children leave first.
			translate.setStartOffset((buttonMenu.getChildCount() - i) * 100
					/ (buttonMenu.getChildCount() - 1));
			// The anticipate interpolator pulls each button back slightly before it moves out.
			translate.setInterpolator(new AnticipateInterpolator(2.0f));
			translate.setAnimationListener(new ButtonAnimationListener(move));

			move.startAnimation(translate);
		}
	}
}
