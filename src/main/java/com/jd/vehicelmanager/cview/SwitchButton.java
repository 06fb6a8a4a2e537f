/*
 * Draws the switch itself from a single boolean, checked. setChecked changes it, redraws and calls
 * the listener, but only when the value really changes. onTouchEvent reacts on finger-up by
 * posting a SwitchCheckRunnable with the inverted value. onMeasure asks for 52 × 30 dp unless the
 * parent dictates otherwise.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.vehicelmanager.R;

/**
 * On/off switch: a rounded track with a round thumb that sits right when checked. A tap flips it;
 * the new state is applied through a posted SwitchCheckRunnable so the touch finishes first.
 */
public class SwitchButton extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton button, boolean isChecked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnCheckedChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A clickable view consumes ACTION_DOWN in super.onTouchEvent, so it goes on to receive
		// the ACTION_UP that toggles it.
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again neither redraws nor notifies.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
			if (listener != null) {
				listener.onCheckedChanged(this, checked);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the wanted size is 104 × 60 px; resolveSize keeps it unless the measure
		// spec is exact or smaller.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A corner radius of half the height makes both ends of the track semicircles.
		float radius = height / 2f;
		track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(checked ? getResources().getColor(R.color.app_dark_blue_text) : Color.LTGRAY);
		canvas.drawRoundRect(track, radius, radius, paint);
		// Example: height 60 gives inset 4.8, so the thumb radius is 25.2 against a track radius
		// of 30.
		float inset = height * 0.08f;
		float thumbRadius = radius - inset;
		// The thumb centre sits one track radius in from the left or right end.
		float cx = checked ? track.right - radius : track.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// Returning false lets a disabled switch ignore the gesture entirely.
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// The target is taken from the state at the moment of release.
			post(new SwitchCheckRunnable(this, !checked));
		}
		return super.onTouchEvent(event);
	}
}
