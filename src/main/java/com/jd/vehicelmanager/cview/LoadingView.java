package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-area loading cover: a spinner centred over whatever it is laid on. It takes the touches
 * that reach it, so the content underneath cannot be used while it shows. Children declared in the
 * layout are kept; the spinner is only added when the layout declares none.
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		super(context);
		init();
		// Built in code, so onFinishInflate will not run.
		addSpinner();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0) {
			addSpinner();
		}
	}

	private void addSpinner() {
		ProgressBar spinner = new ProgressBar(getContext());
		spinner.setIndeterminate(true);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
