package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.widget.ImageView;

/** A gallery picture of the given size, fitted into the screen. */
public class TryoutImageView extends ImageView {
	public TryoutImageView(Context context, int width, int height) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}
}
