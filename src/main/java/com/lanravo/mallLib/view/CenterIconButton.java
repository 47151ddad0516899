/*
 * Button that, on request, centres its left icon and text together by turning the leftover width
 * into equal left and right padding. setShow(true) arms the adjustment, and the next onDraw
 * applies it once.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CenterIconButton extends Button {

	public CenterIconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private boolean centerPending;
	public CenterIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterIconButton(Context context) {
		super(context);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		if(centerPending)
		{ 
			// Needs a left compound drawable. Example: width 300, icon 40, text 100 and drawable
			// padding 10 leave 150, so 75 px go on each side and vertical padding becomes 0.
			Drawable[] drawables = getCompoundDrawables();
			Drawable d = drawables[0];
			float d1Width = d.getIntrinsicWidth();
			float textWidth = getPaint().measureText(getText().toString());
			int paddingLeft = getCompoundDrawablePadding();
			float desiredWidth = (d1Width + textWidth + paddingLeft);
			float empty = getWidth() - desiredWidth;
			int emptyPixels = (int)(empty / 2);
			setPadding(emptyPixels, 0, emptyPixels, 0); 
			centerPending = false;
		}
		super.onDraw(canvas); 
	}

	public void setShow(boolean show)
	{
		centerPending = show; 
	}
}
