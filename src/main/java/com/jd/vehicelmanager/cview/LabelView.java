package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A corner ribbon (for example "精品店") laid diagonally over the corner of another view. The
 * label puts itself and its target into a FrameLayout, then, once both are measured, moves and
 * rotates itself by 45 degrees with a never-ending LabelRotateAnimation.
 */
public class LabelView extends TextView {

	/** Corner of the target the ribbon covers. */
	public enum LabelPosition {
		LEFT_TOP, RIGHT_TOP
	}

	/** Set by applyLabel and read by LabelRotateAnimation on every frame. */
	float offsetX;
	float offsetY;
	float rotateDegrees;
	float rotatePivotX;
	float rotatePivotY;

	private final Animation rotateAnimation = new LabelRotateAnimation(this);

	public LabelView(Context context) {
		this(context, null);
	}

	public LabelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		int padding = dipToPx(2);
		setPadding(0, padding, 0, padding);
		// The transformation must stay applied before, during and after the (zero) duration.
		rotateAnimation.setFillBefore(true);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillEnabled(true);
	}

	/**
	 * Puts the ribbon over one corner of target. distance is the gap in dp between the corner
	 * and the ribbon's band. Does nothing when the label is already placed or target is not in a
	 * layout yet.
	 */
	public void setTargetView(View target, int distance, LabelPosition position) {
		if (!wrapTarget(target)) {
			return;
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new LabelLayoutListener(this, distance, position, target));
	}

	/**
	 * Works out the diagonal placement and starts the transform. labelWidth and targetWidth are
	 * pixels unless targetInDp is true, in which case targetWidth is read as dp.
	 */
	final void applyLabel(int labelWidth, int distance, LabelPosition position, int targetWidth, boolean targetInDp) {
		int gap = dipToPx(distance);
		int target = targetInDp ? dipToPx(targetWidth) : targetWidth;
		// Half the band's width along the diagonal: a band of width w rotated by 45 degrees spans
		// w / sqrt(2) horizontally and vertically.
		float edge = (float) ((labelWidth - 2 * gap) / (2 * Math.sqrt(2)));
		if (position == LabelPosition.RIGHT_TOP) {
			offsetX = target + edge - labelWidth;
			rotateDegrees = 45;
		} else {
			offsetX = -edge;
			rotateDegrees = -45;
		}
		offsetY = edge;
		rotatePivotX = labelWidth / 2f;
		rotatePivotY = getMeasuredHeight() / 2f;
		startAnimation(rotateAnimation);
	}

	/**
	 * Makes the label a sibling drawn on top of target. A FrameLayout parent is used as it is;
	 * any other parent gets target swapped for a new FrameLayout holding target and the label,
	 * with target's layout params, so the surrounding layout does not change. target keeps its id,
	 * so later findViewById calls still return it.
	 */
	private boolean wrapTarget(View target) {
		if (getParent() != null || target == null || !(target.getParent() instanceof ViewGroup)) {
			return false;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return true;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.setId(View.generateViewId());
		if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
			// Siblings placed relative to target are now placed relative to its container.
			for (int i = 0; i < parent.getChildCount(); i++) {
				ViewGroup.LayoutParams params = parent.getChildAt(i).getLayoutParams();
				if (params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
					int[] rules = relativeParams.getRules();
					for (int verb = 0; verb < rules.length; verb++) {
						if (rules[verb] == target.getId()) {
							relativeParams.addRule(verb, container.getId());
						}
					}
				}
			}
		}
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this);
		parent.addView(container, index, targetParams);
		return true;
	}

	private int dipToPx(float dip) {
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
