/*
 * Holds an ImageView and shows a loaded bitmap as that view's background, wrapped in a
 * BitmapDrawable built with the view's resources.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewTarget {

	final ImageView view;

	public ImageViewTarget(ImageView view) {
		this.view = view;
	}

	void onLoaded(Bitmap bitmap) {
		view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}
}
