/*
 * Places the menu at the top at its fixed menuSize and the content below it, shifted down by
 * offset; setOffset keeps offset within 0..menuSize, and a released drag settles at whichever end
 * is nearer.
 */
package net.simonvt.menudrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SimonVT MenuDrawer 2.x's TopDrawer (the served 3.x dropped it): a view group
 * holding a menu and a content view, inflatable from layouts. The menu is the child with id
 * mdMenu (else the first child) and the content the child with id mdContent (else the other
 * child). Opening slides the content down by the menu size to show the menu above it; with
 * TOUCH_MODE_FULLSCREEN a vertical drag anywhere opens or closes it, with TOUCH_MODE_NONE
 * only openMenu/closeMenu do.
 */
public class TopDrawer extends ViewGroup {

	public static final int TOUCH_MODE_NONE = 0;
	/**
	 * In this stub, bezel mode handles no touch at all, unlike MenuDrawer, where dragging from the
	 * edge of the screen opens the menu.
	 */
	public static final int TOUCH_MODE_BEZEL = 1;
	public static final int TOUCH_MODE_FULLSCREEN = 2;

	private View menuView;
	private View contentView;
	private int menuSize;
	private int offset;
	private boolean menuVisible;
	private int touchMode = TOUCH_MODE_BEZEL;
	private final int touchSlop;
	private float downY;
	private int downOffset;
	private boolean dragging;

	public TopDrawer(Context context) {
		this(context, null);
	}

	public TopDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		menuSize = (int) (240 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		String pkg = getContext().getPackageName();
		int menuId = getResources().getIdentifier("mdMenu", "id", pkg);
		int contentId = getResources().getIdentifier("mdContent", "id", pkg);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (menuId != 0 && child.getId() == menuId) {
				menuView = child;
			} else if (contentId != 0 && child.getId() == contentId) {
				contentView = child;
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (menuView == null && child != contentView) {
				menuView = child;
			} else if (contentView == null && child != menuView) {
				contentView = child;
			}
		}
		// The menu is drawn first so that the content covers it while closed.
		if (menuView != null && indexOfChild(menuView) != 0) {
			removeView(menuView);
			addView(menuView, 0);
		}
		updateMenuVisibility();
	}

	public void setTouchMode(int mode) {
		this.touchMode = mode;
	}

	public int getTouchMode() {
		return touchMode;
	}

	public void setMenuSize(int size) {
		this.menuSize = size;
		if (menuVisible) {
			offset = size;
		}
		requestLayout();
		invalidate();
	}

	public int getMenuSize() {
		return menuSize;
	}

	/**
	 * Opening and closing happen at once in this stub, unlike MenuDrawer, whose openMenu() and
	 * closeMenu() animate by default.
	 */
	public void openMenu() {
		setOffset(menuSize);
	}

	public void closeMenu() {
		setOffset(0);
	}

	public void toggleMenu() {
		if (menuVisible) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean isMenuVisible() {
		return menuVisible;
	}

	private void setOffset(int value) {
		offset = Math.max(0, Math.min(menuSize, value));
		menuVisible = offset > 0;
		updateMenuVisibility();
		requestLayout();
		invalidate();
	}

	private void updateMenuVisibility() {
		if (menuView != null) {
			menuView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (menuView != null) {
			menuView.measure(childWidth, MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY));
		}
		if (contentView != null) {
			contentView.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (menuView != null) {
			menuView.layout(0, 0, width, menuSize);
		}
		if (contentView != null) {
			contentView.layout(0, offset, width, offset + height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchMode != TOUCH_MODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && ((dy > 0 && !menuVisible) || (dy < 0 && menuVisible))) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchMode != TOUCH_MODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downOffset = offset;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			offset = Math.max(0, Math.min(menuSize, downOffset + (int) (ev.getY() - downY)));
			updateMenuVisibility();
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				setOffset(offset > menuSize / 2 ? menuSize : 0);
			}
			return true;
		default:
			return true;
		}
	}
}
