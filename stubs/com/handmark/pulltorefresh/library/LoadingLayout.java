package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the handmark Android-PullToRefresh library (no jar or aar is served by any registry): the header or footer shown while the list is pulled or refreshing: a label for the pull
 * state and an optional "last updated" line.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final TextView label;
	private final TextView subLabel;
	private final String pullLabel;
	private final String releaseLabel;
	private final String refreshingLabel;

	LoadingLayout(Context context, boolean header) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		subLabel = new TextView(context);
		subLabel.setGravity(Gravity.CENTER);
		subLabel.setVisibility(View.GONE);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(subLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开刷新" : "松开加载更多";
		refreshingLabel = "正在载入...";
		reset();
	}

	void pullToRefresh() {
		label.setText(pullLabel);
	}

	void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	void refreshing() {
		label.setText(refreshingLabel);
	}

	void reset() {
		label.setText(pullLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	CharSequence getLastUpdatedLabel() {
		return subLabel.getText();
	}
}
