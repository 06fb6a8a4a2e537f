/*
 * Drives the app through Start's helpers and checks where the start-up path leads. Start.run
 * launches the launcher activity and paces the clock. Each test then inspects the activities it
 * reached, the frame's embedded tab screens, or what the local server logged. The guide test skips
 * the launcher and builds one GuideActivity directly. The ad test calls Start.run twice in one
 * test, so the second run sees the preferences and file the first one left. Start.server is
 * static, so the @After hook stops it and the next test's run starts a fresh server.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jd.vehicelmanager.act.AdActivity;
import com.jd.vehicelmanager.act.GuideActivity;
import com.jd.vehicelmanager.act.VmMainActivity;
import com.jd.vehicelmanager.act.WelcomeActivity;
import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.carttemp.SellerActivity;
import com.jd.vehicelmanager.carttemp.ShoppingCartActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.frame.widget.TabBarButton;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start job: launcher, then the main frame with its four tabs, and switching between them; run as the start command runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@After
	public void stopServer() {
		// Stopping also nulls the static, which is what makes the next Start.run create a new
		// server instead of reusing this one.
		Start.stopServer();
	}

	@Test
	public void launcherLeadsToMainFrameWhoseTabsSwitchScreens() throws Exception {
		// 6000 ms is 60 rounds of 100 ms, enough for the welcome screen, the guide swipes and its
		// button tap handled by Start.actAsUser.
		List<Activity> reached = Start.run(6000);
		assertTrue(reached.get(0) instanceof WelcomeActivity);
		Activity last = reached.get(reached.size() - 1);
		assertTrue("reached " + reached, last instanceof MainFrameActivity);
		MainFrameActivity frame = (MainFrameActivity) last;
		// The frame hosts its tabs as embedded activities, so the shown screen is read from its
		// LocalActivityManager; right after launch it must be the home screen.
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof VmMainActivity);

		List<TabBarButton> tabs = new ArrayList<TabBarButton>();
		collect(frame.getWindow().getDecorView(), tabs);
		assertEquals(4, tabs.size());
		// The click index (i + 1) % 4 runs 1, 2, 3, 0, so the screens are listed in that order and
		// the last click comes back to the home tab.
		Class<?>[] screens = { SellerActivity.class, ShoppingCartActivity.class, WoActivity.class, VmMainActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tabs.get((i + 1) % 4).performClick();
			// The switch is posted to the main looper; idling 500 ms of clock lets it run before
			// the current activity is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(screens[i], frame.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void guideLeftByItsLaunchButtonStillLaysOutItsEmptiedPager() throws Exception {
		Activity guide = Start.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		ViewPager pager = Start.find(guide.getWindow().getDecorView(), ViewPager.class);
		// Jumping without animation (false) puts the last page, and with it the launch button, in
		// place once the looper idles.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_app_launcher).performClick();
		pager.requestLayout(); // a later layout pass while the pager is still attached
		// Measuring after the click must not fail on the pages the click removed; the pager is
		// expected to hold no children afterwards.
		pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		assertEquals(0, pager.getChildCount());
	}

	@Test
	public void startUpAdFetchedOnFirstStartIsShownOnTheNextStart() throws Exception {
		Start.run(6000);
		// The first run must have registered the client and fetched the start ad from the server.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("clientInfo client"));
		assertTrue(Start.server.log.contains("advertisement "));
		SharedPreferences ad = RuntimeEnvironment.getApplication().getSharedPreferences("startad", 0);
		// The image is stored off the main thread; this polls up to 100 times 50 ms, about 5 s,
		// until its path appears in the startad preferences.
		for (int i = 0; i < 100 && ad.getString("imgPath", "").length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(new File(ad.getString("imgPath", "")).length() > 0);
		assertEquals("/ad/start.html", ad.getString("adUrl", ""));

		// Same application object, so Start.installed resets nothing and the stored ad survives;
		// the ad screen must then come second, right after the launcher.
		List<Activity> reached = Start.run(6000);
		assertTrue("reached " + reached, reached.get(1) instanceof AdActivity);
		assertTrue(reached.get(reached.size() - 1) instanceof MainFrameActivity);
	}

	/**
	 * Depth-first, so tabs are collected in layout order; it does not look inside a TabBarButton.
	 */
	private static void collect(View v, List<TabBarButton> tabs) {
		if (v instanceof TabBarButton) {
			tabs.add((TabBarButton) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), tabs);
			}
		}
	}
}
