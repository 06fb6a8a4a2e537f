/*
 * Ticks a CustomDigitalClock once per second: computes the time left until its end time, formats
 * it, reports each tick and the finish to its listener, updates the text unless suppressed, and
 * reschedules itself.
 */
package com.weltetia.common.ui;

import android.os.SystemClock;
import android.text.SpannableStringBuilder;

/**
 * 倒计时任务
 * 
 */

class ClockTickTask implements Runnable {
	final CustomDigitalClock clock;

	ClockTickTask(CustomDigitalClock clock) {
		this.clock = clock;
	}

	public void run() {
		if (!clock.stopped) {
			final long now = System.currentTimeMillis();
			final long delta = clock.endTime - now;
			final long[] timeArr = clock.toTimeParts(delta);
			final SpannableStringBuilder text = clock.formatTime(timeArr);

			if (clock.listener != null)
				clock.listener.onTick(clock, delta, timeArr, text,
						clock.extra);

			// Without a listener stopped stays false, so the clock keeps ticking and showing zero.
			if (delta <= 0) {// 倒计时结束
				if (!clock.suppressText)
					clock.setText(clock.formatTime(clock.toTimeParts(0)));

				if (clock.listener != null)
					clock.stopped = clock.listener.onFinish(clock,
							clock.extra);

				if (clock.stopped)
					clock.onDetachedFromWindow();
			} else {
				if (!clock.suppressText)
					clock.setText(text);
			}

			clock.invalidate();

			long nextTick = SystemClock.uptimeMillis();
			// Rounds up to the next whole second of uptime, e.g. 12345 becomes 13000.
			nextTick += 1000 - nextTick % 1000;

			clock.handler.postAtTime(clock.ticker, nextTick);
		}
	}
}
