package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose open group keeps its header at the top while its children scroll by
 * (as in the iPhone contact list). The next group's row pushes the header up. Tapping the stuck
 * header collapses its group and scrolls back to it.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/** The adapter decides, per visible row, how the header should look. */
	public interface TreeViewAdapterCallback {
		/** Header hidden. */
		int HEADER_GONE = 0;
		/** Header shown at the top. */
		int HEADER_VISIBLE = 1;
		/** Header being pushed up by the next group. */
		int HEADER_PUSHED_UP = 2;

		/** One of the HEADER_ states for the row at the top of the list; childPosition is -1 for a group row. */
		int getHeaderState(int groupPosition, int childPosition);

		/** Binds the header view to the group; alpha is 0-255, lower while it is pushed away. */
		void updateGroupView(View header, int groupPosition, int childPosition, int alpha);

		/** Remembers the expand state the header last gave the group. */
		void setGroupExpandState(int groupPosition, int state);

		int getGroupExpandState(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private TreeViewAdapterCallback callback;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	private float downX;
	private float downY;

	public IphoneTreeView(Context context) {
		super(context);
		init();
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/** The view drawn as the stuck group header, normally inflated from the group row layout. */
	public void setHeaderView(View view) {
		headerView = view;
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		callback = adapter instanceof TreeViewAdapterCallback ? (TreeViewAdapterCallback) adapter : null;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (callback != null) {
			// The expand state is remembered so the header can reflect it.
			callback.setGroupExpandState(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
		}
		// false keeps the default expand/collapse behaviour.
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null && getCount() > 0) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeader(getFirstVisiblePosition());
		}
	}

	private void configureHeader(int firstVisiblePosition) {
		if (headerView == null || callback == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0) {
			headerVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		int childPosition = ExpandableListView.getPackedPositionChild(packed);
		if (groupPosition < 0) {
			headerVisible = false;
			return;
		}
		int state = callback.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case TreeViewAdapterCallback.HEADER_GONE:
			headerVisible = false;
			break;
		case TreeViewAdapterCallback.HEADER_VISIBLE:
			callback.updateGroupView(headerView, groupPosition, childPosition, MAX_ALPHA);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case TreeViewAdapterCallback.HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				headerVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			int y;
			int alpha;
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			callback.updateGroupView(headerView, groupPosition, childPosition, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - downX);
				float offsetY = Math.abs(y - downY);
				// A tap on the header (not a drag) collapses the group it stands for.
				if (x <= headerWidth && y <= headerHeight && offsetX <= headerWidth && offsetY <= headerHeight) {
					if (headerView != null) {
						collapseHeaderGroup();
					}
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void collapseHeaderGroup() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		if (groupPosition < 0) {
			return;
		}
		if (callback != null) {
			callback.setGroupExpandState(groupPosition, 0);
		}
		collapseGroup(groupPosition);
		setSelectedGroup(groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeader(firstVisibleItem);
		invalidate();
	}
}
