/*
 * Turns vertical drags into a pixel offset; each whole row of offset moves the current index
 * through setCurrentItem, which zeroes the offset, and release rounds what is left to the nearest
 * row. onDraw paints rows around the current index, shifted by that offset. setViewAdapter must
 * come before setCurrentItem or any drag, because both read the adapter's count.
 */
package com.lanravo.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of an adapter's items: dragging turns it, and on release it stops with one
 * item in the middle, the current item. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
	/**
	 * The measured height holds this many rows, and onDraw paints one more above and one more
	 * below so rows sliding in are drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private MyNumericWheelAdapter mAdapter;
	private boolean mCyclic;
	private int mCurrent;
	/**
	 * Pixels dragged since the index last changed. A positive value means the finger moved down.
	 */
	private float mOffset;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	private float itemHeight() {
		// Row pitch comes from the text size. With scaledDensity 2 the text is 40 px, a row is 80
		// px and the preferred height is 400 px.
		return mPaint.getTextSize() * 2;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setViewAdapter(MyNumericWheelAdapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		// A cyclic wheel wraps both ways: with count 10, index -1 gives (-1 + 10) % 10 = 9.
		// Otherwise the index is clamped, so index 12 gives 9.
		mCurrent = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		mOffset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// The cast truncates toward zero, so the item changes only after a full row. With 80
			// px rows an offset of 100 selects the previous item, and setCurrentItem drops the 20
			// px left over.
			int steps = (int) (mOffset / itemHeight());
			if (steps != 0) {
				setCurrentItem(mCurrent - steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release rounds the remainder: 50 of 80 px steps one more item back, while 30 px
			// stays on the current item.
			setCurrentItem(mCurrent - Math.round(mOffset / itemHeight()));
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		float h = itemHeight();
		float center = getHeight() / 2f;
		float x = getWidth() / 2f;
		int count = mAdapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the glyphs on the row's middle.
			float y = center + i * h + mOffset - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(mAdapter.getItemText(index).toString(), x, y, mPaint);
		}
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, mPaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, mPaint);
	}
}
