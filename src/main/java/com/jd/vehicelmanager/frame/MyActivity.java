/*
 * Tab-page activity base that keeps the application's current-activity slot pointing at whichever
 * page resumed last.
 */
package com.jd.vehicelmanager.frame;

import android.app.Activity;

import com.jd.vehicelmanager.app.VMApplication;

/**
 * 页签内的Activity基类：恢复时登记为应用的当前页面（VMApplication.getMyActivity()），
 * 再次点击所在页签时收到onTabReselected()。
 */
public class MyActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		VMApplication.getInstance().setMyActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The slot is cleared only if it still holds this page, so a page that resumed in the
		// meantime stays registered.
		if (VMApplication.getInstance().getMyActivity() == this) {
			VMApplication.getInstance().setMyActivity(null);
		}
		super.onDestroy();
	}

	/** 再次点击当前页面所在的页签 */
	public void onTabReselected() {
	}

	/** 触摸抬起（MyActivityTouchListener） */
	public void onTouchUp() {
	}
}
