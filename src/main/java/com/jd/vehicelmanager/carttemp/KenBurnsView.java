package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Slideshow over the pictures placed inside it (its child views): each picture slowly zooms and
 * pans, then cross-fades into the next one (the "Ken Burns" effect). It runs while attached to a
 * window.
 */
public class KenBurnsView extends FrameLayout {

	private static final float MAX_SCALE = 1.5f;
	private static final float MIN_SCALE = 1.1f;

	final Handler handler = new Handler();
	final Runnable frameRunnable = new KenBurnsRunnable(this);
	/** Time one picture is shown, fades included. */
	long cycleDuration = 10000;
	/** Length of one cross-fade. */
	long transitionDuration = 2000;

	private final Random random = new Random();
	private int activeIndex = -1;

	public KenBurnsView(Context context) {
		super(context);
	}

	public KenBurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first picture shows until the slideshow starts.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == 0 ? 1f : 0f);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(frameRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(frameRunnable);
		super.onDetachedFromWindow();
	}

	/** Fades to the next picture and starts its zoom and pan. */
	void nextFrame() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int previous = activeIndex;
		activeIndex = (activeIndex + 1) % count;
		View active = getChildAt(activeIndex);
		animateKenBurns(active);
		if (previous == -1) {
			active.setAlpha(1f);
			return;
		}
		if (previous != activeIndex) {
			active.animate().alpha(1f).setDuration(transitionDuration).start();
			getChildAt(previous).animate().alpha(0f).setDuration(transitionDuration).start();
		}
	}

	/** Zooms from one random scale to another while drifting within the enlarged margin. */
	private void animateKenBurns(View view) {
		float fromScale = pickScale();
		float toScale = pickScale();
		view.setScaleX(fromScale);
		view.setScaleY(fromScale);
		view.setTranslationX(pickTranslation(view.getWidth(), fromScale));
		view.setTranslationY(pickTranslation(view.getHeight(), fromScale));
		view.animate().scaleX(toScale).scaleY(toScale)
				.translationX(pickTranslation(view.getWidth(), toScale))
				.translationY(pickTranslation(view.getHeight(), toScale))
				.setDuration(cycleDuration).start();
	}

	private float pickScale() {
		return MIN_SCALE + random.nextFloat() * (MAX_SCALE - MIN_SCALE);
	}

	/** A shift that keeps the scaled picture covering the view. */
	private float pickTranslation(int size, float scale) {
		float margin = (scale - 1f) * size / 2f;
		return (random.nextFloat() * 2f - 1f) * margin;
	}
}
