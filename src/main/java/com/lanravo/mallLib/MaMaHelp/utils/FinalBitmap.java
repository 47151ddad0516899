/*
 * Shows the image at url in view through Universal Image Loader with its default options.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	public static void display(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}
