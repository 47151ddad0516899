/*
 * A RatingBar that moves in steps of 0.5; getRatingValue returns getRating unchanged, e.g. 3.5.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A RatingBar of half stars. */
public class MyRatingBar extends RatingBar {
	public MyRatingBar(Context context) {
		this(context, null);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStepSize(0.5f);
	}

	public float getRatingValue() {
		return getRating();
	}
}
