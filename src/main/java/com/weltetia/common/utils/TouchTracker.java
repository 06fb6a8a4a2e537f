package com.weltetia.common.utils;

import android.view.MotionEvent;

/**
 * Follows the fingers on a view: when a touch starts it takes the touched object and its
 * position and scale from the host, then reports every change of the touch to the host.
 */
public class TouchTracker<T> {

	/** The view whose objects are touched. */
	public interface TrackerHost<T> {
		/** The object under the touch point, or null. */
		T provideImage(TouchPoint point);

		/** Fills the tracker with the object's current center and scale. */
		void applyTrackerState(T image, TrackerCallback tracker);

		/** The touch on the object moved, went down or up. */
		void onTrackerStateChanged(T image, TouchPoint point);

		/** The first finger went down. */
		boolean onTouchDown(float x, float y);

		/** Two fingers pinched: the new center and the new (absolute) scale of the object. */
		boolean onTouchScale(float focusX, float focusY, float scaleFactor);

		/** The last finger went up. */
		void onTouchUp();
	}

	/** Where the fingers are: the first one, the middle of two, their distance. */
	public static class TouchPoint {
		private float x;
		private float y;
		private float span;
		private int count;
		private boolean down;

		public void set(TouchPoint other) {
			x = other.x;
			y = other.y;
			span = other.span;
			count = other.count;
			down = other.down;
		}

		void set(MotionEvent event) {
			int action = event.getActionMasked();
			count = event.getPointerCount();
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			if (count > 1) {
				float x0 = event.getX(0);
				float y0 = event.getY(0);
				float x1 = event.getX(1);
				float y1 = event.getY(1);
				x = (x0 + x1) / 2;
				y = (y0 + y1) / 2;
				span = (float) Math.hypot(x1 - x0, y1 - y0);
			} else {
				x = event.getX();
				y = event.getY();
				span = 0;
			}
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getSpan() {
			return span;
		}

		public int getCount() {
			return count;
		}

		public boolean isDown() {
			return down;
		}
	}

	/** The touched object's center and scale (one scale, or one per axis) as the host gave them. */
	public static class TrackerCallback {
		private float x;
		private float y;
		private float scale;
		private float scaleX;
		private float scaleY;

		public void set(float x, float y, boolean useScale, float scale, boolean useAxisScales, float scaleX,
				float scaleY, boolean fitWidth) {
			this.x = x;
			this.y = y;
			this.scale = useScale ? scale : 1.0f;
			this.scaleX = useAxisScales ? scaleX : this.scale;
			this.scaleY = useAxisScales ? scaleY : this.scale;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}
	}

	private final TrackerHost<T> host;
	private final TouchPoint point = new TouchPoint();
	private final TrackerCallback state = new TrackerCallback();
	private T image;
	private float startX;
	private float startY;
	private float startSpan;

	public TouchTracker(TrackerHost<T> host) {
		this.host = host;
	}

	/** Takes the touched object's state as the start of a gesture. */
	private void start() {
		image = host.provideImage(point);
		if (image != null) {
			host.applyTrackerState(image, state);
		}
		startX = point.getX();
		startY = point.getY();
		startSpan = point.getSpan();
	}

	/** Follows the event; returns whether an object is being touched. */
	public boolean onTouchEvent(MotionEvent event) {
		point.set(event);
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			host.onTouchDown(point.getX(), point.getY());
			start();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			start();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the remaining finger starts a new gesture: no pinch until a second one comes back
			startSpan = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (image != null && point.getCount() > 1 && startSpan > 0) {
				float scale = state.getScale() * point.getSpan() / startSpan;
				host.onTouchScale(state.getX() + point.getX() - startX, state.getY() + point.getY() - startY, scale);
			}
			break;
		default:
			break;
		}
		if (image != null) {
			host.onTrackerStateChanged(image, point);
		}
		if (!point.isDown()) {
			image = null;
			host.onTouchUp();
		}
		return image != null;
	}
}
