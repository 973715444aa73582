/*
 * ViewPager whose swiping can be turned off. While swipeEnabled is false, both touch hooks return
 * false without calling the superclass. The pager then neither intercepts nor handles touches, so
 * the page stays put. Calling setCurrentItem in code still works.
 */
package com.rentera.rad.utils.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 *
 * This is a ViewPager component whose swiping can be switched on and off.
 */

public class SwipeControllableViewPager extends ViewPager {

	public SwipeControllableViewPager(Context context) {
		this(context, null);
	}

	private boolean swipeEnabled = true;

	public SwipeControllableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	public void setSwipeEnabled(boolean enable) {
		this.swipeEnabled = enable;
	}
}
