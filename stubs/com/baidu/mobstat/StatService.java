package com.baidu.mobstat;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Stat's StatService (not served by any registry). Nothing is sent
 * anywhere: events and the channel are logged and kept in memory, readable with
 * {@link #getEvents()} and {@link #getAppChannel()}.
 */
public class StatService {

	private static final String TAG = "StatService";

	/** One counted event. */
	public static final class Event {
		public final String id;
		public final String label;
		public final int acc;
		public final long time;

		Event(String id, String label, int acc, long time) {
			this.id = id;
			this.label = label;
			this.acc = acc;
			this.time = time;
		}

		@Override
		public String toString() {
			return id + "/" + label + " x" + acc;
		}
	}

	private static final List<Event> events = new ArrayList<Event>();
	private static String appChannel;

	private StatService() {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		Event event = new Event(eventId, label, acc, System.currentTimeMillis());
		synchronized (events) {
			events.add(event);
		}
		Log.d(TAG, "onEvent " + event);
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
		appChannel = channel;
		Log.d(TAG, "setAppChannel " + channel + " save=" + saveChannelWithCode);
	}

	/** Events counted so far, oldest first. */
	public static List<Event> getEvents() {
		synchronized (events) {
			return new ArrayList<Event>(events);
		}
	}

	public static void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}

	public static String getAppChannel() {
		return appChannel;
	}
}
