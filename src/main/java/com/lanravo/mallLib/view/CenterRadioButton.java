/*
 * RadioButton that recomputes equal left and right padding on every draw, so its left icon, gap
 * and text sit centred as one block; a left compound drawable must be set.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CenterRadioButton extends RadioButton {

	public CenterRadioButton(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);

	}

	public CenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterRadioButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable d = drawables[0];
		float d1Width = d.getIntrinsicWidth();
		float textWidth = getPaint().measureText(getText().toString());
		int paddingLeft = getCompoundDrawablePadding();
		float desiredWidth = (d1Width + textWidth + paddingLeft);

		// Content wider than the view gives a negative remainder, and so negative side padding;
		// top and bottom padding are always reset to 0.
		float empty = getWidth() - desiredWidth;

		int emptyPixels = (int)(empty / 2);
		setPadding(emptyPixels, 0, emptyPixels, 0);
		super.onDraw(canvas);
	}
}
