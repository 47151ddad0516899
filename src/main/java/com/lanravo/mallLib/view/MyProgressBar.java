/*
 * setProgress stores the text and schedules a redraw; onDraw draws the text centred over the
 * normal bar. Both methods are synchronized, so text set from another thread is read under the
 * same lock.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning ProgressBar that shows a text, such as the percentage loaded, in its middle. */
public class MyProgressBar extends ProgressBar {
	private String mText = "";
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 11 sp converted to pixels, so the text follows the user's font size setting.
		mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setProgress(String text) {
		mText = text;
		// postInvalidate may be called from any thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so (height - ascent - descent) / 2 puts the text's middle at the
		// view's middle; height 40, ascent -10 and descent 3 give a baseline of 23.5.
		canvas.drawText(mText, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
	}
}
