package com.weltetia.common.ui;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown clock: shows the time left until its end time ("N天 HH:MM:SS"), ticking once a
 * second while it is in a window.
 */
public class CustomDigitalClock extends TextView {

	/** Hears every tick and the end of the countdown. */
	public interface ClockListener {
		void onTick(CustomDigitalClock clock, long remaining, long[] parts, SpannableStringBuilder text, Object extra);

		/** Returns whether the clock stops; false keeps it ticking past the end. */
		boolean onFinish(CustomDigitalClock clock, Object extra);
	}

	long endTime;
	boolean stopped = true;
	boolean suppressText;
	ClockListener listener;
	Object extra;
	final Handler handler = new Handler();
	final Runnable ticker = new ClockTickTask(this);

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Counts down to endTime (ms since 1970); the listener (may be null) gets extra back. */
	public void setEndTime(long endTime, ClockListener listener, Object extra) {
		this.endTime = endTime;
		this.listener = listener;
		this.extra = extra;
		handler.removeCallbacks(ticker);
		stopped = false;
		ticker.run();
	}

	/** Days, hours, minutes and seconds of the span; a negative span counts as 0. */
	long[] toTimeParts(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		return new long[] { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
	}

	SpannableStringBuilder formatTime(long[] parts) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (parts[0] > 0) {
			text.append(String.valueOf(parts[0])).append("天 ");
		}
		text.append(String.format("%02d:%02d:%02d", parts[1], parts[2], parts[3]));
		return text;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
		handler.removeCallbacks(ticker);
	}
}
