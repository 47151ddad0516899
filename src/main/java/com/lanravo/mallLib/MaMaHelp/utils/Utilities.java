/*
 * Builds Universal Image Loader display options through DisplayOptionsFactory: create with true
 * for the plain form, createRounded for the rounded one.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import com.lanravo.mallLib.view.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Utilities {

	public static DisplayImageOptions createNoRoundedDisplayImageOptions(int resId) {
		return DisplayOptionsFactory.create(resId, true);
	}

	public static DisplayImageOptions createRoundedDisplayImageOptions(int resId) {
		return DisplayOptionsFactory.createRounded(resId);
	}
}
