/*
 * EditText that shows a clear icon at its right end while it holds text. A right-end tap on that
 * icon empties the field.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText with a clear mark at its right end while it holds text; a tap on the mark empties it. */
public class ClearEditText extends EditText {
	private Drawable mClear;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		// Uses the platform's stock clear icon.
		mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square the size of the text, for example 42 x 42 px for 42 px text.
		int size = (int) getTextSize();
		mClear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Toggled after every edit, including programmatic setText.
				showClear(s.length() > 0);
			}
		});
		// Starts hidden, since an empty field has nothing to clear.
		showClear(false);
	}

	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// Only the right drawable (index 2) changes; the left, top and bottom drawables set by the
		// layout are kept.
		setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts only on release, while the icon shows, and right of width - paddingRight -
		// icon width. With width 600, padding 20 and icon 42, x must exceed 538.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			// Clearing fires afterTextChanged, which hides the icon again.
			setText("");
			// The event is consumed so the touch doesn't also move the cursor.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
