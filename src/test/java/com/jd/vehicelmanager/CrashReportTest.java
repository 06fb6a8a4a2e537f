package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jd.vehicelmanager.act.CrashSendActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.CrashEndpoints;

/** Crash reporting: a crash of one run is stored, and the next start offers to send it; run as the start command runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrashReportTest {

	@After
	public void stopServer() {
		Start.stopServer();
	}

	/** A thread of the app dies of an exception nobody catches. */
	static void crash(final String message) throws InterruptedException {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException(message);
			}
		}, "worker");
		worker.start();
		worker.join();
	}

	static String[] stored() {
		String[] names = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").list();
		return names == null ? new String[0] : names;
	}

	/** The start after the crash lands on the question over the main frame; send: the server gets the trace, the report is gone. */
	@Test
	public void crashIsSentOnTheNextStart() throws Exception {
		crash("brake sensor lost");
		assertEquals(1, stored().length);
		List<Activity> reached = Start.run(5000);
		assertTrue(reached.get(reached.size() - 2) instanceof MainFrameActivity);
		final Activity ask = reached.get(reached.size() - 1);
		assertTrue(ask instanceof CrashSendActivity);
		int before = CrashEndpoints.reports.size();
		ask.findViewById(R.id.btn_send_commit).performClick();
		assertTrue(ask.isFinishing());
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stored().length == 0;
			}
		});
		assertTrue(Start.server.log.contains("crashReport "));
		JSONObject report = CrashEndpoints.reports.get(before);
		assertTrue(report.getString("crash").contains("IllegalStateException: brake sensor lost"));
		assertTrue(report.getString("crash").contains("thread=worker"));
	}

	/** Cancel sends nothing and keeps the report for a later start; a start without a stored crash asks nothing. */
	@Test
	public void cancelKeepsTheReportAndNoCrashAsksNothing() throws Exception {
		List<Activity> reached = Start.run(4000);
		assertTrue(reached.get(reached.size() - 1) instanceof MainFrameActivity);
		crash("gearbox");
		reached = Start.run(3000);
		Activity ask = reached.get(reached.size() - 1);
		assertTrue(ask instanceof CrashSendActivity);
		ask.findViewById(R.id.btn_send_cancel).performClick();
		assertTrue(ask.isFinishing());
		Start.pace(10);
		assertFalse(Start.server.log.contains("crashReport "));
		assertEquals(1, stored().length);
	}
}
