/*
 * Turns touch gestures into swipe and tap callbacks. A horizontal scroll past 50 px or a fling
 * past 5 px fires one swipe per gesture, and a single tap fires onTap. Horizontal scrolls also ask
 * the parent not to intercept touches.
 */
package com.weltetia.common.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Gestrue检测
 * 
 * 
 */
public class SwipeGestureDetector implements GestureDetector.OnGestureListener
{
	/*
	 * 用于向用户发出通知
	 */
	private SwipeListener callback;
	private ViewParent parent;
	/**
	 * Cleared on each onDown and set when a scroll fires a swipe, so a later fling in the same
	 * gesture fires nothing.
	 */
	private boolean swiped;

	/**
	 * 构造函数
	 * 
	 * @param callback
	 *            :SwipeListener
	 */
	public SwipeGestureDetector( ViewParent que, SwipeListener callback )
	{
		this.callback = callback;
		this.parent = que;
	}

	/**
	 * Gestrue监听接口
	 * 
	 */
	public interface SwipeListener
	{
		void onSwipeRight();

		void onSwipeLeft();

		void onTap();// 点击事件
	}

	@Override
	public boolean onDown( MotionEvent e )
	{
		swiped = false;
		return false;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		if( e1 != null && e2 != null && !swiped )
		{
			// onSwipeRight fires when the pointer ends more than 5 px left of its start, that is
			// at a smaller X.
			if( (e1.getX() - e2.getX()) > 5 )
			{ // 往右滑
				callback.onSwipeRight();
			}
			else if( (e1.getX() - e2.getX()) < -5 )
			{ // 往左滑
				callback.onSwipeLeft();
			}
		}

		return false;
	}

	@Override
	public void onLongPress( MotionEvent e )
	{

	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		// Sent on every scroll; only horizontal ones disallow interception.
		parent.requestDisallowInterceptTouchEvent( Math.abs( distanceX ) > Math.abs( distanceY ) );
		if( Math.abs( distanceX ) > Math.abs( distanceY ) )
		{
			if( e1 != null && e2 != null && !swiped )
			{
				// For example, a drag from x 200 to x 140 gives 60, above 50, so onSwipeRight
				// fires and swiped blocks any further swipe.
				if( (e1.getX() - e2.getX()) > 50 )
				{ // 往右滑
					swiped = true;
					callback.onSwipeRight();
					return false;
				}
				else if( (e1.getX() - e2.getX()) < -50 )
				{ // 往左滑
					swiped = true;
					callback.onSwipeLeft();
					return false;
				}
			}
			System.out.println( "横向" );
			// 左右滑动，拦截事件，不交给父容器滑动
			return false;
		}
		else
		{
			System.out.println( "纵向" );
			return true;
		}
	}

	@Override
	public void onShowPress( MotionEvent e )
	{

	}

	@Override
	public boolean onSingleTapUp( MotionEvent e )
	{
		callback.onTap();
		return false;
	}
}
