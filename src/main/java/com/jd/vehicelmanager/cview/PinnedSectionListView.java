package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header rows stick to the top while their section scrolls under them;
 * the next header pushes the stuck one up and out. The adapter says which view types are headers,
 * through either of the two interfaces below. Tapping the stuck header clicks its row.
 */
public class PinnedSectionListView extends ListView {

	/** Adapter whose header rows are the view types for which isItemPinned is true. */
	public interface PinnedSectionCallback extends ListAdapter {
		boolean isItemPinned(int viewType);
	}

	/** Adapter whose header rows are the view types for which isItemViewTypePinned is true. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private OnScrollListener delegateScrollListener;

	/** The stuck header: its row position, its view and how far the next header pushes it up. */
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedViewType = -1;
	private int pinnedOffset;

	private final Rect touchRect = new Rect();
	private boolean touchingPinned;

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			recreatePinnedView();
		}

		@Override
		public void onInvalidated() {
			recreatePinnedView();
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(scrollListener);
	}

	/** The listener still gets every scroll event; the list needs them for itself as well. */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		if (listener == scrollListener) {
			super.setOnScrollListener(listener);
		} else {
			delegateScrollListener = listener;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		recreatePinnedView();
	}

	/** Header rows may sit behind header views added with addHeaderView, so positions are raw. */
	private boolean isPinnedPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return false;
		}
		int viewType = adapter.getItemViewType(position);
		return isPinnedType(viewType);
	}

	private boolean isPinnedType(int viewType) {
		ListAdapter adapter = unwrap(getAdapter());
		if (viewType < 0) {
			return false;
		}
		if (adapter instanceof PinnedSectionCallback) {
			return ((PinnedSectionCallback) adapter).isItemPinned(viewType);
		}
		if (adapter instanceof PinnedSectionListAdapter) {
			return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
		}
		return false;
	}

	private static ListAdapter unwrap(ListAdapter adapter) {
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			return ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	private void recreatePinnedView() {
		pinnedView = null;
		pinnedPosition = -1;
		pinnedViewType = -1;
		if (getChildCount() > 0) {
			updatePinnedView(getFirstVisiblePosition(), getChildCount());
		}
		invalidate();
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0) {
			pinnedPosition = -1;
			return;
		}
		// The header owning the first visible row: the row itself or the nearest header above.
		int sectionPosition = -1;
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinnedPosition(i)) {
				sectionPosition = i;
				break;
			}
		}
		View firstChild = getChildAt(0);
		boolean headerFullyShown = sectionPosition == firstVisibleItem && firstChild != null
				&& firstChild.getTop() >= getPaddingTop();
		if (sectionPosition < 0 || headerFullyShown) {
			pinnedPosition = -1;
			return;
		}
		if (sectionPosition != pinnedPosition || pinnedView == null) {
			createPinnedView(sectionPosition);
		}
		// The next visible header pushes the stuck one up once it reaches it.
		pinnedOffset = 0;
		int pinnedHeight = pinnedView.getMeasuredHeight();
		for (int i = 1; i < visibleItemCount; i++) {
			int position = firstVisibleItem + i;
			if (isPinnedPosition(position)) {
				View next = getChildAt(i);
				if (next != null) {
					int nextTop = next.getTop() - getPaddingTop();
					if (nextTop < pinnedHeight) {
						pinnedOffset = nextTop - pinnedHeight;
					}
				}
				break;
			}
		}
	}

	private void createPinnedView(int position) {
		ListAdapter adapter = getAdapter();
		int viewType = adapter.getItemViewType(position);
		// A view of the same type is bound again instead of inflating a new one.
		View recycled = viewType == pinnedViewType ? pinnedView : null;
		View view = adapter.getView(position, recycled, this);
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		int heightSpec;
		if (params != null && params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		pinnedView = view;
		pinnedPosition = position;
		pinnedViewType = viewType;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			recreatePinnedView();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null && pinnedPosition >= 0) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restoreToCount(save);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && pinnedView != null && pinnedPosition >= 0) {
			int top = getPaddingTop() + pinnedOffset;
			touchRect.set(getPaddingLeft(), top, getPaddingLeft() + pinnedView.getWidth(),
					top + pinnedView.getHeight());
			touchingPinned = touchRect.contains((int) ev.getX(), (int) ev.getY());
		}
		if (touchingPinned) {
			if (action == MotionEvent.ACTION_UP) {
				touchingPinned = false;
				if (touchRect.contains((int) ev.getX(), (int) ev.getY()) && pinnedPosition >= 0) {
					performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				touchingPinned = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
