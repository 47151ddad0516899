package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * A banner Gallery that moves on to the next picture every few seconds, and back to the first
 * after the last, between startScroll and pauseScroll/stopScroll.
 */
public class AutomaticScrollGallery extends Gallery {
	private static final long INTERVAL = 4000;
	private boolean mScrolling;
	private Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 1) {
				if (getSelectedItemPosition() >= getCount() - 1) {
					setSelection(0);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutomaticScrollGallery(Context context) {
		this(context, null);
	}

	public AutomaticScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		startScroll();
	}

	public void startScroll() {
		if (!mScrolling) {
			mScrolling = true;
			postDelayed(mNext, INTERVAL);
		}
	}

	public void pauseScroll() {
		mScrolling = false;
		removeCallbacks(mNext);
	}

	public void stopScroll() {
		pauseScroll();
	}
}
