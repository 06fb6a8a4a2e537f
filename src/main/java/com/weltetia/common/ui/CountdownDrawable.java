/*
 * Draws a one-line countdown either as segmented pieces, with black unit labels between red hour,
 * minute and second values, or as a single text in a chosen colour. Setters only store values and
 * draw reads them each time; text size is kept in both the textSize field and the paint. Any
 * exception during drawing is swallowed, leaving whatever was drawn so far.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class CountdownDrawable extends Drawable{
    public final static int MODE_SEGMENTED = 0;
    public final static int MODE_SINGLE = 1;
	private final String remainingLabel = "还剩";
	private final String hourLabel = "时";
	private final String minuteLabel = "分";
	private final String secondLabel = "秒";
	
	/**
	 * Drawn only in MODE_SINGLE; a null here draws nothing because the exception is swallowed.
	 */
	private CharSequence text;
	/**
	 * hours, minutes and seconds are used only in MODE_SEGMENTED and must be non-null there, or
	 * draw stops right after the leading label.
	 */
	private CharSequence hours;
	private CharSequence minutes;
	private CharSequence seconds;
	private int mode;
	private int color = Color.BLACK;
	private float textSize = 18;
	private TextPaint paint;
	
	public CountdownDrawable(Context context) {
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(18);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL);
		setMode(MODE_SEGMENTED);
	}

	/**
	 * The mode stays MODE_SEGMENTED; setMode(MODE_SINGLE) is needed for this text to be drawn.
	 */
	public CountdownDrawable(Context context,CharSequence text) {
		this(context);
		this.text = text;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
        try {

            Rect bounds = getBounds();
            Rect padding = new Rect();
            // getPadding is not overridden, so Drawable's default zeroes this rect and text starts
            // at bounds.left; with top 0 and size 18 the baseline is 0 + 0 + 18 + 1 = 19.
            getPadding(padding);
            float left = bounds.left + padding.left;
            float bottom = bounds.top + padding.bottom+ + textSize;
            // The baseline offset uses the textSize field. It starts at 18, the same as the
            // paint.
            float y = bounds.top + padding.top + textSize + 1;

            // A mode other than the two constants draws nothing.
            switch (mode) {
                case MODE_SEGMENTED: {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(remainingLabel, 0, remainingLabel.length(), left, y, paint);
                    paint.setColor(Color.RED);
                    // Each piece starts at left plus the measured width of everything drawn before
                    // it, so pieces abut with no gap and widths follow the paint's current size.
                    canvas.drawText(hours, 0, hours.length(), left + paint.measureText(remainingLabel), y, paint);
                    paint.setColor(Color.BLACK);
                    canvas.drawText(hourLabel, 0, hourLabel.length(), left + paint.measureText(remainingLabel + hours), y, paint);
                    paint.setColor(Color.RED);
                    canvas.drawText(minutes, 0, minutes.length(), left + paint.measureText(remainingLabel + hours + hourLabel), y, paint);
                    paint.setColor(Color.BLACK);
                    canvas.drawText(minuteLabel, 0, minuteLabel.length(), left + paint.measureText(remainingLabel + hours + hourLabel + minutes), y, paint);
                    paint.setColor(Color.RED);
                    canvas.drawText(seconds, 0, seconds.length(), left + paint.measureText(remainingLabel + hours + hourLabel + minutes + minuteLabel), y, paint);
                    paint.setColor(Color.BLACK);
                    canvas.drawText(secondLabel, 0, secondLabel.length(), left + paint.measureText(remainingLabel + hours + hourLabel + minutes + minuteLabel + seconds), y, paint);
                    break;
                }
                case MODE_SINGLE: {
                    try {
                        // Uses the color field here, unlike MODE_SEGMENTED, which uses fixed black
                        // and red.
                        paint.setColor(color);
                        canvas.drawText(text, 0, text.length(), left, y, paint);
                    } catch (Exception e) {

                    }
                    break;
                }
            }
        } catch (Exception e) {

        }
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
	 */
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public void setHours(CharSequence hours) {
		this.hours = hours;
	}

	public void setMinutes(CharSequence minutes) {
		this.minutes = minutes;
	}

	public void setSeconds(CharSequence seconds) {
		this.seconds = seconds;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * The paint must change too, since draw measures and renders with the paint while only the
	 * baseline uses the field.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if (paint!=null){
			paint.setTextSize(textSize);
		}
	}

	


}
