/*
 * Runs Runnables later on the thread whose looper the static handler uses, by sending delayed
 * messages tagged WHAT_RUN. post waits FRAME_DELAY_MS; postDelayed waits the given delay.
 */
package com.jd.vehicelmanager.cview;

import android.os.Handler;
import android.os.Message;

public class UiThreadPoster {
	private static final int WHAT_RUN = 1000;
	public static final int FRAME_DELAY_MS = 16;
	/**
	 * Created when the class loads, using the looper of the loading thread. The class must
	 * therefore first be used on a thread with a looper, and runnables then run on that thread.
	 */
	private static final Handler handler = new PosterHandler();

	private UiThreadPoster() {
		throw new UnsupportedOperationException();
	}

	public static void post(Runnable runnable) {
		Message m = new Message();
		m.what = WHAT_RUN;
		m.obj = runnable;
		handler.sendMessageDelayed(m, FRAME_DELAY_MS);
	}

	public static void postDelayed(Runnable runnable, long delayMS) {
		Message m = new Message();
		m.what = WHAT_RUN;
		m.obj = runnable;
		handler.sendMessageDelayed(m, delayMS);
	}

	private static class PosterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_RUN:
				// A message with no runnable is skipped.
				if (msg.obj != null) {
					((Runnable) msg.obj).run();
				}
				break;
			}
		}
	}

}
