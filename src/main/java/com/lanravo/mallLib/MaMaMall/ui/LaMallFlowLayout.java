package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when one doesn't fit; with
 * setRows(true) only the first MAX_ROWS rows are shown.
 */
public class LaMallFlowLayout extends ViewGroup {
	private static final int MAX_ROWS = 3;
	private boolean mLimitRows;

	public LaMallFlowLayout(Context context) {
		super(context);
	}

	public LaMallFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRows(boolean limit) {
		mLimitRows = limit;
		requestLayout();
	}

	/** Places the children within width, or only measures when layout is false; returns the height. */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, rows = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
				rows++;
			}
			boolean shown = !mLimitRows || rows <= MAX_ROWS;
			if (layout) {
				if (shown) {
					child.layout(x, y, x + w, y + h);
				} else {
					child.layout(0, 0, 0, 0);
				}
			}
			if (shown) {
				rowHeight = Math.max(rowHeight, h);
			}
			x += w;
		}
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}
}
