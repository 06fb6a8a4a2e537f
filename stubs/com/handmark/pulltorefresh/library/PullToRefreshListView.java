package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the handmark Android-PullToRefresh library (no jar or aar is served by any registry): a pull-to-refresh ListView, inflatable from layouts. The inner ListView gets the XML
 * attributes but the id android.R.id.list, as in the library.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = attrs != null ? new ListView(context, attrs) : new ListView(context);
		listView.setId(android.R.id.list);
		// as the library's list view extras (on by default): a frame above and below the rows for its loading views, so
		// the first row is at position 1 (the callers' item listeners take position - 1)
		listView.addHeaderView(new android.widget.FrameLayout(context), null, false);
		listView.addFooterView(new android.widget.FrameLayout(context), null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		int lastIndex = adapter.getCount() - 1;
		if (list.getLastVisiblePosition() < lastIndex) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
