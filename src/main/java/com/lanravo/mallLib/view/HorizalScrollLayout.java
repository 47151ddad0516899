/*
 * Horizontal pager that lays its children side by side, each as wide as the layout, and shows one
 * page at a time by scrolling to currentPage times the width. A drag moves the content with
 * scrollBy. On release, the page is chosen by fling velocity or by rounding the scroll position,
 * then animated with a Scroller that computeScroll steps through frame by frame.
 * dispatchTouchEvent keeps parents from intercepting while the gesture is mostly horizontal.
 * onInterceptTouchEvent takes the gesture from children once it moves sideways past the touch
 * slop.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class HorizalScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, matching the 1000 ms unit passed to
	 * computeCurrentVelocity.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentPage;
	private int unusedPage = 0;
	private int initialPage = 0;
	private float lastX;
	private float lastY;
	private PageListener pageListener; 

	/**
	 * 0 while idle, 1 once this layout has claimed the current gesture for dragging.
	 */
	private int scrollState = 0;
	private int touchSlop;
	private float downX;
	private float downY;
	public HorizalScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HorizalScrollLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		scroller = new Scroller(context); 
		currentPage = initialPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that is mostly vertical lets parents intercept again; for example, 40 px
			// across and 10 px down keeps the gesture here.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) 
			{
				getParent().requestDisallowInterceptTouchEvent(true);
			} else 
			{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Once the gesture is claimed, later moves go straight to onTouchEvent.
		if ((action == MotionEvent.ACTION_MOVE) && (scrollState != 0)) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// Touching while an animation is still running claims the gesture at once, so the
			// finger can catch the moving page.
			scrollState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastX - x);
			if (xDiff > touchSlop) {
				 scrollState = 1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrollState = 0;
			break;
		} 

		return scrollState != 0;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft+childWidth, 
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY, because each child is measured with the layout's own
		// specs and pages sit exactly one layout width apart.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen "
					+ "run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can "
					+ "run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);

		}
		// Re-aligns the scroll position to the current page after a size change.
		scrollTo(currentPage * width, 0);

	}
	public void setToScreen(int whichScreen) {
		// Clamps the index and jumps with no animation; with 3 children, 5 becomes 2 and -1
		// becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentPage = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	private void scrollToPage(int whichPage) {
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		// When the view is already at the target, nothing starts and currentPage is unchanged;
		// otherwise the animation lasts 2 ms per pixel, so 360 px takes 720 ms.
		if (getScrollX() != (whichPage * getWidth())) {
			final int delta = whichPage * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = whichPage;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and requests another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;

		case MotionEvent.ACTION_UP:

			velocityTracker.computeCurrentVelocity(1000);
			int i = (int) velocityTracker.getXVelocity();
			// A positive x velocity is a rightward swipe, which shows the previous page.
			if ((i > SNAP_VELOCITY) && (currentPage > 0)) {
				scrollToPage(currentPage - 1);
				unusedPage--;
			} else if ((i < -SNAP_VELOCITY)
					&& (currentPage < (getChildCount() - 1))) {
				scrollToPage(currentPage + 1);
				unusedPage++;
			} else {
				// A slow release snaps to the nearest page: with width 720, scrollX 1100 gives
				// (1100+360)/720 = 2, and scrollX 1000 gives 1.
				final int screenWidth = getWidth();
				scrollToPage((getScrollX() + (screenWidth / 2)) / screenWidth);

			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			scrollState = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			// lastX - x is positive when the finger moves left, which scrolls toward later pages;
			// dragging is not clamped at the first or last page.
			final int delta = (int) (lastX - x);
			lastX = x;
			scrollBy(delta, 0);
			break;
		case MotionEvent.ACTION_CANCEL:

			scrollState = 0;
			break;
		}
		return true;
	}
	
	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}
}
