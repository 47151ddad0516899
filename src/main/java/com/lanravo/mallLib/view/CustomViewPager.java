/*
 * ViewPager whose swipe paging stays off until setPagingEnabled(true) is called. While it is off,
 * the pager neither intercepts nor handles touches, so they reach its children and swipes do not
 * turn pages.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean pagingEnabled = false;
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	public void setPagingEnabled(boolean b) {
		this.pagingEnabled = b;
	}
}
