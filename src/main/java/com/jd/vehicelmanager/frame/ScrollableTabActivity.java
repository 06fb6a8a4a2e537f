/*
 * Hosts tab pages as embedded activities under a bottom bar. onCreate lays out a content frame, a
 * one-pixel divider and a RadioGroup bar, and registers the tab-change receiver; subclasses then
 * add tabs with addTab. A tab is selected by a button check (switchTab), by broadcast (changeTab)
 * or by a new intent (onNewIntent); each path marks the button and hands the tab's intent to the
 * handler. startTabIntent runs an intent in the LocalActivityManager and puts its window in the
 * content frame. currentIndex, checkingButton and the static touchable flag are shared between
 * these paths.
 */
package com.jd.vehicelmanager.frame;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.frame.widget.TabBarButton;
import com.jd.vehicelmanager.frame.widget.TabIconDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部页签框架<br>
 * 每个页签是一个Intent，其Activity由LocalActivityManager启动，窗口放在页签栏上方的内容区中。
 * 页签Intent上的"com.360buy:"标记：singleInstanceFlag 每个页签只用一个窗口；clearHistoryFlag 回到该页签时重新启动；
 * useHistoryFlag 回到该页签时保留原来的窗口。
 */
public abstract class ScrollableTabActivity extends ActivityGroup {

	/** 按广播中的"index"切换页签 */
	public static final String ACTION_CHANGE_TAB = "com.jd.vehicelmanager.action.CHANGE_TAB";

	/**
	 * Boolean extras on a tab intent: TabIntentLaunch writes the first two, and startTabIntent
	 * reads all three.
	 */
	private static final String FLAG_SINGLE_INSTANCE = "com.360buy:singleInstanceFlag";
	private static final String FLAG_CLEAR_HISTORY = "com.360buy:clearHistoryFlag";
	private static final String FLAG_USE_HISTORY = "com.360buy:useHistoryFlag";

	/** false时页签栏不响应触摸（切换页签的过程中） */
	static boolean touchable = true;

	/** 要显示的页签，子类在setupTabs之前设置 */
	protected int navigationId = 0;

	/** 当前页签，-1表示还没有 */
	int currentIndex = -1;

	/** 最近一次切换页签的时间 */
	long lastTabClickTime = 0;

	/**
	 * Tab intents in the order they were added; a tab's position here is its index everywhere
	 * else.
	 */
	List<TabIntentLaunch> tabLaunches = new ArrayList<TabIntentLaunch>();

	/**
	 * Parallel to tabLaunches: entry i is the button of tab i.
	 */
	private List<TabBarButton> tabButtons = new ArrayList<TabBarButton>();
	/**
	 * Ids already handed to the LocalActivityManager, used to spot repeat starts and to destroy
	 * stale windows.
	 */
	private List<String> startedTabs = new ArrayList<String>();
	private FrameLayout contentLayout;
	private RadioGroup tabBar;
	private final Handler handler = new Handler();
	private ScrollableTabIndexReceiver indexReceiver;
	private TabSelectionState selectionState;
	/**
	 * True while selectTab checks a button itself, so the checked-change listener does not start a
	 * second switch.
	 */
	private boolean checkingButton = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		// The icon cell size is static and must be set before any addTab, because addTab sizes
		// each button from it.
		TabIconDrawable.containerWidth = res.getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_width);
		TabIconDrawable.containerHeight = res.getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_height);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new FrameLayout(this);
		// Height 0 with weight 1 lets the content frame take all the height that the divider and
		// the bar leave.
		root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		View divider = new View(this);
		divider.setBackgroundColor(Color.LTGRAY);
		root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		tabBar = new RadioGroup(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setGravity(Gravity.CENTER_VERTICAL);
		tabBar.setBackgroundColor(Color.WHITE);
		// Bar padding above and below is a quarter of the icon height; for example, 48 px icons
		// give 12 px.
		int padding = TabIconDrawable.containerHeight / 4;
		tabBar.setPadding(0, padding, 0, padding);
		root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		selectionState = new TabSelectionState();
		indexReceiver = new ScrollableTabIndexReceiver(this);
		// On API 26 and up the not-exported flag is passed; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(indexReceiver, new IntentFilter(ACTION_CHANGE_TAB), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(indexReceiver, new IntentFilter(ACTION_CHANGE_TAB));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The runnable is posted rather than run directly, so it runs after onResume has returned.
		getHandler().post(new TabRefreshRunnable(selectionState));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (indexReceiver != null) {
			unregisterReceiver(indexReceiver);
			indexReceiver = null;
		}
		super.onDestroy();
	}

	/** 框架重新被启动时，切到Intent中navigationId指定的页签 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return this newer intent.
		setIntent(intent);
		// A missing extra (-1), an out-of-range index or the tab already shown is ignored; with
		// three tabs, for example, index 3 does nothing.
		int index = intent.getIntExtra("com.360buy:navigationId", -1);
		if (index >= 0 && index < tabLaunches.size() && index != currentIndex) {
			selectTab(index);
			getHandler().postDelayed(new ScrollableTabDelayedIntentRunnable(this, tabLaunches.get(index).intent), 100);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/** 选中页签时调用 */
	public abstract void onTabSelected();

	/** 通过广播再次选中当前页签时调用 */
	public abstract void onTabReselected();

	/** 页签内容进入或退出全屏时调用 */
	public abstract void onFullscreenChanged(boolean isFullscreen);

	/**
	 * 增加一个页签：底部按钮及其Intent
	 */
	public void addTab(TabDescriptor descriptor, TabIntentLaunch launch) {
		// The new tab's index is the list size before adding; the listeners below capture it.
		final int index = tabLaunches.size();
		tabLaunches.add(launch);

		TabBarButton button = new TabBarButton(this);
		// Button ids are index + 1, so the first tab's button has id 1; selectTab checks buttons
		// by this id.
		button.setId(index + 1);
		button.setBackgroundDrawable(null);
		button.setupTabWithIcon(descriptor.title, descriptor.iconSelected, descriptor.iconUnselected);
		button.setOnTouchListener(new ScrollableTabTouchListener(this));
		button.setOnClickListener(new TabClickListener(this, index));
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reacts only to checks of another tab that selectTab did not make.
				if (isChecked && !checkingButton && index != currentIndex) {
					lastTabClickTime = System.currentTimeMillis();
					switchTab(index);
				}
			}
		});
		tabButtons.add(button);

		// 按钮居中于等宽的格子：两侧各一个等权重的空白
		tabBar.addView(new View(this), new RadioGroup.LayoutParams(0, 1, 1));
		tabBar.addView(button, new RadioGroup.LayoutParams(TabIconDrawable.containerWidth, TabIconDrawable.containerHeight));
		tabBar.addView(new View(this), new RadioGroup.LayoutParams(0, 1, 1));
	}

	/**
	 * 选中第index个页签并启动其Intent
	 */
	public void switchTab(int index) {
		// With no tabs nothing happens; an out-of-range index falls back to tab 0, so switchTab(7)
		// with three tabs shows the first tab.
		if (tabLaunches.isEmpty()) {
			return;
		}
		if (index < 0 || index >= tabLaunches.size()) {
			index = 0;
		}
		selectTab(index);
		// touchable is set back to true in the finally block of startTabIntent.
		touchable = false;
		tabLaunches.get(index).launch();
		onTabSelected();
	}

	/** 由广播切换页签 */
	static void changeTab(ScrollableTabActivity activity, int index) {
		// Broadcast indexes outside the tab range are dropped rather than clamped as in switchTab,
		// and the current tab gets onTabReselected instead.
		if (index < 0 || index >= activity.tabLaunches.size()) {
			return;
		}
		if (index == activity.currentIndex) {
			activity.onTabReselected();
			return;
		}
		activity.selectTab(index);
		// Unlike switchTab, this path leaves touchable unchanged.
		activity.getHandler().post(new ScrollableTabIntentRunnable(activity, activity.tabLaunches.get(index).intent));
		activity.onTabSelected();
	}

	private void selectTab(int index) {
		// Set before checking, so the listener's index != currentIndex test also rejects this
		// check.
		currentIndex = index;
		TabBarButton button = tabButtons.get(index);
		if (!button.isChecked()) {
			// tabBar.check fires the button's checked-change listener; the flag brackets that call
			// so the listener does not call switchTab.
			checkingButton = true;
			tabBar.check(button.getId());
			checkingButton = false;
		}
	}

	/**
	 * 用LocalActivityManager启动页签的Activity，并把它的窗口放进内容区
	 */
	void startTabIntent(Intent intent) {
		try {
			// The window id is the activity class name, or the current tab index when the intent
			// names no component.
			String id = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(currentIndex);
			// Without single-instance, each start gets a fresh id "name#millis", and every earlier
			// window with the "name#" prefix is destroyed and forgotten; starting class A twice
			// gives A#t1, then destroys it and starts A#t2.
			if (!intent.getBooleanExtra(FLAG_SINGLE_INSTANCE, false)) {
				String prefix = id + "#";
				id = prefix + System.currentTimeMillis();
				// Iterates backwards so that removing an entry does not shift entries still to be
				// checked.
				for (int i = startedTabs.size() - 1; i >= 0; i--) {
					String old = startedTabs.get(i);
					if (old.startsWith(prefix)) {
						getLocalActivityManager().destroyActivity(old, true);
						startedTabs.remove(i);
					}
				}
			}
			// A copy is started, so the flag added below does not stick to the tab's stored
			// intent.
			Intent launchIntent = new Intent(intent);
			// Fresh ids are never in startedTabs, so only single-instance tabs that ask for clear
			// history and not for use history get clear-top.
			if (startedTabs.contains(id) && intent.getBooleanExtra(FLAG_CLEAR_HISTORY, false)
					&& !intent.getBooleanExtra(FLAG_USE_HISTORY, false)) {
				// 重新启动该页签
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			LocalActivityManager manager = getLocalActivityManager();
			Window window = manager.startActivity(id, launchIntent);
			if (!startedTabs.contains(id)) {
				startedTabs.add(id);
			}
			View decorView = window != null ? window.getDecorView() : null;
			if (decorView != null) {
				ViewParent parent = decorView.getParent();
				// A view can have only one parent, so the decor view is detached from any other
				// ViewGroup before it is added here.
				if (parent instanceof ViewGroup && parent != contentLayout) {
					((ViewGroup) parent).removeView(decorView);
				}
				// The frame is rebuilt only when it does not already hold exactly this window.
				if (contentLayout.getChildCount() != 1 || contentLayout.getChildAt(0) != decorView) {
					contentLayout.removeAllViews();
					contentLayout.addView(decorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				decorView.setVisibility(View.VISIBLE);
				decorView.requestFocus();
			}
		} finally {
			// Runs even when starting fails, so the tab bar always becomes touchable again.
			touchable = true;
		}
	}

	/**
	 * 页签按钮：标题和未选中/选中两个图标
	 */
	public static class TabDescriptor {
		final String title;
		final int iconUnselected;
		final int iconSelected;

		public TabDescriptor(String title, int iconUnselected, int iconSelected) {
			this.title = title;
			this.iconUnselected = iconUnselected;
			this.iconSelected = iconSelected;
		}
	}

	/**
	 * 页签内容：要启动的Intent
	 */
	public class TabIntentLaunch {
		/**
		 * The outer activity is captured so that launch can reach its handler.
		 */
		final ScrollableTabActivity activity = ScrollableTabActivity.this;
		final Intent intent;

		/** 标记取自Intent */
		public TabIntentLaunch(Intent intent) {
			// Absent flags are read as false and then written back explicitly.
			this(intent, intent.getBooleanExtra(FLAG_SINGLE_INSTANCE, false), intent.getBooleanExtra(FLAG_CLEAR_HISTORY, false));
		}

		public TabIntentLaunch(Intent intent, boolean singleInstance, boolean clearHistory) {
			this.intent = intent;
			// The given intent is changed in place: both flags are stored on it as extras.
			intent.putExtra(FLAG_SINGLE_INSTANCE, singleInstance);
			intent.putExtra(FLAG_CLEAR_HISTORY, clearHistory);
		}

		public String getClassName() {
			return intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		}

		/** 经由Handler启动，页签按钮先完成选中状态的绘制 */
		void launch() {
			// Without a handler the runnable runs at once on the calling thread.
			Handler h = activity.getHandler();
			TabItemIntentRunnable runnable = new TabItemIntentRunnable(this, intent);
			if (h != null) {
				h.post(runnable);
			} else {
				runnable.run();
			}
		}
	}

	/**
	 * 当前页签的状态
	 */
	class TabSelectionState {
		final ScrollableTabActivity activity = ScrollableTabActivity.this;
	}
}
