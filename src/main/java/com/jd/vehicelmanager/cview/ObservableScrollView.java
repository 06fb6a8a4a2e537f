/*
 * Hands the vertical scroll offset and the start and end of each touch on the view to one optional
 * ScrollCallbacks object; with none set it behaves as a plain ScrollView.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and the start and end of each drag, for headers
 * that stick to the top while the content scrolls.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollCallbacks {
		void onScrollChanged(int scrollY);

		void onDragStart();

		void onDragEnd();
	}

	private ScrollCallbacks callbacks;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallbacks(ScrollCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			// Only the new top offset is passed on; the horizontal values and the previous offset
			// are dropped.
			callbacks.onScrollChanged(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag runs from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, so a tap without movement
		// also reports a start and an end. Every event still goes to super, so scrolling is
		// unchanged.
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				callbacks.onDragStart();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				callbacks.onDragEnd();
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
