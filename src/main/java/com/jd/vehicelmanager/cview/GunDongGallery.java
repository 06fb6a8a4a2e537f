package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery that moves exactly one picture per fling, like a pager, instead of coasting over
 * several pictures.
 */
@SuppressWarnings("deprecation")
public class GunDongGallery extends Gallery {

	public GunDongGallery(Context context) {
		super(context);
	}

	public GunDongGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GunDongGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward fling shows the next picture, a rightward one the previous picture.
		boolean toLeft = e1 != null && e2 != null && e2.getX() < e1.getX();
		int keyCode = toLeft ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		onKeyDown(keyCode, null);
		return true;
	}
}
