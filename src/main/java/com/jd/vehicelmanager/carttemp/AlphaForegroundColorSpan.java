package com.jd.vehicelmanager.carttemp;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/** Text colour span whose opacity can be changed, for titles that fade in while scrolling. */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

	private float alpha = 1f;

	public AlphaForegroundColorSpan(int color) {
		super(color);
	}

	/** 0 is transparent, 1 is the span's colour at full opacity. */
	public void setAlpha(float alpha) {
		this.alpha = Math.max(0f, Math.min(alpha, 1f));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		int color = getForegroundColor();
		ds.setColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
	}
}
