package com.jd.vehicelmanager.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layer that lies over the screen and can be dragged off to the right to close it, like a
 * sheet of paper. It starts open; open(true) slides it in from the right edge. The listener hears
 * when opening or closing starts and when it has finished.
 */
public class LayerFrameLayout extends FrameLayout {

	public interface OnInteractListener {
		/** Opening has started. */
		void onOpen();

		/** Closing has started. */
		void onClose();

		/** The layer is fully open. */
		void onOpened();

		/** The layer is fully closed (off screen). */
		void onClosed();
	}

	private static final int ANIMATION_MS = 250;
	/** A drag released past this part of the width closes the layer. */
	private static final float CLOSE_FRACTION = 1f / 3f;

	private OnInteractListener listener;
	private boolean slidingEnabled = true;
	private boolean open = true;
	private boolean pendingSlideIn;

	private final int touchSlop;
	private final int minFlingVelocity;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private VelocityTracker velocityTracker;
	private ObjectAnimator animator;

	public LayerFrameLayout(Context context) {
		this(context, null);
	}

	public LayerFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		// Touches on the layer must not fall through to the screen beneath it.
		setClickable(true);
	}

	public void setOnInteractListener(OnInteractListener listener) {
		this.listener = listener;
	}

	/** Whether the layer can be dragged closed. */
	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	public boolean isOpened() {
		return open;
	}

	/** Brings the layer in; with smooth it slides in from the right edge. */
	public void open(boolean smooth) {
		if (getWidth() == 0) {
			// Not laid out yet: the slide starts once the width is known.
			open = true;
			pendingSlideIn = smooth;
			if (!smooth) {
				setTranslationX(0);
			}
			return;
		}
		if (open && getTranslationX() == 0) {
			return;
		}
		moveTo(0, smooth);
	}

	/** Takes the layer off screen to the right. */
	public void close(boolean smooth) {
		if (getWidth() == 0) {
			// Not laid out yet: the layer is placed off screen once the width is known.
			open = false;
			pendingSlideIn = false;
			if (listener != null) {
				listener.onClose();
			}
			notifyFinished(false);
			return;
		}
		if (!open && getTranslationX() >= getWidth()) {
			return;
		}
		moveTo(getWidth(), smooth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingSlideIn && w > 0) {
			pendingSlideIn = false;
			setTranslationX(w);
			post(new Runnable() {
				@Override
				public void run() {
					moveTo(0, true);
				}
			});
		} else if (!open) {
			setTranslationX(w);
		}
	}

	private void moveTo(final float targetX, boolean smooth) {
		final boolean opening = targetX == 0;
		open = opening;
		if (animator != null) {
			animator.cancel();
		}
		if (listener != null) {
			if (opening) {
				listener.onOpen();
			} else {
				listener.onClose();
			}
		}
		if (!smooth) {
			setTranslationX(targetX);
			notifyFinished(opening);
			return;
		}
		animator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), targetX);
		animator.setDuration(ANIMATION_MS);
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					notifyFinished(opening);
				}
			}
		});
		animator.start();
	}

	private void notifyFinished(boolean opened) {
		if (listener != null) {
			if (opened) {
				listener.onOpened();
			} else {
				listener.onClosed();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || !open) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getRawX();
			downY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			float dy = Math.abs(ev.getRawY() - downY);
			// Only a rightward, mostly horizontal drag takes the layer; other moves stay with the
			// content (lists scroll vertically).
			if (dx > touchSlop && dx > dy) {
				dragging = true;
				lastX = ev.getRawX();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || !open) {
			return super.onTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		MotionEvent screenEvent = MotionEvent.obtain(ev);
		screenEvent.offsetLocation(ev.getRawX() - ev.getX(), ev.getRawY() - ev.getY());
		velocityTracker.addMovement(screenEvent);
		screenEvent.recycle();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getRawX();
			downY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && ev.getRawX() - downX > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float x = Math.max(0, getTranslationX() + ev.getRawX() - lastX);
				setTranslationX(Math.min(x, getWidth()));
			}
			lastX = ev.getRawX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				if (velocity > minFlingVelocity || getTranslationX() > getWidth() * CLOSE_FRACTION) {
					close(true);
				} else {
					moveTo(0, true);
				}
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
