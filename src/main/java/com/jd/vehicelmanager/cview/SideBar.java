/*
 * Draws 27 index labels in equal slots over the view's height and maps each touch's y position to
 * a slot. While a finger is down the bar is tinted, and each newly entered slot is reported once
 * to the listener and shown in the hint view. Lifting or cancelling clears the choice and hides
 * the hint. The listener and the hint view are both optional.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

/**
 * Vertical A-Z index beside a sectioned list. Touching or sliding over a letter reports it to the
 * listener (which scrolls the list) and shows it large in the hint TextView until the finger
 * lifts.
 */
public class SideBar extends View {

	public interface SectionChangeListener {
		void onSectionChanged(String section);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;
	private TextView hintView;
	private SectionChangeListener listener;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** The view that shows the touched letter; it is hidden again when the finger lifts. */
	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

	public void setOnTouchingLetterChangedListener(SectionChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = getHeight() / (float) LETTERS.length;
		int normalColor = getResources().getColor(R.color.app_common_text_color);
		int chosenColor = getResources().getColor(R.color.app_dark_blue_text);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? chosenColor : normalColor);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Centres each label in its slot; ascent is negative, so for a 20 px slot the baseline
			// sits a little below 10 px into it.
			float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// For example, y = 250 on a 540 px bar gives 12.5, which becomes 12, "M". Truncation maps
		// a touch just above the top to slot 0; indexes outside 0–26 are rejected below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Clearing the choice makes the next touch on the same letter report again.
			choose = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(0x22000000);
			// Reports only when the finger enters a different slot, so repeated move events over
			// one letter fire once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				if (listener != null) {
					listener.onSectionChanged(LETTERS[index]);
				}
				if (hintView != null) {
					hintView.setText(LETTERS[index]);
					hintView.setVisibility(View.VISIBLE);
				}
				choose = index;
				invalidate();
			}
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the whole gesture in this view.
		return true;
	}
}
