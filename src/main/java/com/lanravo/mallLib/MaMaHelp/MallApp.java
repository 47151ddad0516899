package com.lanravo.mallLib.MaMaHelp;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import com.lanravo.mallLib.MaMaHelp.domain.Images;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MallApp extends Application {

	/** Key appended to the request sign; the server stand-in does not check it. */
	public static String signKey = "mall_local_sign_key";

	/** Pictures the album picker hands back to the tryout screens. */
	public List<Images> selectedImages = new ArrayList<Images>();

	/** Which screen the album picker serves (4: the report editor). */
	public int imageSelectMode;

	private static MallApp instance;

	public static MallApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
